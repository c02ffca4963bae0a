package com.galnorex.xmassnow;

import com.galnorex.motion.AnimationController;
import com.galnorex.motion.Animation;
import com.galnorex.motion.SpringAnimation;

/**
 * <p>
 * Drifting Snow listener for the snow particle system.  The current
 * value of the spring animation is applied as the flow speed of the snow.
 */

class SnowFlowListener extends AnimationController {

	// fields

	final BaseScene scene;
	
	// constructor and methods

	SnowFlowListener(BaseScene scene, SpringAnimation behaviour) {
		super(behaviour);
		this.scene = scene;
	}

	/**
	 * Only the spring position is used; velocity is ignored.
	 */
	public void applyFlowSpeed(SpringAnimation animation, float position, float velocity) {
		// the spring's current position represents the snow's speed
		this.scene.scrollPosition = position;
	}
	
	@Override
	public void apply(Animation behaviour, float position, float velocity) {
		// This cast relies on the controller only ever being built around a SpringAnimation, as
		// the constructor requires.
		applyFlowSpeed((SpringAnimation) behaviour, position, velocity);
	}
}
