/*
 * Runs a free fling one frame at a time as a scheduled task. Each update picks a friction,
 * advances the scroller's friction model, and moves the scroller by the model's delta. It then
 * keeps going, hands off to a spring animation, or ends. Attach and detach keep the scroller's
 * flingActive flag current, and start must run before scheduling to clear the stop and snap flags.
 */
package com.galnorex.motion;

public class FlingAnimation implements TaskLifecycle {

    final Scroller scroller;
    protected boolean stopped, pendingSnap;
    protected int direction;

    protected FlingAnimation(Scroller scroller) {
        this.scroller = scroller;
    }

    public void cancel() {
        stopped = true;
    }

    @Override
    public void onAttached(TaskScheduler scheduler) {
        scroller.flingActive = true;
    }

    public void start(float velocity) {
        this.stopped = false;
        this.pendingSnap = false;
        // Zero means negative velocity and one means zero or positive; this later picks which snap
        // bound nearestSnapPoint checks first.
        this.direction = velocity < 0 ? 0 : 1;
    }

    @Override
    public boolean update(long elapsedTime) {
        if (stopped) return false;

        else if (pendingSnap) {
            scroller.notifyEnd();
            return false;
        }
        boolean outsideBounds = scroller.boundsEnabled && (scroller.position < scroller.lowerBound || scroller.position > scroller.upperBound);
        if (outsideBounds) {
            scroller.flingModel.setFriction(scroller.edgeFriction);
        } else {
            scroller.flingModel.setFriction(scroller.flingFriction);
        }

        scroller.flingModel.advance(elapsedTime);
        scroller.applyPosition(scroller.flingModel.getDelta(), false, 2);

        float newPosition = scroller.position;
        float velocity = scroller.flingModel.getVelocity();
        float jumpSpeed = Math.abs(velocity);

        // Outside the bounds the edge friction applies, and once speed drops below twice the snap
        // threshold the fling gives way to an animation back to the nearest bound.
        if (outsideBounds && jumpSpeed < scroller.snapThreshold * 2) {
            scroller.tryClamp();
            return false;
        } else if (scroller.snapEnabled && jumpSpeed < scroller.snapThreshold && scroller.computeSnap(newPosition)) {
            float snapTarget = scroller.nearestSnapPoint(direction == 1);

            scroller.animateTo(newPosition, snapTarget, velocity, elapsedTime);
            return false;
        }
        if (jumpSpeed < scroller.restThreshold) {
            scroller.velocity = 0;

            if (!scroller.animateSnap) {
                scroller.notifyEnd();
                return false;
            }

            pendingSnap = true;
        }
        return true;
    }

    @Override
    public void onDetached(TaskScheduler scheduler) {
        scroller.flingActive = false;
    }
}
