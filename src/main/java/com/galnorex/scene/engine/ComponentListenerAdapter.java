/*
 * Gives each ComponentListener callback an empty body, so a subclass overrides only the node
 * events it needs.
 */
package com.galnorex.scene.engine;

/**
 * Component listener all methods are blank: sub class to override.
 */
@SuppressWarnings({"UnusedDeclaration"})
public abstract class ComponentListenerAdapter implements ComponentListener {

    @Override
    public void onAttach(GestureNode receiver) { }

    @Override
    public void onPress(GestureNode receiver, float x, float y) { }

    @Override
    public void onDetach(GestureNode receiver) { }

    @Override
    public void onRelease(GestureNode receiver, float x, float y) { }

    @Override
    public void onMove(GestureNode receiver, float x, float y) { }

    @Override
    public void onDrag(GestureNode receiver, float x, float y) { }

    // Cancel is also ignored, so a subclass that acts on press should override it to undo that
    // work.
    @Override
    public void onCancel(GestureNode receiver, float x, float y) { }
}
