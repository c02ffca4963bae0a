/*
 * Drives a Motion frame by frame as a TaskListener: the first onFrame notifies start, then each
 * frame either advances the motion and passes position and delta to onUpdate, or, once it rests or
 * is forced, snaps it to its target with zero velocity. While animated, stopping waits one frame:
 * finishing is set, and the next frame resets and notifies stop only if the motion is still at
 * rest, returning false.
 */
package com.galnorex.animation2;

import java.util.ArrayList;

public abstract class MotionDriver implements TaskListener {

    protected ArrayList listeners;
    protected boolean active;

    /**
     * started marks that start was notified for this run, forced makes the next frame snap
     * regardless of rest, and finishing marks a snap awaiting its rest check.
     */
    protected boolean started, forced, finishing;

    protected final Motion motion;

    protected boolean stopWhenSettled;

    protected boolean animated;

    public MotionDriver(Motion motion) {
        this.motion = motion;
        this.stopWhenSettled = true;
        animated = true;
    }

    /**
     * Jumps to the target when there is one and stops the motion; while animated, it defers
     * stopping to the next frame's rest check.
     */
    private boolean tickMotion() {
        if (motion.hasTarget()) {
            motion.setPosition(motion.getTarget());
        }
        motion.setVelocity(0);
        onUpdate(motion, motion.getPosition(), motion.getDelta());

        if (animated) {
            finishing = true;
            return false;
        } else {
            reset();
            notifyStop();
            return true;
        }
    }

    protected void reset() {
        started = false;
        forced = false;
        finishing = false;
        motion.reset();
    }

    public void onStart(Motion motion) {

    }

    public abstract void onUpdate(Motion motion, float position, float delta);

    @Override
    public void onTaskStart(TaskScheduler scheduler) {
        active = true;
    }

    @Override
    public boolean onFrame(long timeMs) {
        if (!started) {
            started = true;
            notifyStart();
        }

        boolean activeResult = true;

        // If the motion is not at rest by the next frame, finishing is dropped and the frame
        // carries on as a normal advance, or another snap if forced.
        if (finishing) {
            if (motion.isAtRest()) {
                reset();
                notifyStop();
                return false;
            } else {
                finishing = false;
            }
        }

        if ((stopWhenSettled && motion.isAtRest()) || forced) {
            if (tickMotion()) {
                activeResult = false;
            }
        } else {
            motion.advanceTo(timeMs);
            onUpdate(motion, motion.getPosition(), motion.getDelta());
        }

        return activeResult;
    }

    protected void notifyStart() {
        onStart(motion);
        // Listeners may be null, in which case only onStart runs.
        int count = listeners != null ? listeners.size() : 0;
        for (int i = 0; i < count; i++) {
            ((MotionListener)listeners.get(i)).onMotionStart(this, motion);
        }
    }

    public void onStop(Motion motion) {

    }

    @Override
    public void onTaskEnd(TaskScheduler scheduler) {
        active = false;
        reset();
    }

    protected void notifyStop() {
        onStop(motion);
        int count = listeners != null ? listeners.size() : 0;
        for (int i = 0; i < count; i++) {
            ((MotionListener)listeners.get(i)).onMotionStop(this, motion);
        }
    }

    public Motion getMotion() {
        return motion;
    }

}
