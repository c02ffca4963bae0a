package com.galnorex.debug;

import android.graphics.Canvas;
import android.view.View;

/**
 * Measures FPS. It logs frames per second to logcat, and draws overlay text. If rendering takes a
 * really long time once, then that's a very low FPS for the group of frames that were run in that
 * period.
 *
 */
public class FpsOverlay {

  private View view;

  /**
   * Display mode. 1 invalidates the overlay every frame, 2 only when the values have been updated.
   */
  private int displayMode;

  private boolean showOverlay;
  private boolean logToLogcat;

  /** The frame timer that is for the scene.*/
  private FrameTimer timer;
  /** Number of milliseconds between updates.*/
  private long intervalMs;

  /** Shortest and longest frame times in the current interval.*/
  private long minFrameMs;
  private long maxFrameMs;

  private StringBuilder text;
  private int prefixLength;

  public FpsOverlay(View view, int displayMode, long intervalMs, boolean showOverlay,
      boolean logToLogcat) {
    this.view = view;
    this.displayMode = displayMode;
    this.intervalMs = intervalMs;
    this.showOverlay = showOverlay;
    this.logToLogcat = logToLogcat;
    timer = new FrameTimer();
    text = new StringBuilder();
    minFrameMs = -1;
    maxFrameMs = -1;
    timer.start();
  }

  private float roundToHundredths(final float v) {

    // For example 59.876 becomes 5988 after scaling and rounding, then 59.88.
    return ((float) Math.round(v * 100)) / 100;
  }

  public void pauseTimer() {
    timer.pause();
  }

  public void draw(final Canvas canvas) {
    // While paused, frames still add to the total, but no timing is measured.
    if (timer.isPaused()) {
      timer.countPausedFrame();
    } else {

      // Measure frame delta time
      timer.tick();
      final long frameMs = timer.getLastFrameMillis();
      // -1 means no frame duration yet, either the first tick after start or a zero duration; it
      // is kept out of min and max.
      if (frameMs != -1) {
        minFrameMs = minFrameMs == -1 || frameMs < minFrameMs ? frameMs : minFrameMs;
        maxFrameMs = maxFrameMs == -1 || frameMs > maxFrameMs ? frameMs : maxFrameMs;
      }

      // Update the values once per interval
      if (timer.getElapsedMillis() >= intervalMs) {
        // Stopping freezes the elapsed time, so the fps below uses a fixed interval.
        timer.stop();

        // Update text
        text.setLength(0);
        text.append("FPS: ");
        // The interval in milliseconds is converted to nanoseconds for fps(). It uses the nominal
        // interval, not the measured one, which may be longer.
        text.append(roundToHundredths(timer.fps(intervalMs * 1000000)));
        text.append("  (min: ").append(minFrameMs).append("ms");
        text.append("  max: ").append(maxFrameMs).append("ms)");
        text.append("  Frames: ").append(timer.getFrameCount()).append(" / ");
        // Frames expected at 60 fps, e.g. a 1000 ms interval gives 60.0.
        text.append(roundToHundredths(intervalMs / 16.66666f));
        // prefixLength marks where the total-frames text begins, so each frame can replace only
        // that part.
        prefixLength = text.length();
        text.append("  Total: ").append(timer.getTotalFrames());

        // Log to logcat
        if (logToLogcat) {
          FpsLogger.log(text);
        }

        // Invalidate text
        if (showOverlay && displayMode == 2) {

          // Toggle the color to show that the values were updated
          if (OverlayText.getColor() == 0xff7fff7f) {
            OverlayText.setColor(0xffbfffbf);
          } else if (OverlayText.getColor() == 0xffbfffbf) {
            OverlayText.setColor(0xff7fff7f);
          }
          view.invalidate(OverlayText.getBounds());
        }

        // -1 marks min and max as empty for the next interval.
        minFrameMs = -1;
        maxFrameMs = -1;
        timer.start();
      }
    }

    if (showOverlay) {
      // Draw text
      text.setLength(prefixLength);
      if (prefixLength != 0) {
        text.append("  ");
      }
      text.append("Total: ").append(timer.getTotalFrames());
      OverlayText.drawText(canvas, text);

      // Redraw the overlay every frame
      if (displayMode == 1) {
        // Mode 1 keeps the overlay redrawing constantly, forcing continuous frames.
        view.invalidate(OverlayText.getBounds());
      }
    }
  }

  public void resumeTimer() {
    timer.resume();
  }

  public boolean isPaused() {
    return timer.isPaused();
  }

}
