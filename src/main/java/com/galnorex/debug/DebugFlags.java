package com.galnorex.debug;

/*
A public variable to toggle debugging across the whole framework.
 */
public class DebugFlags {
  /**
   * Checked by UsageWarnings.showUsageWarning, Logger.installUncaughtHandler and every DebugLog
   * method; when false, nothing is logged, toasted or thrown.
   */
  public static boolean enabled = true;
}
