package com.galnorex.debug;

import android.view.MotionEvent;

/**
 * Warnings about touch events the scene did not handle or could not receive.
 */
public class TouchWarnings {

  /** When true, touch warnings are suppressed.*/
  private static boolean suppressed = false;

  /** Warns that touch events were not consumed by the scene.*/
  private static boolean unconsumedWarned = false;

  /** Warns that touch has been disabled at the scene level.*/
  private static boolean disabledWarned = false;

  /**
   * This method allows the unconsumed touch event warning to be disabled.
   */
  public static void silenceUnconsumedTouchWarning() {
    // Setting the flag makes warnUnconsumedTouch return early from now on.
    unconsumedWarned = true;
  }

  /**
   * Shows warning if touch event was not consumed by the scene. This will lead to future event data
   * for the same touch gesture not being forwarded to the scene.
   *
   * @param event The event that was not consumed by the Scene.
   */
  public static void warnUnconsumedTouch(final MotionEvent event) {

    // Skip if silenced, already flagged, suppressed, or usage warnings are globally off.
    if (unconsumedWarned || suppressed || UsageWarnings.enabled == false) {
      return;
    }
    if (UsageWarnings.warnOnce) {
      unconsumedWarned = true;
    }

    // The event is a format argument, so "%s" prints it using its toString().
    UsageWarnings.warnUsage("Touch event was not consumed by the scene. No further events\n"
        + "from this touch gesture will be forwarded to the scene,\n"
        + "because Android will consume them. If this is not the desired\n"
        + "behavior, then please make sure that one of your touchable\n"
        + "components consumes the event, or use\n"
        + "Scene.setConsumeTouchEvents(true).\n" + "Touch event: %s", event);
  }

  /**
   * Shows a warning that touch is disabled at the scene level.
   */
  public static void warnTouchDisabled() {

    if (disabledWarned || suppressed || UsageWarnings.enabled == false) {
      return;
    }
    if (UsageWarnings.warnOnce) {
      disabledWarned = true;
    }

    // The message has no format arguments, so it must contain no stray '%' characters.
    UsageWarnings.warnUsage("Touch is currently disabled a the scene level. This is most\n"
        + "likely intentional, but could lead to confusion if it isn't.\n");
  }
}
