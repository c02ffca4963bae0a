package com.galnorex.scene.engine;

import android.graphics.Matrix;
import android.graphics.RectF;

/** Shared working objects (a matrix and a rectangle) of a {@link Transformation} chain. */
public class TransformState {
    /**
     * This matrix and rectangle are shared scratch objects for every Transformation in a chain.
     */
    protected Matrix matrix;
    protected RectF bounds;


    //constructors
    /** Constructs a new {@link TransformState} with an identity matrix and an empty rectangle. */
    protected TransformState() {
        super();
        matrix = new Matrix();
        bounds = new RectF();
    }

}
