/*
 * Drives one fling frame by frame for ScrollController. start arms the task, the scheduler calls
 * onFrame each frame, and returning false ends it, so onTaskEnd clears flingRunning. Each frame
 * advances the controller's flinger and moves the position by its delta. The frame then hands off
 * to a spring (snap-back or snap point), stops on low speed, or continues.
 */
package com.galnorex.animation2;

public class FlingTask implements TaskListener {
    final ScrollController scroller;
    protected boolean finished;

    protected int direction;
    protected boolean settled;

    protected FlingTask(ScrollController scroller) {
        this.scroller = scroller;
    }

    /**
     * Sets finished so any later onFrame returns false and the scheduler drops the task.
     */
    public void cancel() {
        finished = true;
        scroller.flinger.snapToTarget();
    }
    public void start(float velocity) {
        this.finished = false;
        settled = false;
        // Direction is 1 for zero or positive velocity and 0 for negative; onFrame passes
        // direction == 1 to findSnapPoint.
        direction = !(velocity < 0) ? 1 : 0;
    }

    @Override
    public void onTaskStart(TaskScheduler scheduler) {
        scroller.flingRunning = true;
    }

    @Override
    public boolean onFrame(long timeStamp) {
        if(finished) {
            return false;
        }
        final ScrollController scroller = this.scroller;
        boolean outOfBounds;

        // Reached one frame after speed fell below flingMinVelocity with snapOnEnd set, so
        // listeners hear the final position on a separate frame.
        if(settled) {
            scroller.notifyPositionChanged();
            return false;
        }

        // outOfBounds is taken before this frame's move. Inside the bounds the flinger uses
        // snapFlingFactor as friction; outside it uses outOfBoundsSpeed (24 by default).
        if (!(outOfBounds = scroller.hasBounds && (scroller.position < scroller.minBound || scroller.position > scroller.maxBound))) {
            scroller.flinger.setFriction(scroller.snapFlingFactor);
        } else {
            scroller.flinger.setFriction(scroller.outOfBoundsSpeed);
        }

        scroller.flinger.advanceTo(timeStamp);
        scroller.moveBy(scroller.flinger.getDelta(), false, 2);
        float position = scroller.position;
        float velocity = scroller.flinger.getVelocity();
        float speed = Math.abs(velocity);

        // With the defaults snapDistance is 2.5, so an out-of-bounds fling hands off to the bounds
        // spring once speed drops below 5.
        if (outOfBounds && speed < scroller.snapDistance * 2f) {
            scroller.snapBackToBounds();
            return false;
        }

        if (scroller.snapEnabled && speed < scroller.snapDistance && scroller.trySnap(position)) {
            float snapPoint = scroller.findSnapPoint(direction == 1);
            scroller.animateWithBounds(position, snapPoint, velocity, timeStamp);
            return false;
        }

        if (speed < scroller.flingMinVelocity) {
            scroller.velocity = 0;
            if(!scroller.snapOnEnd) {
                scroller.notifyPositionChanged();
                return false;
            }
            settled = true;
        }
        return true;
    }

    @Override
    public void onTaskEnd(TaskScheduler scheduler) {
        scroller.flingRunning = false;
    }
}
