package com.galnorex.debug;

class UncaughtHandlerChain implements Thread.UncaughtExceptionHandler {

  private final Thread.UncaughtExceptionHandler defaultHandler;
  private final Thread.UncaughtExceptionHandler customHandler;

  UncaughtHandlerChain(final Thread.UncaughtExceptionHandler defaultHandler,
                       final Thread.UncaughtExceptionHandler customHandler) {

    this.defaultHandler = defaultHandler;
    this.customHandler = customHandler;
  }

  @Override
  public void uncaughtException(final Thread thread, final Throwable ex) {

    try {
      // Logs the thread name with Android's trace, then again with the prefixed trace and its
      // causes.
      DebugLog.logError("FATAL EXCEPTION: " + thread.getName(), ex);
      DebugLog.logError(ex);

      // Run the custom handler, if any, before the default one
      if (customHandler != null) {
        customHandler.uncaughtException(thread, ex);
      }
    } finally {
      // Always pass on to the previous default handler
      defaultHandler.uncaughtException(thread, ex);
    }
  }

}
