/*
 * Carries a context and message so a long Toast can be shown later, once this is posted to the
 * main thread's Handler.
 */
package com.galnorex.debug;

import android.content.Context;
import android.widget.Toast;

/**
 * This class is used internally by the showUsageWarning method.
 *
 */
class ToastRunnable implements Runnable {

  private final Context context;
  private final String message;

  ToastRunnable(final Context context, final String message) {

    this.context = context;
    this.message = message;
  }

  @Override
  public void run() {

    // Shows immediately on whichever thread runs this.
    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
  }
}
