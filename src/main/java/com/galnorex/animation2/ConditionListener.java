package com.galnorex.animation2;

/**
 * Notified when a ConditionTracker's combined value flips.
 */
public interface ConditionListener {

    /**
     * Called when the composite value changes.
     *
     * @param source    The tracker whose value changed.
     * @param value     The new composite value.
     */
    public void onChanged(ConditionTracker source, boolean value);
}
