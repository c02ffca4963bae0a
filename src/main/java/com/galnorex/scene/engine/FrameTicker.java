/*
 * Task scheduler that drives a Scene's frames: adding a task asks the scene for a frame, and each
 * frame callback runs the scheduler's tasks at the given time.
 */
package com.galnorex.scene.engine;

import com.galnorex.animation2.FrameCallback;
import com.galnorex.animation2.TaskScheduler;

public class FrameTicker extends TaskScheduler implements FrameCallback {
	private final Scene scene;
	
	public FrameTicker(Scene scene) {
		this.scene = scene;
		
	}
	
	@Override
	protected void onTaskAdded(FrameCallback callback) {
		scene.requestFrame();
	}
	
	@Override
	public boolean onFrame(long time) {
		runFrameAt(time);
		return true;
	}
}
