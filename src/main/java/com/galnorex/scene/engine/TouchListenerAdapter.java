/*
 * Implements TouchListener with bodies that handle nothing, so a subclass overrides only the
 * callbacks it needs.
 */
package com.galnorex.scene.engine;

import android.view.MotionEvent;

/**
 * An Adapter on which to implement TouchListener.
 * @see TouchListener
 */
@SuppressWarnings({"UnusedDeclaration"})
public abstract class TouchListenerAdapter implements TouchListener {
    @Override
    public boolean onTouch(TouchComponent gesture, int event, boolean pressed, float x, float y, MotionEvent motion) {
        // Returning false leaves the OR-ed dispatch result unchanged.
        return false;
    }

    @Override
    public boolean onHover(TouchComponent gesture, int event, boolean pressed, float x, float y, MotionEvent motion) {
        return false;
    }
}
