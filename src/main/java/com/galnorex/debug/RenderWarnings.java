package com.galnorex.debug;

import com.galnorex.scene.engine.Component;

/**
 * RenderWarnings warns about component setups that will not be drawn as intended, or may cause
 * unwanted performance.
 *
 */
public class RenderWarnings {

  /** When true, all render warnings are suppressed.*/
  private static boolean suppressed = false;

  // One flag per warning type, set once that warning should no longer be shown.
  /** Warning about 3D transformations while drawn in 2D.*/
  private static boolean transformWarned = false;
  /** Warning about scaling not being propagated in 3D.*/
  private static boolean scalingWarned = false;
  /** Warning about clipping in 3D.*/
  private static boolean clippingWarned = false;
  /** Warning about a visible component without any data to draw.*/
  private static boolean invisibleWarned = false;
  /** Warning about a component that is not prepared for drawing.*/
  private static boolean notPreparedWarned = false;
  /** Warning about illegal values set for a Component.*/
  private static boolean illegalValueWarned = false;

  /**
   * Disables the invisible component warning.
   */
  public static void silenceInvisibleWarning() {
    // Setting the flag makes warnInvisible return early, the same as after a warn-once warning.
    invisibleWarned = true;
  }

  /**
   * Shows a warning that clipping is enabled for a component that is drawn in 3D.
   *
   * @param component The component that will get clipping in 3D, which is not supported.
   */
  public static void warnClippingIn3D(final Component component) {

    if (clippingWarned || suppressed || UsageWarnings.enabled == false) {
      return;
    }
    // Only with warnOnce is the flag set; otherwise every call warns again, subject to the log
    // interval.
    if (UsageWarnings.warnOnce) {
      clippingWarned = true;
    }

    UsageWarnings.warnUsage("Clipping is enabled for this component, and it's currently drawn\n"
        + "in 3D, either because an ancestor or itself has enabled\n"
        + "PROJECTION_3D. Clipping in 3D is not supported. But there is a\n"
        + "workaround if an ancestor has enabled 3D projection. Set the\n"
        + "projection of this component or its parent to PROJECTION_2D.\n"
        + "This allows clipping to work correctly, even if we are rotated\n"
        + "in 3D.\n" + UsageWarnings.describeComponentTree(component));
  }

  /**
   * Checks whether the value sent as arguments are within 10 million of zero, and not NaN. If not,
   * a usage warning is shown.
   *
   * @param value           The value to check.
   */
  public static void checkFiniteValue(Component component, final float value) {

    // The range is inclusive: exactly plus or minus 10,000,000 passes. Infinity fails the range
    // test, NaN needs its own check.
    if (value > 10000000 || value < -10000000 || Float.isNaN(value)) {
      // traceElement 1 skips this check method in the printed stack, so the trace starts at its
      // caller.
      warnIllegalValue(component, 1, value);
    }
  }

  /**
   * Checks whether the values sent as arguments are within 10 million of zero, and not NaN. If not,
   * a usage warning is shown.
   *
   * @param v1           The first value.
   * @param v2           The second value.
   */
  public static void checkFiniteValues(Component component, final float v1, final float v2) {

    // traceElement 2 skips both this overload and the private check method in the printed stack.
    checkFiniteValue(component, 2, v1);
    checkFiniteValue(component, 2, v2);
  }

  /**
   * Checks whether the values sent as arguments are within 10 million of zero, and not NaN. If not,
   * a usage warning is shown.
   *
   * @param v1           The first value.
   * @param v2           The second value.
   * @param v3           The third value.
   * @param v4           The fourth value.
   */
  public static void checkFiniteValues(Component component, final float v1, final float v2, final float v3, final float v4) {

    checkFiniteValue(component, 2, v1);
    checkFiniteValue(component, 2, v2);
    checkFiniteValue(component, 2, v3);
    checkFiniteValue(component, 2, v4);
  }

  /**
   * Shows a usage warning about an illegal float value set for a Component. It could for example
   * be a rotation value, which has been set to a crazy value by a programmer.
   *
   * @param component The component that has the illegal value.
   * @param traceElement The stack level to show in the warning.
   * @param value           The value that is illegal.
   */
  public static void warnIllegalValue(final Component component, final int traceElement, final float value) {

    if (illegalValueWarned || suppressed || UsageWarnings.enabled == false) {
      return;
    }
    if (UsageWarnings.warnOnce) {
      illegalValueWarned = true;
    }

    UsageWarnings.warnUsage(traceElement,
        "A component has set an illegal value '%s'.\n"
            + "Components may be drawn in unexpected places, or drawing could\n"
            + "stop completely due to Canvas transforms failing, and not being\n"
            + "able to recover.\n" + UsageWarnings.describeComponentTree(component),
        value);
  }

  /**
   * Disables the warning about components that are not prepared for drawing.
   */
  public static void silenceNotPreparedWarning() {

    // Setting the flag makes warnNotPrepared return early for the rest of the process.
    notPreparedWarned = true;
  }

  /**
   * Shows a warning that scaling can't be propagated to children while drawn in 3D.
   *
   * @param component The component that may get scaling in 3D mode.
   */
  public static void warnScalingIn3D(final Component component) {

    if (scalingWarned || suppressed || UsageWarnings.enabled == false) {
      return;
    }
    if (UsageWarnings.warnOnce) {
      scalingWarned = true;
    }

    UsageWarnings.warnUsage("Scaling is enabled for this component and its children. It's\n"
        + "currently drawn in 3D, either because an ancestor or itself has\n"
        + "enabled PROJECTION_3D. Scaling cannot be propagated to children\n"
        + "when 3D projection is enabled, so this component's children will\n"
        + "not be automatically scaled with this component.\n" + UsageWarnings
        .describeComponentTree(component));
  }

  /**
   * Checks whether the value sent as arguments are within 10 million of zero, and not NaN. If not,
   * a usage warning is shown.
   *
   * @param component The component that is to be warned about.
   * @param traceElement The stack level to show in the warning.
   * @param value The value to check.
   */
  private static void checkFiniteValue(final Component component, final int traceElement, final float value) {

    // The bounds and NaN check match the public overload; only the stack depth passed on differs.
    if (value > 10000000 || value < -10000000 || Float.isNaN(value)) {
      warnIllegalValue(component, traceElement, value);
    }
  }

  /**
   * Shows a warning that a component is moved or rotated in 3D, while it's drawn in 2D.
   *
   * @param component The component that is to be warned about.
   */
  public static void warnTransformIn2D(final Component component) {

    // Like the other warning methods: skip if this type was already flagged, all render warnings
    // are suppressed, or usage warnings are off.
    if (transformWarned || suppressed || UsageWarnings.enabled == false) {
      return;
    }
    if (UsageWarnings.warnOnce) {
      transformWarned = true;
    }

    UsageWarnings.warnUsage(
        "This component is moved or rotated in 3D (moved in Z or rotated\n"
            + "around X or Y axes), but it is currently drawn in 2D. Set this\n"
            + "component's or an ancestor's projection to PROJECTION_3D in order\n"
            + "to see the effects of 3D transformations on the component.\n"
            + UsageWarnings.describeComponentTree(component));

  }

  /**
   * Shows a warning that a visible component was drawn without any data to draw.
   *
   * @param component The component that has nothing to draw.
   */
  public static void warnInvisible(final Component component) {

    // Checked on each draw, so the log interval and warnOnce limit how often this repeats.
    if (invisibleWarned || suppressed || UsageWarnings.enabled == false) {
      return;
    }
    if (UsageWarnings.warnOnce) {
      invisibleWarned = true;
    }

    UsageWarnings.warnUsage(
        "Component was drawn, but it's invisible because it doesn't have\n"
            + "any data to draw (i.e. a bitmap or text was null or had no size).\n"
            + "It is bad practice to have a component which is visible but has\n"
            + "no data, and it may impact performance.\n" + UsageWarnings
            .describeComponentTree(component));

  }

  /**
   * Shows a warning that an operation requires the component to be prepared for drawing.
   *
   * @param component Component which was not prepared, and got a method called that requires it to be.
   */
  public static void warnNotPrepared(final Component component) {

    // Once silenced or warned once, this warning never shows again in the process.
    if (notPreparedWarned || suppressed || UsageWarnings.enabled == false) {
      return;
    }
    if (UsageWarnings.warnOnce) {
      notPreparedWarned = true;
    }

    UsageWarnings.warnUsage(
        "Component is trying to do an operation that requires it to be\n"
            + "prepared for drawing, but it's not. The operation may have been\n"
            + "called on the wrong component, or the component actually needs to\n"
            + "be prepared, using Component.prepareForDrawing().\n"
            + UsageWarnings.describeComponentTree(component));

  }
}
