/*
 * Runs the controller's spring frame by frame. Each onFrame advances the SpringAnimator and moves
 * the position to its value, and once the spring is at rest it jumps to the exact target.
 * Returning false ends the task, whose onTaskEnd clears springRunning.
 */
package com.galnorex.animation2;

public class SnapTask implements TaskListener {
    final ScrollController scroller;
    protected boolean settled;
    protected boolean finished;

    protected SnapTask(ScrollController scroller) {
        this.scroller = scroller;
    }

    public void reset() {
        finished = false;
        settled = false;
    }

    @Override
    public void onTaskStart(TaskScheduler scheduler) {
        scroller.springRunning = true;
    }

    @Override
    public boolean onFrame(long timeStamp) {
        if(finished) {
            return false;
        }
        final ScrollController scroller = this.scroller;

        // An extra frame after rest when snapOnEnd is set, after which listeners get the final
        // position.
        if (settled) {
            scroller.notifyPositionChanged();
            return false;
        }

        final SpringAnimator spring = scroller.spring;
        spring.advanceTo(timeStamp);

        if (spring.isAtRest()) {
            // flingTo lands exactly on the target rather than on the spring's near-rest value.
            scroller.flingTo(spring.getTarget());
            scroller.velocity = 0;
            if(!scroller.snapOnEnd) {
                scroller.notifyPositionChanged();
                return false;
            }
            settled = true;
        } else {
            scroller.moveBy(spring.getPosition() - scroller.position, false, 3);
        }
        return true;
    }

    @Override
    public void onTaskEnd(TaskScheduler scheduler) {
        scroller.springRunning = false;
    }

    public void cancel() {
        finished = true;
        scroller.spring.snapToTarget();
    }
}
