package com.galnorex.motion;

/** A snapping strategy with snap positions at fixed intervals. */
public class IntervalSnapStrategy implements SnapStrategy {

    private float interval;

    /** Creates an IntervalSnapStrategy.
     * @param interval the distance between snap positions. */
    public IntervalSnapStrategy(float interval) {
        this.interval = interval;
    }

    /** Assigns the snap positions enclosing the provided position. */
    @Override
    public boolean computeSnap(Scroller scroller, float position, SnapBounds snapBounds) {
        // Floor rather than truncation keeps negative positions in the right cell: -0.5 with
        // interval 1 gives index -1 and bounds -1 and 0.
        int currentIndex = (int) Math.floor(position / interval);
        float lowerBound = currentIndex * interval;

        snapBounds.setLower(currentIndex, lowerBound);
        snapBounds.setUpper(currentIndex + 1, lowerBound + interval);
        // Every position yields bounds, so snapping with this strategy never falls through.
        return true;
    }
}
