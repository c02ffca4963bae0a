/*
 * Snap strategy that brackets a position between the two neighbouring multiples of a fixed
 * interval and always reports success.
 */
package com.galnorex.animation2;

public class IntervalSnapStrategy implements SnapStrategy {

    private float interval;

    public IntervalSnapStrategy(float interval) {
        this.interval = interval;
    }

    @Override
    public boolean computeSnap(ScrollController scroller, float position, SnapState outResult) {
        float interval = this.interval;
        // floor keeps negatives right: position -0.5 with interval 1 gives index -1, low -1 and
        // high 0.
        int progressionInt = (int) Math.floor(position / interval);
        float start = progressionInt * interval;
        outResult.setLow(progressionInt, start);
        outResult.setHigh(progressionInt + 1, start + interval);
        return true;
    }
}
