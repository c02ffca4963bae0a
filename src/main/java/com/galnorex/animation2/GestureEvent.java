package com.galnorex.animation2;

/**
 * Events sent to the GestureEventListener as TouchGestureDetector changes state.
 */
public enum GestureEvent {
    /**
     * Fired when in the unpressed state and get a pressed event. Method dispatches event,
     * and changes state to PRESSED
     */
    PRESSED,

    /**
     * Handle a long press
     */
    LONG_PRESSED,

    /**
     * Dragged and is still in the pressed state and is within touch slop.
     */
    DRAGGED_INSIDE_TOUCH_SLOP,

    /**
     * Moved beyond touch slop along an enabled axis; the state changes to DRAGGING.
     */
    STARTED_DRAGGING,

    /**
     * Started dragging and is now outside of drag slop
     */
    STARTED_DRAGGING_OUTSIDE_DRAG_SLOP,

    /**
     * Pointer moved while in the DRAGGING state.
     */
    DRAGGED,

    /**
     * Moved beyond touch slop without starting a drag (e.g., along a disabled axis).
     */
    STARTED_DISABLED_DRAG,

    /**
     * An exclusive possible drag occurred (i.e., one axis is disabled on the detector) and was
     * dragged outside of the drag threshold.
     */
    STARTED_DISABLED_DRAG_OUTSIDE_DRAG_SLOP,

    /**
     * Handle a swipe, which happens when pointer is released and the state is DRAGGING.
     * Dispatches event, notifies callbacks, then resets.
     */
    SWIPED,

    /**
     * Current touch is released.
     */
    RELEASED,

    /**
     * State transitions back immediately to RESTING without any further actions.
     */
    CANCELED
}
