package com.galnorex.debug;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import com.galnorex.scene.engine.Component;

import java.lang.ref.WeakReference;

/**
 * UsageWarnings may warn about usage of classes and methods that are not in line with how they're
 * supposed to be used, or their roles in the system.
 */
public class UsageWarnings {

  /** When false, class will not try to show anything.*/
  static boolean enabled = true;

  /** When true, usage warnings are logged to logcat.*/
  static boolean logEnabled = true;
  /** When true, usage warnings are displayed as Toasts.*/
  static boolean toastEnabled = false;
  /** When true, an exception will be thrown for usage warnings.*/
  static boolean throwOnUsage = false;

  /** When true, each type of warning is only shown once.*/
  static boolean warnOnce = false;

  /** When true, a more verbose component tree will be shown when showing usage warnings.*/
  static boolean verboseTree = true;
  /** How many stack levels to be shown, for each usage warning. Negative shows all.*/
  static int maxStackDepth = 12;

  /** Minimum interval between logging usage warnings.*/
  static int logIntervalMs = 4000;

  /** The last uptime a usage warning was logged to logcat.*/
  static long lastLogTime = Long.MIN_VALUE / 2;

  // Keeping a context for toast
  static WeakReference contextRef;

  /** Minimum interval between showing usage warnings as toasts.*/
  static int toastIntervalMs = 4000;

  /** The last uptime a usage warning was shown as toast.*/
  static long lastToastTime = Long.MIN_VALUE / 2;

  /**
   * Retrieves a simple textual representation of a component tree, to help debugging, and for use
   * within e.g. a usage warning.
   *
   * @return Textual representation of a component tree.
   */
  protected static String describeComponentTree(Component component) {

    if (verboseTree) {
      // Find level of target component
      int nParents = 0;
      // First pass counts ancestors so the second pass knows how many lines to print.
      Component c = component.getParent();
      while (c != null) {
        c = c.getParent();
        nParents++;
      }

      // List each ancestor, indented by its distance from the target component
      final String SPACES = "             ";
      StringBuilder sb = new StringBuilder();
      sb.append("Component: ").append(component).append('\n');
      c = component.getParent();
      // Each deeper ancestor gets two more spaces of indent, starting from a fixed base indent.
      for (int round = 0; round < nParents; round++) {
        for (int x = 0; x < round; x++) {
          sb.append("  ");
        }
        sb.append(SPACES).append(c).append('\n');
        c = c.getParent();
      }

      return sb.toString();
    } else {
      return "Component: " + component + "\n";
    }
  }

  /**
   * Logs, toasts and/or throws a usage warning, depending on the settings.
   */
  private static void showUsageWarning(int stackOffset, int traceElement, final String fmt,
                                       final Object... args) {
    if (DebugFlags.enabled == false) {
      return;
    }

    // Retrieve the context where the problem occurred
    final StackTraceElement[] trace = new Throwable().getStackTrace();
    // Keeps only the simple class name and turns nested-class separators into dots, e.g.
    // "a.b.Outer$Inner" becomes "Outer.Inner".
    final String cls = trace[stackOffset].getClassName()
        .substring(trace[stackOffset].getClassName().lastIndexOf('.') + 1).replace('$', '.');
    final String fn = trace[stackOffset].getMethodName();

    // Fetch current uptime, in milliseconds
    final long realtimeMs = SystemClock.uptimeMillis();

    // Show warning in log
    if (logEnabled && realtimeMs > (lastLogTime + logIntervalMs)) {
      DebugLog.logDebug("Usage warning: " + cls + "." + fn + "()");
      DebugLog.logDebug(String.format("    " + fmt.replace("\n", "\n    "), args));
      // Skips this method, the warnUsage wrapper and traceElement more frames, then prints at most
      // maxStackDepth frames, capped at the trace length.
      for (int i = stackOffset + 1 + traceElement, till = maxStackDepth < 0 ? trace.length : Math.min(maxStackDepth + stackOffset + 1 + traceElement, trace.length); i < till; i++) {
        DebugLog.logDebug("     at " + trace[i].toString());
      }
      DebugLog.logEmptyDebug();
      lastLogTime = realtimeMs;
    }

    // Show warning as Toast
    if (toastEnabled && realtimeMs > (lastToastTime + toastIntervalMs)) {
      // Drops everything up to the first dot, so a nested class "Outer.Inner" shows as "Inner".
      final String msg = "Usage warning: " + cls.substring(cls.indexOf('.') + 1) + "." + fn + "()";
      // The weak reference lets the context be collected; once it is, toasts stop without clearing
      // toastEnabled.
      final Context c = contextRef != null ? (Context) contextRef.get() : null;
      if (c != null) {
        // Toasts are shown from the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
          Toast.makeText(c, msg, Toast.LENGTH_LONG).show();
        } else {
          final Handler mainHandler = new Handler(Looper.getMainLooper());
          // Toast must be created on the main thread, so calls from other threads are posted to
          // the main looper.
          mainHandler.post(new ToastRunnable(c, msg));
        }
        lastToastTime = realtimeMs;
      }
    }

    // Throw exception
    if (throwOnUsage) {
      throw new RuntimeException("Usage warning: " + cls + "." + fn + "()");
    }
  }

  /**
   * Offset 2 skips this wrapper and showUsageWarning's own frame, so trace[2] is the caller of
   * warnUsage.
   */
  public static void warnUsage(final int traceElement, final String fmt, final Object... args) {

    // The stack offset is 2, since it's called from another method
    showUsageWarning(2, traceElement, fmt, args);
  }

  public static void warnUsage(final String fmt, final Object... args) {

    // The stack offset is 2, since it's called from another method
    showUsageWarning(2, 0, fmt, args);
  }

  public static void configureToast(final boolean doToast, final int intervalMs,
                                    final Context context) {

    toastEnabled = doToast;
    toastIntervalMs = intervalMs;

    if (DebugFlags.enabled) {
      // The context is only kept while debugging is enabled; a null context clears any previous
      // one.
      contextRef = context != null ? new WeakReference(context) : null;
    }
  }

}
