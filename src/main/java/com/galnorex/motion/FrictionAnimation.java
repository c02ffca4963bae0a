/*
 * Slows a value by friction alone, with no target, so it counts as settled once its speed drops
 * below the velocity threshold.
 */
package com.galnorex.motion;

public class FrictionAnimation extends Animation {
	protected float friction;
	
	public FrictionAnimation(float friction) {
		setFriction(friction);
	}
	
	/**
	 * Half-step integration with a deceleration proportional to speed: friction 2, velocity 100
	 * and a 10 ms step move the value by 0.99 and leave the velocity at 98.01.
	 */
	@Override
	protected void step(int millis) {
		float delta = millis / 1000.0f;
		float acceleration = (-friction * velocity);
		value += velocity * delta + 0.5f * acceleration * delta * delta;
		velocity += acceleration * 0.5f * delta;
		acceleration = (-friction * velocity);
		velocity += 0.5f * acceleration * delta;
	}
	
	@Override
	public boolean isSettled() {
		return Math.abs(velocity) < velocityThreshold;
	}
	
	public void setFriction(float friction) {
		this.friction = friction;
	}

	@Override
	public boolean hasTarget() {
		return false;
	}
}
