/*
 * Runs on the detector's Handler after the long-press timeout; if the touch is still PRESSED it
 * reports LONG_PRESSED and asks each callback, moving the detector to LONG_PRESSED if any accepts.
 */
package com.galnorex.animation2;

import android.view.MotionEvent;

public final class LongPressChecker implements Runnable {

    private MotionEvent event;

    final TouchGestureDetector detector;

    protected LongPressChecker(TouchGestureDetector detector) {
        this.detector = detector;
    }

    public void setEvent(MotionEvent ev) {
        event = ev;
    }

    @Override
    public void run() {
        if (detector.state == GestureState.PRESSED) {
            detector.dispatchEvent(GestureEvent.LONG_PRESSED);
            int count = detector.listeners.size();
            for (int i = 0; i < count; i++) {
                if (((TouchCallback)detector.listeners.get(i)).onLongPress(detector.downX, detector.downY, event)) {
                    detector.state = GestureState.LONG_PRESSED;
                }
            }
            // Drops the touch-down event so it isn't held until the next press.
            setEvent(null);
        }
    }

}
