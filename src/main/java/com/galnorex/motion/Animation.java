/*
 * Models one float that changes over time through fixed simulation steps, with subclasses
 * supplying the physics in step and saying whether a target exists. Callers pass absolute times to
 * advance, which simulates the gap since the previous call in slices of at most 10 ms and records
 * how far the value moved. Thresholds on speed and on distance to target decide when the motion
 * counts as settled.
 */
package com.galnorex.motion;

public abstract class Animation {
	protected float value;
	protected float velocity;
	protected float previousValue;
	protected float target;
	protected float delta;
	
	protected long lastTime;
	
	protected float velocityThreshold = 0.010000001f;
	protected float positionThreshold = 0.001f;
	
	protected Animation() {
		reset();
	}

	/**
	 * A lastTime of -500 makes the first advance after a reset see a gap of at least 500 ms for
	 * any time of zero or more, so that call only records the time. previousValue is synced so
	 * that call reports no movement unless setValue ran in between.
	 */
	public void reset() {
		lastTime = -500;
		previousValue = value;
	}
	
	public void setValue(float value) {
		this.value = value;
	}
	
	protected abstract void step(int millis);

	public void advance(long time) {
		long millis = time - lastTime;
		
		// Gaps of 500 ms or more, such as after a pause, are skipped instead of simulated.
		if (millis >= 500)
			millis = 0;

		// A 25 ms gap runs steps of 10, 10 and 5 ms.
		for (; millis > 0; millis -= 10) {
			int stepMillis = Math.min((int) millis, 10);
			step(stepMillis);
		}
		
		delta = value - previousValue;
		previousValue = value;
		lastTime = time;
	}
	
	public float getValue() {
		return value;
	}
	
	public void setVelocity(float velocity) {
		this.velocity = velocity;
	}
	
	public float getDelta() {
		return delta;
	}
	
	public void setVelocityThreshold(float threshold) {
		this.velocityThreshold = threshold;
	}

	public float getVelocity() {
		return velocity;
	}

	public void setPositionThreshold(float threshold) {
		this.positionThreshold = threshold;
	}
	
	public void setTarget(float target) {
		this.target = target;
	}
	
	public boolean isSettled() {
		boolean velocityFlag = Math.abs(velocity) < velocityThreshold;
		boolean positionFlag = Math.abs(value - target) < positionThreshold;
		return velocityFlag && positionFlag;
	}
	
	public float getTarget() {
		return target;
	}
	
	public float getDistanceToTarget() {
		return target - value;
	}
	
	public abstract boolean hasTarget();

}
