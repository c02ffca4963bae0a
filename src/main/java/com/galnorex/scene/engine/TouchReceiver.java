/*
 * Fallback handler, asked only when neither the component nor its children took the event.
 */
package com.galnorex.scene.engine;

import android.view.MotionEvent;

public interface TouchReceiver {
	boolean onTouch(MotionEvent ev);

	boolean onHover(MotionEvent ev);
}
