/*
 * Contract for bracketing a position: fill outState and return whether snapping applies.
 */
package com.galnorex.animation2;

public interface SnapStrategy {
    public boolean computeSnap(ScrollController controller, float value, SnapState outState);
}
