/*
 * Receives each gesture event that a TouchGestureDetector reports through notifyGesture.
 */
package com.galnorex.motion;

public interface GestureListener {
	void onGesture(TouchGestureDetector instance, GestureEvent type); 
}
