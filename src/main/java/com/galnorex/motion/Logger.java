/*
 * Formats log text for the package. Static settings, set in the static block, decide whether a
 * message carries a prefix, the thread name, the caller's class and method, and its source
 * location. It also renders stack traces with their chained causes. ErrorLog calls format and
 * formatThrowable, and installHandler wraps the current default uncaught-exception handler in a
 * ChainedExceptionHandler.
 */
package com.galnorex.motion;

/**
 * Logging utility.
 */
public class Logger {

    /** Padding used to align the caller location. */
    private static final String spaced = "                                                                                                                                                              ";

    static String tag, prefix;
    static boolean loggingEnabled, logThread, logClass, logLocation, disabled;
    static int level;

    static {
        // The defaults are level 4, tag "Logger", prefix "### ", thread and class shown, location
        // hidden, and formatting active.
        setLoggingEnabled(true);
        setLevel(4);
        setTag(Logger.class.getSimpleName());
        setPrefix("###");
        setLogThread(true);
        setLogClass(true);
        setLogLocation(false);
        setDisabled(false);
    }

    /**
     * Appends one prefixed "at" line per stack frame, then a "Caused by:" line and the cause's
     * frames, recursing down the whole cause chain.
     */
    static CharSequence appendStackTrace(StringBuilder sb, Throwable aThrowable, String prefix, StackTraceElement[] parent) {
        StackTraceElement[] trace = aThrowable.getStackTrace();
        if (trace != null) for (StackTraceElement element : trace)
            sb.append(prefix).append("\tat ").append(element.toString()).append("\n");
        Throwable cause = aThrowable.getCause();
        if (cause != null) {
            sb.append(prefix).append("Caused by: ").append(cause.toString()).append("\n");
            appendStackTrace(sb, cause, prefix, trace);
        }
        return sb;
    }

    /**
     * When disabled, the message comes back unchanged. Otherwise the prefix is added at the start
     * and after each newline. With withLocation, index picks a frame of a new Throwable's stack:
     * index 0 is format itself, 1 its caller, and 2 the caller's caller.
     */
    static String format(String message, int index, boolean withLocation) {
        if (!disabled) {
            StringBuilder sb = new StringBuilder();
            if (prefix.length() != 0) {
                sb.append(prefix);
                message = message.replace("\n", "\n" + prefix);
            }
            if (withLocation) {
                StackTraceElement target = null;
                boolean getLocation = logClass || Logger.logLocation;
                if (getLocation) target = (new Throwable()).getStackTrace()[index];
                if (getLocation || Logger.logThread) {
                    if (Logger.logThread) sb.append("[").append(Thread.currentThread().getName()).append("] ");
                    if (logClass) {
                        String className = target.getClassName();
                        sb.append(className.substring(className.lastIndexOf('.') + 1)).append(".");
                        sb.append(target.getMethodName()).append("()");
                    }
                    // Drops a trailing space left by the thread tag or the prefix, so the output
                    // reads "[main]: msg" rather than "[main] : msg".
                    int last = sb.length() - 1;
                    if (sb.charAt(last) == ' ') sb.setLength(last);
                    sb.append(": ").append(message);
                    // Pads with spaces until the line reaches the length of the padding string,
                    // with at least four spaces, so locations line up in a column.
                    if (Logger.logLocation) sb.append(spaced, 0, Math.max(4, spaced.length() - sb.length())).append(" at ").
                            append(target.getClassName()).append(".").append(target.getMethodName()).append("(").append(
                                    target.getFileName()).append(":").append(target.getLineNumber()).append(")");
                    message = sb.toString();
                    return message;
                }
            }
            message = sb.append(message).toString();
        }
        return message;
    }

    static String formatThrowable(Throwable throwable, String prefix) {
        // The header line uses the given prefix, while frame lines use the configured prefix
        // followed by one more space.
        return appendStackTrace(new StringBuilder().append(prefix).append(throwable.toString()).append("\n"), throwable, Logger.prefix + " ", null).toString();
    }

    /** Installs the default handler for uncaught exceptions which logs the exception. */
    public static void installDefaultHandler() {
        // With a null chained handler, only logging and the earlier default handler run.
        installHandler((Thread.UncaughtExceptionHandler) null);
    }

    /** Sets the log level; errors are logged while it is not negative. */
    public static void setLevel(int level) {
        Logger.level = level;
    }

    /** Sets the tag of log messages. */
    public static void setTag(String tag) {
        Logger.tag = tag;
    }

    /** Installs a handler for uncaught exceptions which logs the exception.
     * @param chainedHandler the custom handler to which execution is to be passed after custom handling. */
    public static void installHandler(Thread.UncaughtExceptionHandler chainedHandler) {
        // Each call wraps whatever default handler is current, so calling it twice nests the
        // handlers and each layer logs the exception.
        if (Config.enabled) {
            Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new ChainedExceptionHandler(defaultHandler, chainedHandler));
        }
    }

    /** Sets whether messages are logged.
     * @param enabled true to log messages. */
    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    /** Sets the message prefix to add to the caller information. */
    public static void setPrefix(String prefix) {
        // A non-empty prefix gets a trailing space, so "###" becomes "### ". Null or empty gives
        // "", which format checks before adding any prefix.
        Logger.prefix = (prefix == null || prefix.length() == 0 ? "" : prefix + " ");
    }

    public static void setDisabled(boolean disable) {
        Logger.disabled = disable;
    }

    public static void setLogThread(boolean logThread) {
        Logger.logThread = logThread;
    }

    public static void setLogClass(boolean logClass) {
        Logger.logClass = logClass;
    }

    public static void setLogLocation(boolean logLocation) {
        Logger.logLocation = logLocation;
    }
}
