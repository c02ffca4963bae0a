/*
 * Component asked first, before its children; returning true ends dispatch in that branch.
 */
package com.galnorex.scene.engine;

import android.view.MotionEvent;

public interface TouchFocusable {
	boolean onTouch(MotionEvent ev);
	
	boolean onHover(MotionEvent ev);
}
