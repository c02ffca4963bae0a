/*
 * Logs an uncaught exception, passes it to an optional chained handler, and then hands it to the
 * handler that was the default before this one was installed.
 */
package com.galnorex.motion;

class ChainedExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler defaultHandler, chainedHandler;

    ChainedExceptionHandler(Thread.UncaughtExceptionHandler defaultHandler, Thread.UncaughtExceptionHandler chainedHandler) {
        this.defaultHandler = defaultHandler;
        this.chainedHandler = chainedHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            ErrorLog.logError("FATAL EXCEPTION: " + thread.getName(), throwable);
            ErrorLog.logException(throwable);
            if (chainedHandler != null) chainedHandler.uncaughtException(thread, throwable);
        } finally {
            // This runs in finally, so the earlier default handler still gets the exception even
            // if logging or the chained handler throws.
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
