package com.galnorex.scene.engine;

/**
 * Interface for {@link Component} listeners that nmeed to be notified of position updates / changes.
 * @see Component
 */
public interface PositionListener {
    /**
     * This is called with the component's new x and y position.
     */
    public void onPosition(Component node, float newX, float newY);
}
