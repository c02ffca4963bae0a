package com.galnorex.scene.engine;

/**
 * This interface receives float and text value changes of a component.
 * @see Component
 * @see EventDispatcher
 */
public interface ValueListener {
    /**
     * This is called when the source's float value changes.
     */
    public void onFloatValue(Component source, float newValue);


    public void onTextValue(Component source, String newValue);
}
