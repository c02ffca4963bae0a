package com.galnorex.scene.engine;

/**
 * Interface for {@link Component} listeners that need to be notified of single value switches. (e.g., On -> Off).
 * @see Component
 */
public interface ToggleListener {
    /**
     * The consumed flag tells the listener whether the toggle event was consumed.
     */
    public void onSelect(Component source, boolean consumed);

    public void onDeselect(Component source, boolean consumed);
}
