/*
 * Receives the GestureEvents a TouchGestureDetector dispatches, along with that detector.
 */
package com.galnorex.animation2;

public interface GestureEventListener {

    void onGestureEvent(TouchGestureDetector tgd, GestureEvent gestureEvent);

}
