/*
 * Extends the libGDX camera with aliases for its projection, view, combined and inverse combined
 * matrices, plus inverses of projection and view. updateProjection builds a perspective or
 * orthographic projection and measures the view width at unit depth. update then rebuilds the view
 * and combined matrices and sets dirty, which scene nodes read to refresh their camera-dependent
 * matrices. Since combined uses the current projection, updateProjection must run before update,
 * as the second constructor and setViewport do.
 */
package com.galnorex.render;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.galnorex.xmassnow.DisplayScaler;

public class ViewCamera extends com.badlogic.gdx.graphics.Camera {
    public static final Matrix4 tmpMatrix = new Matrix4();

    protected final Vector3 nearCorner = new Vector3();
    protected final Vector3 farCorner = new Vector3();

    public float fieldOfView = 67f;

    /**
     * Same object as the inherited projection, so writes through either name are seen by both;
     * baseView, baseCombined and invBaseCombined alias their counterparts likewise.
     */
    public final Matrix4 baseProjection = projection;
    public final Matrix4 invBaseProjection = new Matrix4();

    public final Matrix4 baseView = view;
    public final Matrix4 invBaseView = new Matrix4();

    public final com.badlogic.gdx.math.Matrix3 frustumPlanes = new com.badlogic.gdx.math.Matrix3();
    public final Matrix4 baseCombined = combined;
    public final Matrix4 invBaseCombined = invProjectionView;

    protected float unitsPerPixel;
    protected float pixelsPerUnit;
    protected com.badlogic.gdx.math.collision.BoundingBox frustumBounds = new com.badlogic.gdx.math.collision.BoundingBox();

    protected boolean perspective;
    public boolean flipY;
    public boolean dirty;
    /** The display scale that DisplayScaler.setDisplayScaling computes. */
    public final DisplayScaler display = new DisplayScaler();

    /**
     * Builds no projection; setViewport must be called before this camera is used for drawing.
     */
    public ViewCamera() {
        this.perspective = true;
    }

    public ViewCamera(float width, float height, float fieldOfView, float near, float far) {
        this.viewportWidth = width;
        this.viewportHeight = height;
        this.fieldOfView = fieldOfView;
        this.near = near;
        this.far = far;
        this.perspective = true;

        updateProjection();
        update(true);
    }

    @Override
    public void update() {
        update(true);
    }

    /** Sets the viewport size and rebuilds the projection and view. */
    public void setViewport(float width, float height) {
        viewportWidth = width;
        viewportHeight = height;
        updateProjection();
        update(true);
    }

    // Rebuilds the view and combined matrices; optionally also the inverse combined matrix and the frustum.
    @Override
    public void update(boolean updateFrustum) {
        dirty = true;
        // nearCorner serves as scratch for the look-at target, position plus direction;
        // frustumBounds already holds the earlier corner value.
        baseView.setToLookAt(position, nearCorner.set(position).add(direction), up);
        // Takes the upper-left 3x3 of the view matrix.
        frustumPlanes.set(baseView);
        baseCombined.set(baseProjection);
        Matrix4.mul(baseCombined.val, baseView.val);

        if (updateFrustum) {
            invBaseCombined.set(baseCombined);
            Matrix4.inv(invBaseCombined.val);
            frustum.update(invBaseCombined);
        }

        invBaseView.set(view);
        Matrix4.inv(invBaseView.val);
    }

    public float getViewportWidth() {
        return viewportWidth;
    }

    public float getViewportHeight() {
        return viewportHeight;
    }

    public float getUnitsPerPixel() {
        return (frustumBounds.max.x - frustumBounds.min.x) / viewportWidth;
    }

    // Rebuilds the projection (perspective or orthographic) and the bounds of the near plane.
    protected void updateProjection () {
        if (perspective) {
            float aspect = viewportWidth / viewportHeight;
            // Math.abs lets near and far be given as negative distances.
            baseProjection.setToProjection(Math.abs(near), Math.abs(far), fieldOfView, aspect);
        } else {
            float halfWidth = 0.5f * viewportWidth;
            float halfHeight = 0.5f * viewportHeight;
            baseProjection.setToOrtho(-halfWidth, halfWidth, -halfHeight, halfHeight, Math.abs(near), Math.abs(far));
        }

        if (flipY) {
            // Mirrors y after the projection is built and before it is inverted, so unprojection
            // agrees with it.
            baseProjection.scale(1, -1, 1);
        }

        invBaseProjection.set(baseProjection);
        Matrix4.inv(invBaseProjection.val);

        nearCorner.set(0, 0, -1);
        // Projects the view-space point one unit ahead to get its NDC depth, then unprojects the
        // NDC corners at that depth to find the visible rectangle there.
        nearCorner.prj(baseProjection);
        float depth = nearCorner.z;
        nearCorner.set(-1, -1, depth);
        nearCorner.prj(invBaseProjection);

        farCorner.set(1, 1, depth);
        farCorner.prj(invBaseProjection);

        frustumBounds.set(nearCorner, farCorner);

        // Example: a perspective of 800x480 at 67 degrees gives a half-height of tan(33.5°)≈0.662
        // and a half-width of ≈1.103, so about 2.206/800≈0.00276 units per pixel; an orthographic
        // projection gives exactly 1.
        unitsPerPixel = (farCorner.x - nearCorner.x) / viewportWidth;
        pixelsPerUnit = 1.0f / unitsPerPixel;
    }

    public void refresh() {
        update(true);
    }
}
