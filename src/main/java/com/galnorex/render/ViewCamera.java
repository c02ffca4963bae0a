package com.galnorex.render;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.h;

public class ViewCamera extends com.badlogic.gdx.graphics.a {
    public static final Matrix4 tmpMatrix = new Matrix4();

    protected final h nearCorner = new h();
    protected final h farCorner = new h();

    public float fieldOfView = 67f;

    public final Matrix4 baseProjection = d;
    public final Matrix4 invBaseProjection = new Matrix4();

    public final Matrix4 baseView = e;
    public final Matrix4 invBaseView = new Matrix4();

    public final com.badlogic.gdx.math.d frustumPlanes = new com.badlogic.gdx.math.d();
    public final Matrix4 baseCombined = f;
    public final Matrix4 invBaseCombined = g;

    protected float unitsPerPixel;
    protected float pixelsPerUnit;
    protected com.badlogic.gdx.math.a.a frustumBounds = new com.badlogic.gdx.math.a.a();

    protected boolean perspective;
    public boolean flipY;
    public boolean dirty;

    public ViewCamera() {
        this.perspective = true;
    }

    public ViewCamera(float width, float height, float fieldOfView, float near, float far) {
        this.j = width;
        this.k = height;
        this.fieldOfView = fieldOfView;
        this.h = near;
        this.i = far;
        this.perspective = true;

        updateProjection();
        updateView(true);
    }

    // Rebuilds the view and combined matrices; optionally also the inverse combined matrix and the frustum.
    public void updateView(boolean updateFrustcum) {
        dirty = true;
        // nearCorner serves as scratch space for the look-at target here, so its
        // projection-derived value is overwritten until the next updateProjection.
        baseView.a(a, nearCorner.a(a).b(b), c);
        frustumPlanes.a(baseView);
        baseCombined.a(baseProjection);
        Matrix4.mul(baseCombined.a, baseView.a);

        if (updateFrustcum) {
            invBaseCombined.a(baseCombined);
            Matrix4.inv(invBaseCombined.a);
            l.a(invBaseCombined);
        }

        invBaseView.a(e);
        Matrix4.inv(invBaseView.a);
    }

    public float getViewportWidth() {
        return j;
    }

    public float getViewportHeight() {
        return k;
    }

    public float getUnitsPerPixel() {
        // Width of the frustum bounds divided by the viewport width; with bounds 10 units wide on
        // an 800 pixel viewport this is 0.0125.
        return (frustumBounds.b.a - frustumBounds.a.a) / j;
    }

    // Rebuilds the projection (perspective or orthographic) and the bounds of the near plane.
    protected void updateProjection () {
        if (perspective) {
            float aspect = j / k;
            baseProjection.a(Math.abs(h), Math.abs(i), fieldOfView, aspect);
        } else {
            float halfWidth = 0.5f * j;
            float halfHeight = 0.5f * k;
            baseProjection.a(-halfWidth, halfWidth, -halfHeight, halfHeight, Math.abs(h), Math.abs(i));
        }

        // The Y flip is applied before the inverse is taken, so the inverse and the corners below
        // match the flipped projection.
        if (flipY) {
            baseProjection.c(1, -1, 1);
        }

        invBaseProjection.a(baseProjection);
        Matrix4.inv(invBaseProjection.a);

        // Projects a point one unit ahead to get its clip depth, then unprojects the corners
        // (-1,-1) and (1,1) at that depth to get the near-plane bounds.
        nearCorner.a(0, 0, -1);
        nearCorner.a(baseProjection);
        nearCorner.a(-1, -1, nearCorner.c);
        nearCorner.a(invBaseProjection);

        farCorner.a(1, 1, nearCorner.c);
        farCorner.a(invBaseProjection);

        frustumBounds.a(nearCorner, farCorner);

        // Uses the unprojected corners, so the scale follows the current projection; a zero width
        // yields an infinite pixelsPerUnit.
        unitsPerPixel = (farCorner.a - nearCorner.a) / j;
        pixelsPerUnit = 1.0f / unitsPerPixel;
    }

    public void refresh() {
        updateView(true);
    }
}
