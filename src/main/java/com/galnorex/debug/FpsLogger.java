package com.galnorex.debug;

import android.util.Log;

/**
 * Logs a message to log output, with specific information about FPS, etc.
 *
 */
public class FpsLogger {

  /**
   * Logs the message with the tag "FPS".
   *
   * @param message The message informing the user on FPS, etc.
   */
  public static void log(final CharSequence message) {

    // Always logs, with no debug-flag or log-level check.
    Log.i("FPS", message.toString());
  }
}
