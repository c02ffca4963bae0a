/*
 * Holds a one-dimensional position, velocity and target that a subclass's step moves forward.
 * advanceTo turns elapsed time into steps of at most 10 ms and records the position change since
 * the previous call as the delta; isAtRest compares speed and distance to target against their
 * thresholds.
 */
package com.galnorex.animation2;

public abstract class Motion {

    protected long lastTime;

    protected float position;
    protected float target;
    protected float velocity;

    protected float positionThreshold = 0.001f;
    protected float velocityThreshold = 0.010000001f;

    protected float lastDelta, lastPosition;

    protected Motion() {
        reset();
    }

    public void reset() {
        // Starting 500 ms back makes the first advanceTo after reset see a gap of at least 500 ms,
        // so it takes no steps and only records the time.
        lastTime = -500;
        lastPosition = position;
    }

    public void setPosition(float value) {
        position = value;
    }

    protected abstract void step(int deltaMs);

    public void advanceTo(long timeMs) {
        long deltaMs = timeMs - lastTime;
        // If it's been too long, or it's the first run
        if (deltaMs >= 500) {
            deltaMs = 0;
        }
        // A 25 ms gap runs steps of 10, 10 and 5 ms; a gap of zero, a negative one or one of 500
        // ms or more runs none.
        while (deltaMs > 0) {
            step(Math.min((int)deltaMs, 10));
            deltaMs -= 10;
        }
        // The delta is the position change since the previous advanceTo or reset, including any
        // setPosition made in between.
        lastDelta = position - lastPosition;
        lastPosition = position;
        lastTime = timeMs;
    }

    public float getPosition() {
        return position;
    }

    public void setVelocity(float value) {
        velocity = value;
    }

    public float getDelta() {
        return lastDelta;
    }

    public void setVelocityThreshold(float value) {
        velocityThreshold = value;
    }

    public float getVelocity() {
        return velocity;
    }

    public void setPositionThreshold(float value) {
        positionThreshold = value;
    }

    public void setThresholds(float value) {
        // For example, 0.001 gives a position threshold of 0.001 and a velocity threshold of 0.01.
        velocityThreshold = value * 10;
        positionThreshold = value;
    }

    public boolean isAtRest() {
        boolean velocityRest = Math.abs(velocity) < velocityThreshold;
        boolean distanceRest = Math.abs(position - target) < positionThreshold;
        return velocityRest && distanceRest;
    }

    public void snapToTarget() {
        if (hasTarget()) {
            position = target;
        }
        velocity = 0;
    }

    public abstract boolean hasTarget();

    public void setTarget(float value) {
        target = value;
    }

    public float getTarget() {
        return target;
    }

    public float getDistanceToTarget() {
        return target - position;
    }
}
