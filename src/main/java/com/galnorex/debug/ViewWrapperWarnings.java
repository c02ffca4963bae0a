package com.galnorex.debug;

import com.galnorex.scene.engine.Component;

/**
 * Warns when a ViewWrapper is used without its root being set up.
 */
public class ViewWrapperWarnings {

  /** When true, view wrapper warnings are suppressed.*/
  private static boolean suppressed = false;

  /** Warns that ViewWrapperRoot is not set up.*/
  private static boolean notSetUpWarned = false;

  /**
   * Shows warning if ViewWrapperRoot has not been set up.
   */
  public static void warnViewWrapperNotSetUp(final Component component) {

    // Skip if already flagged, suppressed, or usage warnings are globally off.
    if (notSetUpWarned || suppressed || UsageWarnings.enabled == false) {
      return;
    }
    if (UsageWarnings.warnOnce) {
      // With warnOnce, this warning is shown at most once per process.
      notSetUpWarned = true;
    }

    UsageWarnings.warnUsage(
        "A ViewWrapper was added to scene, but the ViewWrapperRoot has\n"
            + "not been set up. This means that the View within the ViewWrapper\n"
            + "will not get any updates or invalidates (because it's not\n"
            + "connected to the Android view hierarchy).\n"
            + "For static views, whose content does not change, this normally\n"
            + "doesn't matter. But if your view needs to get updates, call\n"
            + "SceneView.setupViewWrappers() before creating any wrappers.\n"
            + UsageWarnings.describeComponentTree(component));
  }
}
