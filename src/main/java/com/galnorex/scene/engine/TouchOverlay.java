/*
 * Scene layer that sees touches before the tree and draws above it.
 */
package com.galnorex.scene.engine;

import android.graphics.Canvas;
import android.view.MotionEvent;

public interface TouchOverlay {
	boolean touch(MotionEvent ev);
	
	void draw(Canvas canvas);
}
