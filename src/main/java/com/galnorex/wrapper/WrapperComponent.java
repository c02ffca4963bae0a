/*
 * Scene component that wraps an Android View in its own WrapperLayout, so the view can be
 * measured, drawn into the scene's canvas and sent input. onAttach puts the view into the layout,
 * registers the view-to-wrapper mapping with the scene's WrapperManager, and adds the layout to
 * the manager's host view; onDetach undoes these in the reverse order. When the view invalidates,
 * its WrapperLayout calls updateBounds, which marks the matching scene area for redraw.
 * Visibility, culling and alpha changes on the component are copied to the view, with alpha
 * applied lazily at draw time.
 */
package com.galnorex.wrapper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galnorex.debug.DebugFlags;
import com.galnorex.debug.ViewWrapperWarnings;
import com.galnorex.scene.engine.Geometry;
import com.galnorex.scene.engine.Scene;
import com.galnorex.scene.engine.TouchComponent;
import com.galnorex.animation2.ViewUtils;

public class WrapperComponent extends TouchComponent {
    /**
     * One Paint shared by every wrapper for hardware layers, created the first time a layer is
     * enabled.
     */
    private static Paint sharedLayerPaint;
    protected boolean attachOnInit;
    protected boolean cancelOnExit;
    /**
     * Scratch rectangle that is refilled on each updateBounds call.
     */
    protected RectF currentBounds;
    protected boolean alphaDirty;
    protected boolean hasOffset;
    protected int requestedHeight;
    /**
     * Scene area covered at the previous updateBounds, joined with the new area so the old spot is
     * repainted too.
     */
    protected RectF lastBounds;
    protected boolean layerEnabled;
    protected boolean registered;
    protected boolean visibilityManaged;
    protected View view;
    protected int requestedWidth;
    protected boolean wrapContent;
    protected WrapperLayout wrapperLayout;

    public static View inflateView(Context ctx, int layoutId) {
        return LayoutInflater.from(ctx).inflate(layoutId, null);
    }

    public WrapperComponent(Scene scene, int layoutId, float width, float height) {
        // Inflates with no parent, so the new view passes the parent checks in the main
        // constructor.
        this(scene, inflateView(scene.getContext(), layoutId), width, height, null);
    }

    public WrapperComponent(Scene scene, View view) {
        // The int literals pick the int constructor; -1 sizes reach setSize and are replaced by
        // the measured size.
        this(scene, view, -1, -1);
    }

    public WrapperComponent(Scene scene, View view, float width, float height) {
        this(scene, view, width, height, null);
    }

    public WrapperComponent(Scene scene, View view, float width, float height, WrapperLayout parent) {
        // Float sizes are rounded, so 99.5 becomes 100.
        this(scene, view, Math.round(width), Math.round(height), parent);
    }

    public WrapperComponent(Scene scene, View view, int width, int height) {
        this(scene, view, width, height, null);
    }

    public WrapperComponent(Scene scene, View view, int width, int height, WrapperLayout parent) {
        super(scene);
        if (view == null) {
            throw new IllegalArgumentException("View must not be null");
        } else if (view.getParent() instanceof WrapperLayout) {
            // A view can belong to only one wrapper; the message names the wrapper already
            // registered for it, if the manager knows it.
            throw new IllegalArgumentException("View already has a ViewWrapper: " + view + ", wrapper: " + scene.getWrapperManager().getWrapper(view));
        } else if (view.getParent() != null) {
            throw new IllegalArgumentException("View already has a parent: " + view);
        } else {
            this.view = view;
            this.visibilityManaged = true;
            this.registered = true;
            this.wrapContent = true;
            this.requestedWidth = width;
            this.requestedHeight = height;
            // A view that already has alpha below 1 is marked dirty, so the first onDraw
            // overwrites its alpha with the component's.
            if (this.view.getAlpha() < 1.0f) {
                this.alphaDirty = true;
            }
            this.wrapperLayout = parent != null ? parent : new WrapperLayout(scene.getContext());
            // A zero width or height skips sizing entirely, so the component keeps its default
            // size until setSize is called.
            if (!(width == 0 || height == 0)) {
                setSize(width, height);
            }
            this.lastBounds = new RectF();
            this.currentBounds = new RectF();
            setTrackMove(true);
            ensurePaint();
        }
    }

    /**
     * Returns null when the scene has no manager; debug builds warn, and every caller then does
     * nothing.
     */
    private WrapperManager getManager() {
        WrapperManager manager = this.scene.getWrapperManager();
        if (DebugFlags.enabled && manager == null) {
            ViewWrapperWarnings.warnViewWrapperNotSetUp(this);
        }
        return manager;
    }

    protected void unregister() {
        WrapperManager manager = getManager();
        if (manager != null) {
            manager.removeWrapper(this);
        }
    }

    public void attachToLayout() {
        WrapperManager manager = getManager();
        if (manager != null) {
            manager.addToLayout(this);
        }
    }

    public void detachFromLayout() {
        WrapperManager manager = getManager();
        if (manager != null) {
            manager.removeFromLayout(this);
        }
    }

    protected void measureView() {
        // Re-measures at exactly the current measured size, so the view's own layout is redone
        // without changing the wrapper's size.
        this.wrapperLayout.measure(View.MeasureSpec.makeMeasureSpec(this.wrapperLayout.getMeasuredWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(this.wrapperLayout.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
    }

    protected void layoutView() {
        this.wrapperLayout.layout(0, 0, this.wrapperLayout.getMeasuredWidth(), this.wrapperLayout.getMeasuredHeight());
    }

    protected void updateViewVisibility() {
        if (this.visibilityManaged) {
            View view = this.view;
            // The view is INVISIBLE, not GONE, so it keeps its layout size while hidden or
            // culled.
            view.setVisibility(this.visible && !this.culled ? View.VISIBLE : View.INVISIBLE);
        }
    }

    protected ViewGroup getWrapperLayout() {
        return this.wrapperLayout;
    }

    public View getView() {
        return this.view;
    }

    @Override
    public void onAttach(Scene scene) {
        attachIfNeeded();
        register();
        if (this.registered) {
            attachToLayout();
        }
    }

    /**
     * All wrappers share one Paint, created lazily.
     */
    public void setLayerEnabled(boolean flag) {
        // Only switching between on and off changes the layer type; a repeat call with the same
        // flag just stores it again.
        if (flag && !this.layerEnabled) {
            if (sharedLayerPaint == null) {
                sharedLayerPaint = new Paint();
            }
            this.view.setLayerType(View.LAYER_TYPE_HARDWARE, sharedLayerPaint);
        } else if (!flag && this.layerEnabled) {
            this.view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        this.layerEnabled = flag;
    }

    @Override
    public boolean onTouchAt(int action, boolean handled, float x, float y, MotionEvent event) {
        // The copy is moved to x, y and recycled after dispatch, leaving the caller's event
        // untouched; with a null event the incoming handled flag is returned unchanged.
        if (event != null) {
            MotionEvent copy = MotionEvent.obtain(event);
            copy.setLocation(x, y);
            // Action 2 with cancelOnExit is turned into a cancel and also cancels any pending long
            // press.
            if (action == 2 && this.cancelOnExit) {
                cancelLongPress();
                copy.setAction(MotionEvent.ACTION_CANCEL);
            }
            handled = this.view.dispatchTouchEvent(copy);
            copy.recycle();
        }
        return handled;
    }

    public void attachWrapper() {
        getScene().setRenderListener(this.wrapperLayout);
    }

    @Override
    public void setSize(float width, float height) {
        this.requestedWidth = Math.round(width);
        this.requestedHeight = Math.round(height);
        // The view may have to be put into the layout only for measuring; doDetach records that,
        // so it is taken out again afterwards.
        boolean doDetach = attachIfNeeded();
        ViewUtils.measureView(this.wrapperLayout, this.requestedWidth, this.requestedHeight, this.wrapContent);
        int w = this.wrapperLayout.getMeasuredWidth();
        int h = this.wrapperLayout.getMeasuredHeight();
        this.wrapperLayout.layout(0, 0, w, h);
        if (doDetach) {
            detachView();
        }
        // A negative size, or wrapContent off, takes the measured size. For example, setSize(-1,
        // 50) with a 120 by 50 measurement gives super.setSize(120, 50).
        if (width < 0.0f || !this.wrapContent) {
            width = this.wrapperLayout.getMeasuredWidth();
        }
        if (height < 0.0f || !this.wrapContent) {
            height = this.wrapperLayout.getMeasuredHeight();
        }
        super.setSize(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Alpha from setAlpha is pushed to the view here, once per change, and not on every
        // setAlpha call.
        if (this.alphaDirty) {
            this.alphaDirty = false;
            this.view.setAlpha(getAlpha());
        }
        // With an offset, the layout is moved to drawnLeft and drawnTop before the child is drawn.
        if (this.hasOffset) {
            this.wrapperLayout.setTranslationX(this.drawnLeft);
            this.wrapperLayout.setTranslationY(this.drawnTop);
            this.wrapperLayout.drawChildView(canvas, this.view);
            return;
        }
        this.wrapperLayout.drawChildView(canvas, this.view);
    }

    public void setWrapContent(boolean wrapContent) {
        this.wrapContent = wrapContent;
    }

    /**
     * The scene's hover codes 16, 17 and 18 map to Android hover exit, enter and move; other codes
     * keep the event's action.
     */
    @Override
    public boolean onHoverAt(int action, boolean inside, float x, float y, MotionEvent event) {
        boolean handled = false;
        if (inside) {
            // With no event to forward, inside is returned as true; outside the component the
            // result is always false.
            if (event == null) {
                return inside;
            }
            MotionEvent copy = MotionEvent.obtain(event);
            copy.setLocation(x, y);
            switch (action) {
                case 16:
                    copy.setAction(MotionEvent.ACTION_HOVER_EXIT);
                    break;
                case 17:
                    copy.setAction(MotionEvent.ACTION_HOVER_ENTER);
                    break;
                case 18:
                    copy.setAction(MotionEvent.ACTION_HOVER_MOVE);
                    break;
            }
            // Generic motion dispatch is only attempted on API level 12 and above; below that the
            // hover is reported as not handled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                handled = this.view.dispatchGenericMotionEvent(copy);
            }
            copy.recycle();
        }
        return handled;
    }

    protected void updateBounds(boolean invalidated) {
        // A flagged invalidation of the layout itself repaints the whole scene and sets lastBounds
        // to the full scene size.
        if (invalidated) {
            this.scene.invalidateScene();
            this.lastBounds.set(0.0f, 0.0f, this.scene.getTotalWidth(), this.scene.getTotalHeight());
            return;
        }
        Geometry.computeBounds(this, this.currentBounds);
        // Invalidate the union of the old and new area, then remember the new one
        if (!this.currentBounds.equals(this.lastBounds)) {
            float left = this.currentBounds.left;
            float top = this.currentBounds.top;
            float right = this.currentBounds.right;
            float bottom = this.currentBounds.bottom;
            // For example, a last area of (0,0,10,10) and a new one of (5,5,15,15) invalidate
            // (0,0,15,15) and leave lastBounds at (5,5,15,15). When the area has not moved, only
            // the current area is invalidated.
            this.currentBounds.union(this.lastBounds);
            this.lastBounds.set(left, top, right, bottom);
        }
        this.scene.invalidateRect(this.currentBounds);
    }

    protected boolean attachIfNeeded() {
        // An empty slot 0 means the view is not in its layout yet; the return value tells the
        // caller whether it was added now.
        if (this.wrapperLayout.getChildAt(0) == null) {
            this.wrapperLayout.addView(this.view);
            // Links the layout back to this wrapper so that its invalidations reach updateBounds.
            this.wrapperLayout.setViewWrapper(this);
            if (this.attachOnInit) {
                attachWrapper();
            }
            return true;
        }
        return false;
    }

    protected void detachView() {
        this.wrapperLayout.removeView(this.view);
        this.wrapperLayout.setViewWrapper(null);
    }

    @Override
    public void onDetach(Scene scene) {
        // Teardown order: the layout leaves the host, then the mapping is removed, then the view
        // leaves the layout.
        if (this.registered) {
            detachFromLayout();
        }
        unregister();
        detachView();
    }

    protected void register() {
        WrapperManager manager = getManager();
        if (manager != null) {
            manager.addWrapper(this);
        }
    }

    @Override
    protected void updateVisible(boolean visible) {
        // The view visibility is updated after the superclass records the new state, because
        // updateViewVisibility reads visible and culled.
        super.updateVisible(visible);
        updateViewVisibility();
    }

    @Override
    protected void setCulled(boolean culled) {
        super.setCulled(culled);
        updateViewVisibility();
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        // Only marks alpha as dirty; the view gets the value at the next onDraw.
        this.alphaDirty = true;
    }
}
