/*
 * Component that handles touch and hover itself; Scene never dispatches to its children.
 */
package com.galnorex.scene.engine;

import android.view.MotionEvent;

public interface TouchConsumer {
	boolean onTouch(MotionEvent ev);
	
	boolean onHover(MotionEvent ev);
}
