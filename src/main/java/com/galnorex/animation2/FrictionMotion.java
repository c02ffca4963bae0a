/*
 * Slows a targetless Motion with drag proportional to velocity: each step moves position by the
 * current speed and shrinks that speed until it falls below the velocity threshold.
 */
package com.galnorex.animation2;

public class FrictionMotion extends Motion {

    protected float friction;

    public FrictionMotion(float friction) {
        super();
        setFriction(friction);
    }

    @Override
    protected void step(int deltaMs) {
        float deltaSec = ((float)deltaMs)/1000;

        float posMultiplier = -friction;
        float velMultiplier = -friction*0.5f;

        float posAcceleration = posMultiplier * velocity;

        // With friction 2, velocity 100 and a 10 ms step: acceleration -200, position grows 0.99,
        // velocity falls to 99, then 98.01.
        position += velocity*deltaSec + 0.5f*posAcceleration*deltaSec*deltaSec;
        velocity = posAcceleration*0.5f*deltaSec + velocity;
        velocity = deltaSec*(velMultiplier*velocity) + velocity;
    }

    @Override
    public boolean isAtRest() {
        return Math.abs(velocity) < velocityThreshold;
    }

    public void setFriction(float value) {
        friction = value;
    }

    @Override
    public boolean hasTarget() {
        return false;
    }
}
