package com.galnorex.debug;

import com.galnorex.scene.engine.Component;

/**
 * Warns about layout done in an order that will move components unexpectedly.
 */
public class LayoutWarnings {

  /** When true, layout warnings are suppressed.*/
  private static boolean suppressed = false;

  /** Used to warn about layout violations.*/
  private static boolean layoutWarned = false;

  /**
   * Shows warning if layout is performed before adding a new component. This can lead to confusion
   * once the newly added component is being added and placed, relative to its new parent.
   *
   * @param component The component that should not have been laid out before added to another
   *                  component.
   */
  public static void warnLayoutBeforeAdd(final Component component) {

    // Skip if already flagged, suppressed, or usage warnings are globally off.
    if (layoutWarned || suppressed || UsageWarnings.enabled == false) {
      return;
    }
    // With warnOnce, this warning is shown at most once per process.
    if (UsageWarnings.warnOnce) {
      layoutWarned = true;
    }

    UsageWarnings.warnUsage(
        "Layout was performed on a component before adding it to another\n"
            + "component. This may lead to confusion. When later adding the\n"
            + "component to another, it will be moved based on its new parent's\n"
            + "position. (If the component is placed against a future sibling,\n"
            + "it shouldn't be any problem though.)\n"
            + "Any unexpected placement of components may be an effect of this.\n"
            + "If so, simply add the component to its designated parent before\n"
            + "placing it.\n" + UsageWarnings.describeComponentTree(component));
  }

}
