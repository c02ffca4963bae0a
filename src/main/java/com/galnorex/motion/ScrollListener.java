package com.galnorex.motion;

/** ScrollListener used to receive scroller state notifications. */
public interface ScrollListener {

    /** Called when a gesture starts.
     * 
     * @param position the current scroller position. */
    public void onFrameStart(float position);

    /** Called with the current position and velocity when the listeners are refreshed or a drag ends.
     * 
     * @param position the current scroller position.
     * @param velocity the current scroller velocity. */
    void onUpdate(float position, float velocity);

    /** Called when a fling snaps to an adjacent snap position.
     * 
     * @param origin the current scroller position.
     * @param target the snap position.
     * @param velocity the fling velocity. */
    void onFlingSnap(float origin, float target, float velocity);

    /**
     * Called when the bounds are set. The flag is always true, and the bounds are the values as
     * passed before the upper one is corrected.
     */
    void onBoundsChanged(boolean enabled, float lowerBounds, float upperBounds);

    /** Called when the scroller comes to rest.
     * 
     * @param position the current scroller position. */
    void onStop(float position);

    /** Called each time the scroller position is moved.
     * 
     * @param position the new scroller position.
     * @param velocity the estimated scroller velocity. */
    void onStep(float position, float velocity);

    /** Called when a free fling starts.
     * 
     * @param position the current scroller position.
     * @param velocity the fling velocity. */
    void onFling(float position, float velocity);

    /** Called when a spring animation starts.
     * 
     * @param origin the position the animation starts from.
     * @param target the position the animation moves to. */
    void onAnimate(float origin, float target);
}
