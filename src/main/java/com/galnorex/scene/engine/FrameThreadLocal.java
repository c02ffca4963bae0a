/*
 * Gives each thread its own Transformation, created on its first get, which Scene.getFrame hands
 * out for reuse.
 */
package com.galnorex.scene.engine;

public class FrameThreadLocal extends ThreadLocal {

	protected FrameThreadLocal() {}

	protected Transformation createFrame() {
	    return new Transformation();
	}

	@Override
	protected Object initialValue() {
	    return createFrame();
	}
}
