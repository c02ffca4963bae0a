/*
 * Callback a scene node invokes just before drawing itself and its children.
 */
package com.galnorex.render;

public interface RenderCallback {
    void beforeRender();
}
