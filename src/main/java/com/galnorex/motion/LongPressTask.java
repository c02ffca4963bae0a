/*
 * When run while its detector is still PRESSED, reports a long press and offers the press-down
 * position to each callback. Any callback that returns true moves the detector to LONG_PRESSED. In
 * any other state, run does nothing.
 */
package com.galnorex.motion;

public final class LongPressTask implements Runnable {

	final TouchGestureDetector detector;

	protected LongPressTask (TouchGestureDetector detector) {
		this.detector = detector;
	}
	
	@Override
	public void run() {
		if (detector.state == GestureState.PRESSED) {

			detector.notifyGesture(GestureEvent.LONG_PRESSED);

			for (int i = 0, n = detector.listeners.size(); i < n; i++) {
				GestureCallback listener = (GestureCallback) detector.listeners.get(i);
				if (listener.onLongPress(detector.downX, detector.downY))					
					detector.state = GestureState.LONG_PRESSED;
			}
		}
	}
	
}
