/*
 * Sends a message with its throwable, or a throwable's formatted stack trace, to the libGDX error
 * log, but only when Config and logging are enabled and the level is not negative.
 */
package com.galnorex.motion;

/** Logs error messages if application logging is enabled using {@link Logger#setLoggingEnabled(boolean)}. */
public class ErrorLog {
    
    public static void logError(String message, Throwable throwable) {
        if (Config.enabled && Logger.loggingEnabled && Logger.level >= 0) 
            com.badlogic.gdx.Gdx.app.error(Logger.tag, Logger.format(message, 2, false), throwable);
    }

    public static void logException(Throwable throwable) {
        if (Config.enabled && Logger.loggingEnabled && Logger.level >= 0) 
            com.badlogic.gdx.Gdx.app.error(Logger.tag, Logger.formatThrowable(throwable, Logger.prefix));
    }
}
