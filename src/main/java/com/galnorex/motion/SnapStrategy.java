package com.galnorex.motion;

/** Used by the {@link Scroller} to calculate the snap bounds around a given position. */
public interface SnapStrategy {

    /** Calculates the snap bounds around the provided position.
     * 
     * @param position the scroll position for which snap bounds are required.
     * @param bounds the wrapper object to which the result is assigned.
     * @param scroller the scroller. */
    boolean computeSnap(Scroller scroller, float position, SnapBounds bounds);
}
