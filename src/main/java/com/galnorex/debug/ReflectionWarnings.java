package com.galnorex.debug;

/**
 * Warns when reflective access fails; the message carries no component tree.
 */
public class ReflectionWarnings {

  /** When true, reflection warnings are suppressed.*/
  private static boolean suppressed = false;

  /** Warns that reflection failed.*/
  private static boolean reflectionWarned = false;

  /**
   * Shows a warning that access to a field, method or constructor using reflection failed.
   */
  public static void warnReflectionFailure() {

    // Skip if already flagged, suppressed, or usage warnings are globally off.
    if (reflectionWarned || suppressed || UsageWarnings.enabled == false) {
      return;
    }
    if (UsageWarnings.warnOnce) {
      reflectionWarned = true;
    }

    UsageWarnings.warnUsage("Access to a field, method or constructor using reflection\n"
        + "failed. Perhaps the internal structure of the target class has\n"
        + "been changed. Please investigate if something needs to be done to\n"
        + "the affected Flix code in order to retain the same functionality\n" + "as before.");
  }

}
