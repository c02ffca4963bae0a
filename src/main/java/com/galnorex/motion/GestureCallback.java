package com.galnorex.motion;

/**
 * Per-gesture callbacks from TouchGestureDetector with positions in screen coordinates.
 */
public interface GestureCallback {

    void onPress(float x, float y);

    void onDragStart(float dx, float dy);

    /**
     * Receives both the current position and the step since the previous drag event.
     */
    void onDrag(float x, float y, float dx, float dy);

    void onSwipe(float x, float y, float velocityX, float velocityY);

    void onTap(float x, float y);

    void onRelease();

    /**
     * Returning true moves the detector into LONG_PRESSED.
     */
    boolean onLongPress(float x, float y);

}
