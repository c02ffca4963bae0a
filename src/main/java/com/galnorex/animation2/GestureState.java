package com.galnorex.animation2;

/**
 * States of TouchGestureDetector; RESTING is the only state without an active touch.
 */
public enum GestureState {

    /**
     * Ready to process an actual touch input
     */
    RESTING,

    /**
     * Currently pressed, but not yet dragged
     */
    PRESSED,

    /**
     * LONG_PRESSED is a sub-state of pressed
     */
    LONG_PRESSED,

    /**
     * Currently dragging
     */
    DRAGGING,

    /**
     * Pressed and moved beyond touch slop in a way that doesn't start a drag
     */
    DISABLED_DRAG,

    /**
     * Something disabled the drag and it was dragged outside of slop
     */
    DISABLED_DRAG_OUTSIDE_DRAG_SLOP
}
