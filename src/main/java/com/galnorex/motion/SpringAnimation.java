/*
 * Pulls a value toward its target with a damped spring of unit mass, so it always reports a
 * target.
 */
package com.galnorex.motion;

public class SpringAnimation extends Animation {
	protected float stiffness;
	protected float damping;
	protected float dampingRatio;

	public SpringAnimation() {
		this(100, 0.75f);
	}

	public SpringAnimation(float stiffness, float dampingRatio) {
		configure(stiffness, dampingRatio);
	}
	
	/**
	 * The damping coefficient is 2 * ratio * sqrt(stiffness); the defaults 100 and 0.75 give 15.
	 */
	public void configure(float stiffness, float dampingRatio) {
		this.stiffness = stiffness;
		this.dampingRatio = dampingRatio;
		this.damping = 2 * dampingRatio * (float) Math.sqrt(stiffness);
	}

	@Override
	protected void step(int millis) {
		float delta = millis / 1000.0f;
		// Acceleration is the spring pull toward the target minus damping. It is evaluated again
		// after the position moves, for the second half-step of velocity.
		float acceleration = (stiffness * getDistanceToTarget()) - (damping * velocity);
		value += velocity * delta + 0.5f * acceleration * delta * delta;
		velocity += acceleration * 0.5f * delta;
		acceleration = (stiffness * getDistanceToTarget()) - (damping * velocity);
		velocity += 0.5f * acceleration * delta;
	}
	
	@Override
	public boolean isSettled() {
		boolean positionFlag = Math.abs(value - target) < positionThreshold;
		
		// A ratio below 1 lets the spring overshoot, so speed must also be small; at 1 or above,
		// only the distance to the target is checked.
		if (dampingRatio < 1.0f) {
			boolean velocityFlag = Math.abs(velocity) < velocityThreshold;
			return velocityFlag && positionFlag;
		} else {
			return positionFlag;
		}
	}
	
	@Override
	public boolean hasTarget() {
		return true;
	}
}
