/*
 * Scratch result shared between ScrollController and a SnapStrategy: trySnap resets it and stores
 * the target, then the strategy fills the low and high edges with their indexes. Negative infinity
 * and Integer.MIN_VALUE mark edges that are not set.
 */
package com.galnorex.animation2;

public class SnapState {
    protected float progress;
    protected int lowIndex;
    protected float lowPosition;
    protected int highIndex;
    protected float highPosition;
    protected float target;

    public SnapState() {
        lowIndex = Integer.MIN_VALUE;
        lowPosition = Float.NEGATIVE_INFINITY;
        highIndex = Integer.MIN_VALUE;
        highPosition = Float.NEGATIVE_INFINITY;
        target = Float.NEGATIVE_INFINITY;
    }

    /**
     * target is left as is; trySnap writes it right after.
     */
    public void reset() {
        lowIndex = Integer.MIN_VALUE;
        lowPosition = Float.NEGATIVE_INFINITY;
        highIndex = Integer.MIN_VALUE;
        highPosition = Float.NEGATIVE_INFINITY;
        progress = 0.0f;
    }
    public void setLow(int index, float position) {
        lowIndex = index;
        lowPosition = position;
    }
    public void setHigh(int index, float position) {
        highIndex = index;
        highPosition = position;
    }

}
