/*
 * A plain View that stands in for a scene component, and also supplies static helpers that
 * TextComponentView reuses. Size and position come from the component's computed bounds, and
 * visibility and shown state come from the component's flags. Drawing is disabled.
 */
package com.galnorex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import com.galnorex.scene.engine.Component;
import com.galnorex.scene.engine.Geometry;

public class ViewComponent extends View implements ComponentView {

    protected Component component;
    protected RectF bounds;

    public ViewComponent(Context context, Component g) {
        super(context);
        component = g;

        bounds = new RectF();
        setupView(this, g);
    }

    public static int visibilityOf(Component g) {
        // A hidden component maps to INVISIBLE; this method never returns GONE.
        return g.isVisible() ? VISIBLE : INVISIBLE;
    }

    @Override
    public void bindComponent(Component g) {

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

    }

    @Override
    public void draw(Canvas canvas) {

    }

    @Override
    public Component getComponent() {
        return component;
    }

    @Override
    public void getLocationInWindow(int[] location) {
        // As in TextComponentView, layout(0,0,0,0) recomputes the frame from the component bounds,
        // because layout ignores its arguments.
        if(component.isVisible()) {
            layout(0, 0, 0, 0);
            super.getLocationInWindow(location);
        } else {
            location[0] = Integer.MIN_VALUE;
            location[1] = Integer.MIN_VALUE;
        }
    }

    @Override
    public int getVisibility() {
        return visibilityOf(component);
    }

    @Override
    public boolean isShown() {
        return isComponentShown(component);
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        Geometry.computeBounds(component, bounds);

        l = (int)(bounds.left);
        t = (int)(bounds.top);
        r = (int)(bounds.right + 0.9999999);
        b = (int)(bounds.bottom + 0.9999999);

        // The measured size is set here too, so a layout call alone keeps getMeasuredWidth in step
        // with the component without a measure pass.
        setMeasuredDimension(r - l, b - t);
        super.layout(l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Geometry.computeBounds(component, bounds);

        int l = (int)(bounds.left);
        int t = (int)(bounds.top);
        int r = (int)(bounds.right + 0.9999999);
        int b = (int)(bounds.bottom + 0.9999999);

        setMeasuredDimension(r - l, b - t);
    }

    public static boolean isComponentShown(Component g) {
        // A component counts as shown only when it is visible and not culled.
        return g.isVisible() && !g.isCulled();
    }

    public static void setupView(View v, Component g) {
        v.setId(g.getStoredIndex());
        // The view starts INVISIBLE; getVisibility is overridden to report the component's state
        // instead.
        v.setVisibility(View.INVISIBLE);
        v.setWillNotCacheDrawing(true);
        v.setWillNotDraw(true);

        // Registers a ViewListener holding this view on the component's listener.
        ViewListener vl = new ViewListener(v);
        g.getListener().addValueListener(vl);
    }

}
