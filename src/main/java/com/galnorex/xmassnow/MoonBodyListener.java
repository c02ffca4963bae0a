/*
 * Connects the scroller to the wind spring: each step sets the spring's target to the scroll
 * position, and each update removes and re-adds the wind controller on owner's scheduler.
 */
package com.galnorex.xmassnow;

import com.galnorex.motion.AnimationController;
import com.galnorex.motion.ScrollListenerAdapter;
import com.galnorex.motion.SpringAnimation;

class MoonBodyListener extends ScrollListenerAdapter {
	MoonBodyListener(MoonSnow moonSnow, AnimationController windListener) {
		this.owner = moonSnow;
		this.windAnimation = windListener;
	}

	@Override
	public void onUpdate(float position, float velocity) {
		// re-register so the wind animation keeps running
		owner.scheduler.remove(windAnimation);
		owner.scheduler.add(windAnimation);
	}

	final MoonSnow owner;
	private final AnimationController windAnimation;

	@Override
	public void onStep(float position, float velocity) {
		((SpringAnimation) windAnimation.getAnimation()).setTarget(position);
	}
}
