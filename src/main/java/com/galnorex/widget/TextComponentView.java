/*
 * A TextView that stands in for a scene component. Its text, visibility, shown state and bounds
 * are read from the component rather than from the view's own state, and nothing is drawn.
 */
package com.galnorex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.widget.TextView;

import com.galnorex.scene.engine.Component;
import com.galnorex.scene.engine.Geometry;
import com.galnorex.scene.engine.TextProvider;

public class TextComponentView extends TextView implements ComponentView {

    protected Component component;
    protected RectF bounds;

    public TextComponentView(Context context, Component g) {
        super(context);

        component = g;
        bounds = new RectF();

        ViewComponent.setupView(this, g);
    }

    @Override
    public void bindComponent(Component g) {
        // Sets the TextView text once from the given component; getText below reads from the bound
        // component on every call instead.
        setText(textOf(g));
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
        // layout ignores its arguments, so layout(0,0,0,0) refreshes the frame from the component
        // bounds before the window location is read. Hidden components report Integer.MIN_VALUE
        // for both coordinates.
        if(component.isVisible()) {
            layout(0, 0, 0, 0);
            super.getLocationInWindow(location);
        } else {
            location[0] = Integer.MIN_VALUE;
            location[1] = Integer.MIN_VALUE;
        }
    }

    @Override
    public CharSequence getText() {
        return textOf(component);
    }

    @Override
    public int getVisibility() {
        return ViewComponent.visibilityOf(component);
    }

    @Override
    public boolean isShown() {
        return ViewComponent.isComponentShown(component);
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        Geometry.computeBounds(component, bounds);

        l = (int)(bounds.left);
        t = (int)(bounds.top);
        // Left and top are truncated, while right and bottom are pushed up before truncation so
        // fractional edges are covered. Example: bounds 10.2 to 50.3 give 10 to 51, a width of 41.
        r = (int)(bounds.right + 0.9999999);
        b = (int)(bounds.bottom + 0.9999999);

        setMeasuredDimension(r - l, b - t);
        super.layout(l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the size always comes from the component bounds, rounded
        // as in layout.
        Geometry.computeBounds(component, bounds);

        int l = (int)(bounds.left);
        int t = (int)(bounds.top);
        int r = (int)(bounds.right + 0.9999999);
        int b = (int)(bounds.bottom + 0.9999999);

        setMeasuredDimension(r - l, b - t);
    }

    /**
     * Text providers give their text; other components fall back to getName(), which may be
     * null.
     */
    public static CharSequence textOf(Component g) {
        return g instanceof TextProvider ?
                ((TextProvider)g).getText() :
                g.getName();
    }

}
