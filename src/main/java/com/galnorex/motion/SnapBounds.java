/*
 * Holds the result of one snap computation: the queried position, the snap positions below and
 * above it with their indices, and a threshold fraction the scroller uses to choose between them.
 */
package com.galnorex.motion;

/** Wrapper object for maintaining position, snapping page index, and snapping page lower and upper bounds. */
public class SnapBounds {

    protected float position, lowerBound;
    protected int lowerIndex;
    protected float upperBound;
    protected int upperIndex;
    protected float threshold;

    public SnapBounds() {
        this.lowerIndex = Integer.MIN_VALUE;
        this.lowerBound = Float.NEGATIVE_INFINITY;
        this.upperIndex = Integer.MIN_VALUE;
        this.upperBound = Float.NEGATIVE_INFINITY;
        this.position = Float.NEGATIVE_INFINITY;
    }

    /**
     * Clears the bounds, indices and threshold but keeps position, which the scroller sets right
     * after each reset.
     */
    public void reset() {
        this.lowerIndex = Integer.MIN_VALUE;
        this.lowerBound = Float.NEGATIVE_INFINITY;
        this.upperIndex = Integer.MIN_VALUE;
        this.upperBound = Float.NEGATIVE_INFINITY;
        this.threshold = 0;
    }

    public void setLower(int lowerIndex, float lowerBound) {
        this.lowerIndex = lowerIndex;
        this.lowerBound = lowerBound;
    }

    public void setUpper(int upperIndex, float upperBound) {
        this.upperIndex = upperIndex;
        this.upperBound = upperBound;
    }
}
