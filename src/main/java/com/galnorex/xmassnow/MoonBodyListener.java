package com.galnorex.xmassnow;

import com.galnorex.motion.AnimationController;
import com.galnorex.motion.ScrollListenerAdapter;
import com.galnorex.motion.SpringAnimation;

/**
 * Links scroller output to the wind spring.
 */
class MoonBodyListener extends ScrollListenerAdapter {
	MoonBodyListener(MoonSnow moonSnow, AnimationController windListener) {
		this.owner = moonSnow;
		this.constraint = windListener;
	}

	@Override
	public void onUpdate(float value, float delta) {
		// re-register so the wind animation keeps running
		owner.scheduler.remove(constraint);
		owner.scheduler.add(constraint);
	}

	final MoonSnow owner;
	private final AnimationController constraint;

	/**
	 * Each scroller step retargets the spring, which then eases scrollPosition towards it.
	 */
	@Override
	public void onStep(float value, float delta) {
		((SpringAnimation) constraint.getAnimation()).setTarget(value);
	}
}
