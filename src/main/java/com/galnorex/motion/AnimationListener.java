/*
 * Receives the start and end callbacks that an AnimationController fires for its animation.
 */
package com.galnorex.motion;

public interface AnimationListener {
	public void onAnimationStart(AnimationController controller, Animation animation);
	public void onAnimationEnd(AnimationController controller, Animation animation);
}
