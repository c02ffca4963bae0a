/*
 * Callbacks ScrollController sends as position, velocity, bounds and animations change; each one
 * runs synchronously inside the controller call that caused it.
 */
package com.galnorex.animation2;

public interface ScrollListener {
    public void onPositionChanged(float position);
    public void onAnimationStart(float start, float end);
    public void onSnapStart(float start, float end, float rate);
    public void	onBoundsChanged(boolean hasBounds, float min, float max);
    public void onDragEnd(float position);
    public void onVelocityChanged(float position, float velocity);
    public void onMoved(float position, float velocity);
    public void onFlingStart(float position, float velocity);
}
