package com.galnorex.animation2;

import android.view.animation.Interpolator;

import java.util.ArrayList;

/**
 * Time-driven float interpolation from fromValue to toValue over duration, after an optional
 * delay.
 */
public abstract class BaseAnimator implements TaskListener {

    /**
     * The time an animation starts, or -1 until it's been started.
     */
    protected long startTime;
    /**
     * The time of the last processed frame.
     */
    protected long lastTime;
    /**
     * The current value of the animation.
     */
    protected float lastValue;
    /**
     * The difference between the last and current value of the animation.
     */
    protected float delta;
    /**
     * The duration of the interpolation.
     */
    protected long duration;
    /**
     * The inverse of the duration, cached for computing the interpolation fraction.
     */
    protected float invDuration;
    /**
     * The delay applied to the animation's start.
     */
    protected long delay;

    /**
     * The start value of the interpolation.
     */
    protected float fromValue;

    /**
     * The target value of the interpolation.
     */
    protected float toValue;

    protected ArrayList listeners;

    protected Interpolator interpolator;

    protected boolean reversed;
    protected boolean started;

    /**
     * Whether the end cleanup is deferred to the frame after the end value is applied.
     */
    protected boolean retainEnd;
    protected boolean repeat;
    protected boolean ending;

    /**
     * Whether the start time is reset on the next frame.
     */
    protected boolean restartPending;

    protected boolean done;

    /**
     * Instantiates an animator with no duration and no delay, which ends on its
     * first frame unless any of the setup methods are invoked afterwards.
     */
    public BaseAnimator() {
        this(0, 0);
    }

    /**
     * Instantiates an animator with the given duration and delay.
     *
     * @param duration  The animation duration.
     * @param delay     The animation delay.
     */
    public BaseAnimator(long duration, long delay) {
        this.duration = duration;
        // A zero duration gives an infinite inverse; onFrame() ends on the first frame before the
        // inverse is used.
        invDuration = 1.0f / (float)this.duration;
        this.delay = delay;
        fromValue = 0.0f;
        toValue =  1.0f;
        retainEnd = true;
        // reset() must run after the fields are set; init() runs last so subclasses see the
        // configured state.
        reset();

        init();
    }

    public void init() {

    }

    public BaseAnimator setRange(float fromValue, float toValue) {
        this.fromValue = fromValue;
        this.toValue = toValue;
        return this;
    }

    public BaseAnimator setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public void addListener(AnimatorListener listener) {
        if(listeners == null)
            listeners = new ArrayList(2);
        listeners.add(listener);
    }

    public BaseAnimator setReversed(boolean reversed) {
        this.reversed = reversed;
        return this;
    }

    /**
     * Clears this object's past state.
     */
    private void reset() {
        lastTime = 0;
        lastValue = 0.0f;

        started = false;
        ending = false;
        restartPending = false;
        done = false;

        // Lazily evaluate the start time to support delays
        startTime = -1;
    }

    /**
     * Attempts to start the animation if its delay has passed.
     *
     * @return <code>true</code> if the animation was started.
     */
    private boolean tryStart(long t) {
        // Delay is measured from the first frame seen, e.g. delay 100 at t=50 starts at t=150.
        if(startTime == -1)
            startTime = delay + t;

        if(t < startTime)
            // wait till the delay has passed
            return false;

        started = true;

        // For repeating animators the next frame sets the start time again, dropping the delay
        // from timing.
        if(repeat)
            restartPending = true;

        dispatchStart();
        return true;
    }

    private boolean applyEndValue() {
        // Apply end range value
        float est = reversed ? 0.0f : 1.0f;

        if(interpolator != null)
            est = interpolator.getInterpolation(est);

        // Compute the final value
        est = fromValue + (toValue - fromValue) * est;

        applyValue(est, est - lastValue);

        // With retainEnd the end value stays applied for one extra frame, and that frame ends the
        // animation.
        if(retainEnd) {
            // Allow the next invocation of onFrame() to clean up
            done = true;
            return false;
        }

        // Clean up immediately
        cancel();
        dispatchEnd();

        return true;
    }

    /**
     * Advances the animation to the given time.
     *
     * @param   curTime The current time in milliseconds.
     * @return  True if the animation needs further frames, or false once it has ended.
     */
    @Override
    public boolean onFrame(long curTime) {
        // The animation has already been completed.
        if(done) {
            cancel();
            dispatchEnd();

            return false;
        }

        if(restartPending) {
            restartPending = false;
            startTime = curTime;
        }

        // The animation is ending, so start applying the final range value(s)
        if(ending)
            return !applyEndValue();

        // We're just starting, so initalize the animation estimates
        if(!started) {
            if(!tryStart(curTime))
                return true;
            // The first delta is measured from the start of the range (toValue when reversed)
            // rather than from the cleared value.
            lastValue = reversed ? toValue : fromValue;
        }

        lastTime = curTime;

        long interval = curTime - startTime;
        // Reaching the duration snaps to the exact end value instead of an overshooting fraction.
        if(interval >= this.duration)
            return !applyEndValue();

        // Example: duration 200 with interval 50 gives a weight of 0.25, or 0.75 reversed.
        float weight = reversed ? 1.0f - interval * invDuration : (interval * invDuration);
        if(this.interpolator != null)
            weight = this.interpolator.getInterpolation(weight);

        float est = fromValue + (toValue - fromValue) * weight;

        // Update the current value
        delta = est - lastValue;
        lastValue = est;
        applyValue(est, delta);

        // Only relevant if ending was set during the applyValue() callback.
        if(ending)
            return !applyEndValue();

        return true;
    }

    protected void dispatchStart() {
        onStart();

        for(int i = 0, c = listeners == null ? 0 : listeners.size(); i < c; i++)
            ((AnimatorListener)listeners.get(i)).onAnimationStart(this);
    }

    /**
     * Called when an animation starts.
     */
    public void onStart()
    {
        // For override
    }

    /**
     * Called with each frame of interpolation.
     */
    public abstract void applyValue(float value, float delta);

    /**
     * Called when an animation ends.
     */
    public void onEnd()
    {
        // For override
    }

    public void cancel() {
        // Cancelling only clears progress; configuration and listeners are kept.
        reset();
    }

    public void setRepeat(boolean val) {
        repeat = val;
    }

    protected void dispatchEnd() {
        onEnd();

        for(int i = 0, c = listeners == null ? 0 : listeners.size(); i < c; i++)
            ((AnimatorListener)listeners.get(i)).onAnimationEnd(this);
    }

    public void setRetainEnd(boolean val) {
        retainEnd = val;
    }

    public BaseAnimator setStartDelay(long delay) {
        this.delay = delay;
        return this;
    }

    public BaseAnimator setDuration(long duration) {
        this.duration = duration;
        invDuration = 1.0f / (float)this.duration;
        return this;
    }

    @Override
    public void onTaskStart(TaskScheduler host) {

    }

    @Override
    public void onTaskEnd(TaskScheduler host) {

    }

}
