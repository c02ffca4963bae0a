/*
 * Runs one posted frame of a Scene. It clears frameQueued first, so a requestFrame call during the
 * update, or from the active-task check, can post the next frame.
 */
package com.galnorex.scene.engine;

public class FrameRunnable implements Runnable {
	final Scene scene;
	
	protected FrameRunnable(Scene scene) {
		this.scene = scene; 
	}

	@Override
	public void run() {
		scene.frameQueued = false;
		scene.update();
		if (scene.timeline.hasActiveTasks()) {
			scene.requestFrame();
		}
		scene.processPending();
	}
}
