package com.galnorex.wrapper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Single-child container between a wrapped view and the host. It measures and lays out only child
 * 0, so it needs its view added first. It records whether it was invalidated itself and, when a
 * child invalidates, passes that flag to its wrapper's updateBounds. It returns null, so the
 * invalidation goes no further up the Android view tree.
 */
public class WrapperLayout extends ViewGroup {
    private boolean invalidated;
    private WrapperComponent wrapper;

    public WrapperLayout(Context context) {
        super(context);
        setWillNotDraw(true);
        setWillNotCacheDrawing(true);
    }

    protected void drawChildView(Canvas canvas, View v) {
        drawChild(canvas, v, getDrawingTime());
    }

    /**
     * Each invalidate overload sets the flag after the superclass call, so the next child
     * invalidation repaints the whole scene.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        this.invalidated = true;
    }

    @Override
    public void invalidate(int x1, int y1, int x2, int y2) {
        super.invalidate(x1, y1, x2, y2);
        this.invalidated = true;
    }

    @Override
    public void invalidate(Rect r) {
        super.invalidate(r);
        this.invalidated = true;
    }

    @Override
    public ViewParent invalidateChildInParent(int[] location, Rect rect) {
        // The flag is cleared after each report, so it covers only invalidations since the
        // previous one.
        this.wrapper.updateBounds(this.invalidated);
        this.invalidated = false;
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View child = getChildAt(0);
        // The child gets this layout's own bounds as passed in; WrapperComponent calls layout with
        // left and top at 0.
        child.layout(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = getChildAt(0);
        child.measure(widthMeasureSpec, heightMeasureSpec);
        // resolveSize limits the child's size to what the spec allows, for example capping it at
        // the given size under AT_MOST.
        setMeasuredDimension(resolveSize(child.getMeasuredWidth(), widthMeasureSpec), resolveSize(child.getMeasuredHeight(), heightMeasureSpec));
    }

    protected void setViewWrapper(WrapperComponent wrapper) {
        this.wrapper = wrapper;
    }
}
