package com.galnorex.scene.engine;

import android.graphics.Camera;
import android.graphics.RectF;

/** Contains state information about the transformations applied to the current {@link Scene}. */
public class Transformation {
    protected float scale;
    protected Camera camera;
    protected RectF bounds;
    protected TransformState state;
    protected Transformation child;

    //constructors
    /**
     * Constructs a new transformation with no internal transformation state. This constructor will create a new {@link TransformState} for the Transformation.<br>
     * Implicitly, the scale is set to 1.0f.
     */
    public Transformation() {
        super();
        this.scale = 1.0f;
        this.state = new TransformState();
        // other fields left null
    }


    /**
     * Constructs a new transformation with the given internal state. The scale starts at 1.0f.
     * @param state the {@link TransformState} to use for this transformation
     */
    private Transformation(TransformState state) {
        super();
        this.scale = 1.0f;
        this.state = state;
        // other fields left null
    }


    //modifiers
    /**
     * Applys transformation and returns a transformation object.
     * @param terminal the current {@link Component} to apply the transform
     * @return the cached child {@link Transformation} after the applied scale
     */
    public Transformation apply(Component terminal) {
        // One child Transformation is cached and reused, so each apply() overwrites the one
        // returned by the previous call.
        if(child == null) {
            // The child shares this TransformState, so every level of a chain works on the same
            // matrix and rectangle.
            child = new Transformation(state);
        }
        // A camera set on this transformation takes precedence over the component's own camera.
        child.camera = camera != null ? camera : terminal.camera;
        // The component's screen bounds take precedence, and the inherited bounds are used only
        // when it has none.
        child.bounds = terminal.screenBounds != null ? terminal.screenBounds : bounds;
        // Scales multiply down the chain, so 2.0 under a parent at 0.5 gives 1.0.
        child.scale = terminal.scale * scale;
        return child;
    }

}
