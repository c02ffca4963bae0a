package com.galnorex.scene.engine;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.galnorex.debug.DebugLog;
import com.galnorex.debug.FpsOverlay;
import com.galnorex.debug.RenderWarnings;
import com.galnorex.debug.TouchWarnings;
import com.galnorex.debug.UsageWarnings;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A scene that allows touch ripples. Touch ripples are fading dots drawn where the scene was touched, on top of all other components.
 */
public class TouchRippleView extends Scene {
    /**
     * Ripples are indexed by pointer id, so the array must be longer than the largest pointer id.
     */
    Ripple[] ripples; Paint ripplePaint;
    RippleSettings settings = new RippleSettings(getContext());
    Timings timings = new Timings();

    String timestamp;

    FpsOverlay fpsOverlay; boolean flashOn;
    boolean ripplesEnabled, flashBackground, benchmarking, touchLogging, verboseTouchLog;


    //constructors
    /** Constructs a new TouchRippleView with all debugging options turned off. */
    public TouchRippleView() {
        super();
        // touch log is not enabled by default here
        Date d = new Date(startTime);
        timestamp = new SimpleDateFormat("yyyy-MM-dd, HH:mm:ss").format(d);
    }


    //helpers
    private void logBenchmarks() {
        if(benchmarking) {
            DebugLog.logDebug("BENCHMARKS: Draw: " + timings.draw.wallMillis + " ms [" + timings.draw.cpuMillis + " ms], Update: " + timings.update.wallMillis + " ms [" + timings.update.cpuMillis + " ms], Input: " + timings.input.wallMillis + " [" + timings.input.cpuMillis + " ms]");

            // reset timings
            timings.draw.wallMillis = 0; timings.draw.cpuMillis = 0;
            timings.update.wallMillis = 0; timings.update.cpuMillis = 0;
            timings.input.wallMillis = 0; timings.input.cpuMillis = 0;
        }// if benchmarking
    }// logs the benchmarks to LogCat logger stream


    // draws the active ripples to the Canvas instance for this view
    private void drawRipples(Canvas canvas) {
        float radius, density;

        // determine start times, reset startTime if ripple has just been pressed
        long t, startTime = SystemClock.uptimeMillis();

        // While pressed, the ripple of each pointer that is down restarts each frame, so it stays
        // at full alpha and does not fade.
        if(pressed) {
            for(int i = 0; i < ripples.length; i++) { // start ripples for all current pointers
                if(ripples[i].down) {
                    ripples[i].startTime = startTime;
                }
            }
        }// if pressed

        // draw ripple circle
        for(int i = 0, len = ripples.length; i < len; i++) {
            Ripple ripple = ripples[i];
            t = startTime - ripple.startTime;

            // ripple isn't complete
            if(t < settings.rippleDuration && t >= 0) {
                Paint paint = ripplePaint;

                // set basic ripple paint options
                if(paint == null) {
                    ripplePaint = paint = new Paint();
                    paint.setColor(settings.rippleColor);
                }// if null paint

                // compute ripple transformation
                if(t == 0) { // initial touch
                    int val = (int) (settings.startAlpha * 0xff);
                    paint.setAlpha(val);
                } else {
                    float v = settings.fadeFactor; // for mult speed
                    // Alpha falls linearly from fadeFactor to zero, so at 375 of 750 ms it is 0.25
                    // * 255, which is 63.
                    int val = (int) ((v - (v * t) / (float) settings.rippleDuration) * 0xff);
                    paint.setAlpha(val); // otherwise fade
                }// else

                // compute ripple radius
                density = getContext().getResources().getDisplayMetrics().density;
                // The radius is in density-independent pixels, and 0.5 is added for rounding.
                radius = (settings.rippleRadius * density) + 0.5f;

                // draw ripple
                canvas.drawCircle(ripple.x, ripple.y, radius, paint);
            }// if ripple complete

            // force redraw
            invalidateScene();
        }// for each pointer
    }// drawRipple


    @Override
    protected void update() {
        // The value -1 marks the timestamps as unused when benchmarking is off.
        long m = benchmarking ? SystemClock.elapsedRealtime() : -1, n = benchmarking ? SystemClock.currentThreadTimeMillis() : -1;

        super.update();

        if(benchmarking) {
            timings.update.cpuMillis += SystemClock.currentThreadTimeMillis() - n;
            timings.update.wallMillis += SystemClock.elapsedRealtime() - m;
        }// if catching times
    }// update scene objects, pushing values to child entities as necessary


    @Override
    public void render(Canvas canvas, float x, float y, Transformation transformation) {
        long m = benchmarking ? SystemClock.elapsedRealtime() : -1, n = benchmarking ? SystemClock.currentThreadTimeMillis() : -1;

        super.render(canvas, x, y, transformation); // draws underlying canvas and components

        if(ripplesEnabled) {
            drawRipples(canvas); // draws ripples on top
        }// if

        if(benchmarking) {
            timings.draw.cpuMillis += SystemClock.currentThreadTimeMillis() - n;
            timings.draw.wallMillis += SystemClock.elapsedRealtime() - m;

            // Timings are logged and then zeroed once per frame, so each log line covers one
            // frame's draw plus the input and update time gathered since the last one.
            logBenchmarks();
        }// if catching times

        // flash the background on every other frame
        if(flashBackground) {
            // The flash alternates per rendered frame, which gives a half-rate flicker.
            flashOn = !flashOn;

            if(flashOn) {
                int color = 0x3fff00ff;
                canvas.drawColor(color);
            }// if on
        }// if flash background

        // draw the fpsOverlay and pause or resume its timer
        FpsOverlay fpsOverlay = this.fpsOverlay; if(fpsOverlay != null) {
            fpsOverlay.draw(canvas);

            if(timeline.hasActiveTasks()) {
                if(fpsOverlay.isPaused()) {
                    fpsOverlay.resumeTimer();
                }// if paused
            } else {// pause while not running
                fpsOverlay.pauseTimer();
            }
        }// if fpsOverlay
    }// compsite draw operations


    @Override
    public final void setSuspended(boolean paused) {
        UsageWarnings.configureToast(true, 4000, getContext());

        if(!paused) {// silence de initialization warnings
            RenderWarnings.silenceInvisibleWarning();
            RenderWarnings.silenceNotPreparedWarning();
            TouchWarnings.silenceUnconsumedTouchWarning();
        }
    }


    @Override
    public boolean dispatchTouch(MotionEvent e) {
        long m = benchmarking ? SystemClock.elapsedRealtime() : -1, n = benchmarking ? SystemClock.currentThreadTimeMillis() : -1;
        boolean result;

        if(ripplesEnabled) {
            final int action = e.getActionMasked();

            // get pointer that called this event for associated ripple
            final int pointerIndex = (e.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            final int pointerId = e.getPointerId(pointerIndex);

            // retrieve ripple for this pointer
            Ripple ripple = ripples[pointerId];

            // check on action events
            switch(action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    ripple.down = true;
                    // note: intentional fall-through
                case MotionEvent.ACTION_MOVE: {
                    break;
                }

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE: {
                    // start the fade of this pointer's ripple
                    ripple.down = false;
                    ripple.startTime = SystemClock.uptimeMillis();
                    break;
                }
            }// switch

            result = super.dispatchTouch(e);

            // set touch point
            ripple.x = e.getX(pointerIndex);
            ripple.y = e.getY(pointerIndex);

            // force redraw
            invalidateScene();
        } else {// !ripples
            result = super.dispatchTouch(e);
        }// !ripples

        // timer op
        if(benchmarking) {
            timings.input.cpuMillis += SystemClock.currentThreadTimeMillis() - n;
            timings.input.wallMillis += SystemClock.elapsedRealtime() - m;
        }

        if(touchLogging) { // touch logging is for devices with > 4.3 SDK
            final int action = e.getActionMasked();

            // if on, record down events
            if(verboseTouchLog || action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                // MotionEvent.actionToString is public only from KitKat onward.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // print touch Event Information
                    StringBuilder builder = new StringBuilder();
                    builder.append("TOUCH EVENT: ");

                    builder.append(MotionEvent.actionToString(e.getAction()));
                    builder.append(" consumed by: ");

                    builder.append(touchTarget);
                    DebugLog.logDebug(builder.toString());
                }// if SDK fits.
            }// if should log
        }// touch logging turned off by default

        return result;
    }// handleEvent


    @Override
    public boolean dispatchHover(MotionEvent event) {
        long m = benchmarking ? SystemClock.elapsedRealtime() : -1, n = benchmarking ? SystemClock.currentThreadTimeMillis() : -1;
        boolean hover = super.dispatchHover(event);

        if(benchmarking) {
            timings.input.cpuMillis += SystemClock.currentThreadTimeMillis() - n;
            timings.input.wallMillis += SystemClock.elapsedRealtime() - m;
        }

        return hover;
    }// handleEvent
}
