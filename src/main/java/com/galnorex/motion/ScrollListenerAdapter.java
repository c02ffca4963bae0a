/*
 * Implements every ScrollListener callback with an empty body, so a subclass overrides only the
 * notices it needs.
 */
package com.galnorex.motion;

public abstract class ScrollListenerAdapter implements ScrollListener {

    @Override
    public void onFrameStart(float position) {}

    @Override
    public void onUpdate(float position, float velocity) {}

    @Override
    public void onFlingSnap(float origin, float target, float velocity) {}

    @Override
    public void onBoundsChanged(boolean enabled, float lowerBounds, float upperBounds) {}

    @Override
    public void onStop(float position) {}

    @Override
    public void onStep(float position, float velocity) {}

    @Override
    public void onFling(float position, float velocity) {}

    @Override
    public void onAnimate(float origin, float target) {}
}
