package com.galnorex.debug;

/**
 * FrameTimer is a small class used to keep track of rendering stats. You must call the start method
 * to start the timer, and call tick every time you are about to draw a new frame. Note that if a
 * single frame takes more time than the entire time period of interest, then it's not reflected in
 * the fps value for the frames that were run during that period.
 *
 */
public class FrameTimer {

  /** When true this timer is not registering frames.*/
  private boolean paused;
  /** A timer is either running or stopped.*/
  private boolean running;

  /** The time of the first tick after the timer was started.*/
  private long startNanos;
  /** The time we stopped the timer, excluding time paused. Zero while running.*/
  private long endNanos;
  /** The time we paused the timer.*/
  private long pauseStartNanos;

  /** The last time tick was called.*/
  private long lastTickNanos;

  /** Duration of the last frame, excluding pauses.*/
  private long lastFrameNanos;

  /** Total time paused since the timer was reset.*/
  private long pausedNanos;
  /** Length of the last pause, subtracted from the next frame's duration.*/
  private long pausedSegmentNanos;

  /** Number of frames measured since the timer was reset.*/
  private int frameCount;

  private int totalFrames;

  /** Frames per seconds for a set period of time.*/
  public float fps(final long nanos) {
    // For example 30 frames over 500,000,000 ns gives 60 fps.
    return (float) (1000000000.0 * frameCount / nanos);
  }

  /** Starts measuring how many frames are drawn.*/
  public void start() {
    // Only the first start resets the counters; a repeated start does nothing.
    if (!running) {
      running = true;
      endNanos = 0;

      reset();
    }
  }

  /** Stops measurement of frames.*/
  public void stop() {
    if (running) {
      // Any pause in progress is ended first, so its length counts in pausedNanos.
      resume();
      // Elapsed time stays frozen at this value until the next start.
      endNanos = System.nanoTime() - pausedNanos;
      running = false;
    }
  }

  /** Pauses measurement of frames.*/
  public void pause() {
    // Pausing only works while running; a second pause keeps the first start time.
    if (!paused && running) {
      paused = true;
      pauseStartNanos = System.nanoTime();
    }
  }

  /** Resumes measurement of frames.*/
  public void resume() {
    if (paused) {
      paused = false;
      // The pause length is kept so the next tick can take it out of that frame's time.
      pausedSegmentNanos = System.nanoTime() - pauseStartNanos;
      pausedNanos += pausedSegmentNanos;
    }
  }

  /** Resets the timer so it can be restarted, by calling tick again.*/
  public void reset() {
    paused = false;
    // -1 makes the next tick set the start time without counting a frame.
    lastTickNanos = -1;
    frameCount = 0;

    // Don't reset totalFrames

    pausedNanos = 0;
    pausedSegmentNanos = 0;
  }

  /**
   * Registers the next frame.
   */
  public void tick() {
    if (running) {
      // Update last tick time
      final long currentTimer = System.nanoTime();
      if (lastTickNanos == -1) {
        startNanos = currentTimer;
        lastFrameNanos = -1;
      } else {
        frameCount++;
        // The frame time leaves out the last pause, e.g. 50 ms between ticks with a 34 ms pause
        // counts as 16 ms.
        lastFrameNanos = currentTimer - lastTickNanos - pausedSegmentNanos;
        pausedSegmentNanos = 0;
      }
      lastTickNanos = currentTimer;

      totalFrames++;
    }
  }

  public void countPausedFrame() {
    totalFrames++;
  }

  public boolean isPaused() {
    return paused;
  }

  public int getFrameCount() {
    return frameCount;
  }

  public long getLastFrameMillis() {
    // Durations of zero or below are reported as -1; whole milliseconds are rounded down.
    return lastFrameNanos > 0 ? lastFrameNanos / 1000000 : -1;
  }

  public int getTotalFrames() {
    return totalFrames;
  }

  /** Returns the number of milliseconds since the timer was started, excluding milliseconds paused.*/
  public long getElapsedMillis() {
    final long now = System.nanoTime();

    // Use the stop time if stopped, else the current time minus time paused
    final long passedNanos = (endNanos == 0 ? now - pausedNanos : endNanos) - startNanos;
    return passedNanos / 1000000;
  }

}
