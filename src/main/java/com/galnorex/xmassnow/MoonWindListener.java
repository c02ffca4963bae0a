/*
 * Adapts a SpringAnimation to the moon scene: apply casts the animation and forwards it to onWind,
 * which writes the spring's current value into owner.scrollPosition for render to pan with.
 */
package com.galnorex.xmassnow;

import com.galnorex.motion.AnimationController;
import com.galnorex.motion.Animation;
import com.galnorex.motion.SpringAnimation;

class MoonWindListener extends AnimationController {
	MoonWindListener(MoonSnow moonSnow, SpringAnimation springAnimation) {
		super(springAnimation);
		this.owner = moonSnow;
	}

	@Override
	public void apply(Animation animation, float value, float delta) {
		onWind((SpringAnimation) animation, value, delta);

	}

	public void onWind(SpringAnimation windAnimation, float value, float delta) {
		owner.scrollPosition = value;

	}

	final MoonSnow owner;

}
