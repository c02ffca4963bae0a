package com.galnorex.debug;

import android.util.Log;

/**
 * This class provides logging methods that only log when the debug flag is enabled.
 *
 */
public class DebugLog {

  /** Logs an empty debug line.*/
  public static void logEmptyDebug() {

    if (DebugFlags.enabled && Logger.loggingEnabled && Logger.logLevel >= Log.DEBUG) {
      // The location is never shown, so only the prefix, if any, is logged.
      Log.d(Logger.tag, Logger.formatMessage("", 2, false));
    }
  }

  /**
   * Logs a debug message.
   *
   * @param message  The debug message to be logged.
   */
  public static void logDebug(String message) {

    if (DebugFlags.enabled && Logger.loggingEnabled && Logger.logLevel >= Log.DEBUG) {
      Log.d(Logger.tag, Logger.formatMessage(message, 2, false));
    }
  }

  /**
   * Logs an Android error, with information from a Throwable added.
   *
   * @param message              The message to be logged.
   * @param tr                   An Exception or Throwable whose message and trace have to be sent to the
   *                             log.
   */
  public static void logError(String message, Throwable tr) {

    // Level 0 is below all Android levels, so errors pass the level check at any setting.
    if (DebugFlags.enabled && Logger.loggingEnabled && Logger.logLevel >= 0) {
      Log.e(Logger.tag, Logger.formatMessage(message, 2, false), tr);
    }
  }

  /**
   * Logs a throwable and its causes as an error.
   *
   * @param t The Throwable or Exception that is to be logged.
   */
  public static void logError(Throwable t) {

    if (DebugFlags.enabled && Logger.loggingEnabled && Logger.logLevel >= 0) {
      // The prefix is put before the first line of the throwable text.
      Log.e(Logger.tag, Logger.formatThrowable(t, Logger.prefix));
    }
  }

}
