package com.galnorex.debug;

import android.util.Log;

/**
 * Logger holds the logging settings, and formats the messages logged through DebugLog.
 *
 */
public class Logger {

  static int logLevel;
  static String tag;
  static String prefix;
  static boolean logThreadName;
  static boolean logMethodName;
  static boolean logLocation;
  static boolean formattingDisabled;
  static boolean loggingEnabled;

  static {
    setLoggingEnabled(true);
    setLogLevel(Log.INFO);
    setTag(Logger.class.getSimpleName());
    setPrefix("###");
    setLogThreadName(true);
    setLogMethodName(true);
    setLogLocation(false);
    setFormattingDisabled(false);
  }

  /**
   * Formats a message with the prefix, and optionally the thread name, the calling method and its
   * location.
   */
  static String formatMessage(String fmt, final int stackOffset, final boolean showLocation) {

    if (formattingDisabled) {
      return fmt;
    }

    final StringBuilder sb = new StringBuilder();

    // Add prefix and prefix any line breaks
    if (!prefix.isEmpty()) {
      sb.append(prefix);
      fmt = fmt.replace("\n", "\n" + prefix);
    }

    if (showLocation && (logMethodName || logLocation || logThreadName)) {

      // Retrieve the context where the problem occurred, using the offset and the trace
      StackTraceElement caller = null;
      final boolean showMethodName = logMethodName || logLocation;
      if (showMethodName) {
        // Only fetched when needed; logThreadName alone does not need it, and then caller stays
        // null.
        caller = new Throwable().getStackTrace()[stackOffset];
      }

      if (showMethodName || logThreadName) {

        // Show thread
        if (logThreadName) {
          final String threadName = Thread.currentThread().getName();
          sb.append("[").append(threadName).append("] ");
        }

        // Show class and method name
        if (logMethodName) {
          final String cls = caller.getClassName();
          sb.append(cls.substring(cls.lastIndexOf('.') + 1)).append(".");
          sb.append(caller.getMethodName()).append("()");
        }

        // Remove trailing space, if any
        int pos = sb.length() - 1;
        // Removes the space after the thread name when no method name follows it.
        if (pos >= 0 && sb.charAt(pos) == ' ') {
          sb.setLength(pos);
        }

        // Write logged message from client
        sb.append(": ");
        sb.append(fmt);

        // Add the location of the log call, formatted like a stack trace line
        if (logLocation) {

          // Pad the line with spaces before the location
          final String spaces = "                                                                                                                                                              ";

          // Pads to a fixed width so locations line up, with at least 4 spaces once the line is
          // long.
          sb.append(spaces, 0, Math.max(4, spaces.length() - sb.length())).append(" at ")
              .append(caller.getClassName() + "." + caller.getMethodName() + "(" +
                  caller.getFileName() + ":" + caller.getLineNumber() + ")");
        }

        return sb.toString();
      }
    }

    // Reached when the location is not shown or no extras are enabled; the prefixed message is
    // returned as is.
    return sb.append(fmt).toString();
  }

  /**
   * Translates a Throwable and its stacktrace to a String.
   *
   * @param t           The Throwable that will be appended as a CharSequence.
   * @param linePrefix  The prefix to be used for the first line.
   * @return t as a string.
   */
  static String formatThrowable(final Throwable t, final String linePrefix) {

    final StringBuilder sb = new StringBuilder();
    sb.append(linePrefix).append(t.toString()).append("\n");
    // Stack lines get the logger prefix plus a space, not linePrefix.
    return appendStackTrace(sb, t, prefix + " ", null).toString();
  }

  /**
   * aboveLines is passed down but not read; every frame of each cause is printed in full.
   */
  static CharSequence appendStackTrace(final StringBuilder sb, final Throwable t, final String prefix,
                                       final StackTraceElement[] aboveLines) {

    // Get stack trace to translate
    final StackTraceElement[] trace = t.getStackTrace();

    // Write each "at" line
    if (trace != null) {
      for (int i = 0, till = trace.length; i < till; i++) {
        sb.append(prefix).append("\tat ").append(trace[i].toString()).append("\n");
      }
    }

    // Write cause, if any
    final Throwable cause = t.getCause();
    if (cause != null) {
      sb.append(prefix).append("Caused by: ").append(cause.toString()).append("\n");
      // Recurses down the cause chain; a chain that loops back on itself would never end.
      appendStackTrace(sb, cause, prefix, trace);
    }

    return sb;
  }

  /**
   * Installs a default uncaught exception handler that logs uncaught exceptions, before passing
   * them on to the previous default handler.
   */
  public static void installDefaultUncaughtHandler() {

    installUncaughtHandler(null);
  }

  public static void setLogLevel(final int logLevel) {

    Logger.logLevel = logLevel;
  }

  public static void setTag(String tag) {

    Logger.tag = tag;
  }

  /**
   * Installs a default uncaught exception handler that logs uncaught exceptions, then executes the
   * provided handler, and finally the previous default handler.
   *
   * @param uncaughtHandler Optional handler that is executed after logging.
   */
  public static void installUncaughtHandler(final Thread.UncaughtExceptionHandler uncaughtHandler) {

    // With debugging off, the existing default handler stays in place.
    if (DebugFlags.enabled == false) {
      return;
    }

    // Add handler to all threads
    Thread.UncaughtExceptionHandler androidHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandlerChain(androidHandler, uncaughtHandler));
  }

  public static void setLoggingEnabled(final boolean loggingEnabled) {

    Logger.loggingEnabled = loggingEnabled;
  }

  /**
   * Sets the prefix for all log entries. A space is appended to a non-empty prefix, and null is
   * stored as an empty string.
   *
   * @param p The prefix to be used for all log entries.
   */
  public static void setPrefix(String p) {

    // For example "###" is stored as "### "; null and "" are stored as "".
    Logger.prefix = (p == null || p.length() == 0) ? "" : (p + " ");
  }

  public static void setFormattingDisabled(final boolean formattingDisabled) {

    Logger.formattingDisabled = formattingDisabled;
  }

  /**
   * Logs a debug message, including the calling location as configured.
   *
   * @param message The debug message to be shown.
   */
  public static void logDebug(String message) {
    // Stack offset 2 points formatMessage at the code that called this method.
    if (DebugFlags.enabled && loggingEnabled && Logger.logLevel >= Log.DEBUG) {
      Log.d(tag, formatMessage(message, 2, true));
    }
  }

  /**
   * When true, the method identifier is included. This can be used to get more context into what
   * is going on.
   *
   * @param logMethodName Method identifier is included if true.
   */
  public static void setLogMethodName(boolean logMethodName) {

    Logger.logMethodName = logMethodName;
  }

  /**
   * When true, the thread name is included.
   *
   * @param logThreadName Thread name is included if true.
   */
  public static void setLogThreadName(boolean logThreadName) {

    Logger.logThreadName = logThreadName;
  }

  /**
   * When true, the method and position of the log method call is appended to the log entry.
   *
   * @param logLocation Location is included if true.
   */
  public static void setLogLocation(boolean logLocation) {

    Logger.logLocation = logLocation;
  }

}
