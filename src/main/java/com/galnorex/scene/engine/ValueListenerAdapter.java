package com.galnorex.scene.engine;

/** A simple adapter that will fill all {@link ValueListener} methods with empty implementations. */
public abstract class ValueListenerAdapter implements ValueListener {
    /**
     * Subclasses override only the callbacks they need, because every method here does nothing by
     * default.
     */
    @Override
    public void onFloatValue(Component source, float newValue) { /* override */ }// change float


    @Override
    public void onTextValue(Component source, String newValue) { /* override */ }// change String
}
