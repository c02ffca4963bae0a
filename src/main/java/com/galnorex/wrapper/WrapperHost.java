/*
 * Invisible ViewGroup that holds every WrapperLayout of a WrapperManager. It never draws and
 * rejects all touch and generic motion events. During its measure and layout passes it walks the
 * manager's view-to-wrapper map while holding that map's lock, and re-measures or re-lays out each
 * wrapper whose view has asked for layout.
 */
package com.galnorex.wrapper;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.Map;
import java.util.Set;

public class WrapperHost extends ViewGroup {
    final WrapperManager manager;

    public WrapperHost(WrapperManager wrapperManager, Context context) {
        super(context);
        this.manager = wrapperManager;
        disableDrawing();
    }

    private void disableDrawing() {
        setWillNotDraw(true);
        setWillNotCacheDrawing(true);
    }

    // Walks up to the view placed directly inside a WrapperLayout, or null if there is none
    protected View findWrapperView(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            while (!(parent instanceof WrapperLayout)) {
                if (parent == null || !(parent instanceof View)) {
                    return null;
                }
                View ancestor = (View) parent;
                parent = parent.getParent();
                view = ancestor;
            }
            return view;
        }
        // Reached only with a null view, so null is returned.
        return view;
    }

    /**
     * Called by the manager when focus leaves every view; here it does nothing.
     */
    protected void onFocusLost() {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Locks the same map object that the manager's add, remove and lookup methods lock, so the
        // map cannot change during the walk.
        synchronized (this.manager.wrappersByView) {
            for (Map.Entry entry : (Set<Map.Entry>) this.manager.wrappersByView.entrySet()) {
                if (((View) entry.getKey()).isLayoutRequested()) {
                    ((WrapperComponent) entry.getValue()).layoutView();
                }
            }
        }
    }

    @Override
    public boolean isLayoutRequested() {
        // Always reports that no layout is pending, whatever the wrapped views request.
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        synchronized (this.manager.wrappersByView) {
            for (Map.Entry entry : (Set<Map.Entry>) this.manager.wrappersByView.entrySet()) {
                if (((View) entry.getKey()).isLayoutRequested()) {
                    ((WrapperComponent) entry.getValue()).measureView();
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void draw(Canvas canvas) {
    }
}
