/*
 * Lists the phases a TouchGestureDetector moves through between press and release.
 */
package com.galnorex.motion;

public enum GestureState {
	
	RESTING, // waiting 
	PRESSED, 
	LONG_PRESSED, 
	DRAGGING, 
	DISABLED_DRAG,
	DISABLED_DRAG_OUTSIDE_DRAG_SLOP;
	
	
}
