/*
 * Runs as a scheduled task that advances the scroller's spring model each frame and moves the
 * scroller to the spring value. Once the spring settles, it jumps to the exact target. Attach and
 * detach keep the scroller's snapActive flag current. reset must run before scheduling, and stop
 * makes the next update end the task.
 */
package com.galnorex.motion;

/** Moves the scroller along the spring model until it settles. */
public class SnapAnimation implements TaskLifecycle {

    final Scroller scroller;
    protected boolean paused, settling;

    protected SnapAnimation(Scroller scroller) {
        this.scroller = scroller;
    }

    public void reset() {
        paused = false;
        settling = false;
    }

    @Override
    public void onAttached(TaskScheduler scheduler) {
        scroller.snapActive = true;
    }

    @Override
    public boolean update(long elapsedTime) {
        if (paused) return false;

        else if (settling) {
            scroller.notifyEnd();
            return false;
        }
        scroller.springModel.advance(elapsedTime);

        if (!scroller.springModel.isSettled()) scroller.applyPosition(scroller.springModel.getValue() - scroller.position, false, 3);
        else {
            // Jumping lands exactly on the target instead of the last spring value and clears the
            // sampled velocity.
            scroller.jumpTo(scroller.springModel.getTarget());
            scroller.velocity = 0;

            if (!scroller.animateSnap) {
                scroller.notifyEnd();
                return false;
            }

            settling = true;
        }
        return true;
    }

    /** Stops the model updates. */
    public void stop() {
        this.paused = true;
    }

    @Override
    public void onDetached(TaskScheduler scheduler) {
        scroller.snapActive = false;
    }
}
