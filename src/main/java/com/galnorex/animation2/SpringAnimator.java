package com.galnorex.animation2;

/**
 * Spring motion pulling the position toward the target.
 */
public class SpringAnimator extends Motion {

    protected float stiffness, dampingCoefficient, dampingRatio;

    public SpringAnimator() {
        this(100.0f, 0.75f);
    }

    public SpringAnimator(float stiffness, float dampingRatio) {
        setSpringParams(stiffness, dampingRatio);
    }

    @Override
    protected void step(int milliseconds) {

        // Velocity is in units per second, so the step is converted from milliseconds.
        float sec = (float) milliseconds / 1000.0f;

        // Calculate acceleration
        float a = getDistanceToTarget() * stiffness - dampingCoefficient * velocity;

        // Advance the position
        float est = position + (velocity * sec + 0.5f * a * sec * sec);
        position = est;

        // First half of the velocity update
        est = velocity + 0.5f * a * sec;

        // Re-acceleration
        float a2 = getDistanceToTarget() * stiffness - dampingCoefficient * est;

        est += 0.5f * a2 * sec;
        velocity = est;


    }

    public void setSpringParams(float stiffness, float dampingRatio) {
        this.stiffness = stiffness;
        this.dampingRatio = dampingRatio;
        // Critical damping is 2*sqrt(stiffness); with the defaults, 2*0.75*10 gives 15.
        this.dampingCoefficient = 2.0f * dampingRatio * (float)Math.sqrt(stiffness);
    }

    @Override
    public boolean hasTarget() {
        return true;
    }

    /**
     * A spring is at rest if its position is within the threshold of the target
     * and, when underdamped, its velocity is below the velocity threshold.
     */
    @Override
    public boolean isAtRest() {

        boolean atThreshold,
                atRest = atThreshold = Math.abs(position - target) < positionThreshold;

        // We only need to check velocity if it's underdamped
        if ( dampingRatio < 1.0f)
            atRest = Math.abs(velocity) < velocityThreshold && atThreshold;

        return atRest;
    }
}
