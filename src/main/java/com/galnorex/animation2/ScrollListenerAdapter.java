/*
 * No-op base for ScrollListener, so a listener overrides only the callbacks it needs. It is
 * abstract although it declares no abstract methods, so it must be subclassed.
 */
package com.galnorex.animation2;

public abstract class ScrollListenerAdapter implements  ScrollListener {
    @Override
    public void onPositionChanged(float position) { }
    @Override
    public void onAnimationStart(float start, float end) { }
    @Override
    public void onSnapStart(float start, float end, float rate) { }
    @Override
    public void onBoundsChanged(boolean hasBounds, float min, float max) { }
    @Override
    public void onDragEnd(float position) { }
    @Override
    public void onVelocityChanged(float position, float velocity) { }
    @Override
    public void onMoved(float position, float velocity) { }
    @Override
    public void onFlingStart(float position, float velocity) { }
}
