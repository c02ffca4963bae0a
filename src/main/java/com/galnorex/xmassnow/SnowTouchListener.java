package com.galnorex.xmassnow;

import com.galnorex.motion.AnimationController;
import com.galnorex.motion.ScrollListenerAdapter;
import com.galnorex.motion.SpringAnimation;

/**
 * <p>
 * Snow touch detector.  This is the listener that receives 
 * user interactions, and updates the behaviour of the 
 * drifting snow, accordingly.
 */

class SnowTouchListener extends ScrollListenerAdapter {

	// fields

	final BaseScene scene;
	private final AnimationController behaviour;

	// constructor and methods

	SnowTouchListener(BaseScene scene, AnimationController behaviour) {
		this.scene = scene;
		this.behaviour = behaviour;
	}

	@Override
	public void onUpdate(float position, float velocity) {
		// re-register our snow behaviour with the scheduler
		scene.scheduler.remove(behaviour);
		scene.scheduler.add(behaviour);
	}

	@Override
	public void onStep(float position, float velocity) {
		// set the snow behaviour's target position to the current scroll position
		((SpringAnimation) behaviour.getAnimation()).setTarget(position);
	}
}
