/*
 * Mirrors a Scene's component tree as child views of a FrameLayout. The constructor registers a
 * ChildListener so later tree changes add or remove views, then walks the current tree once.
 * createView decides from the flags which components get a view and of which type. Drawing is
 * switched off and both draw methods are empty, so the views serve lookup and layout queries
 * rather than painting.
 */
package com.galnorex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import com.galnorex.scene.engine.Component;
import com.galnorex.scene.engine.Scene;
import com.galnorex.scene.engine.TextProvider;

public class ComponentContainer extends FrameLayout {
    protected final int flags;

    public ComponentContainer(Context context, Scene s, int f) {
        super(context);
        flags = f;

        s.getListener().addVisitor(new ChildListener(this));
        addSubtree(s);

        setWillNotCacheDrawing(true);
        setWillNotDraw(true);
    }

    protected static boolean isTextComponent(Component g) {
        return g instanceof TextProvider;
    }

    protected static boolean hasId(Component g) {
        // A stored index of -1 means the component has no id.
        return g.getStoredIndex() != -1;
    }

    protected static boolean hasText(Component g) {
        return g.getName() != null && g.getName().length() > 0;
    }

    // Flag bits: 2 maps text providers, 1 components with an id, 4 other components with text;
    // -1 additionally maps all remaining components.
    protected View createView(Context context, Component g) {
        // Example: flags 3 maps text providers and components with an id, but a plain component
        // that has only a name gets no view.
        View v = null;
        if(isTextComponent(g)) {
            if((flags & 2) != 0)
                v = new TextComponentView(context, g);
        } else {
            if(hasId(g)) {
                if ((flags & 1) != 0)
                    v = new ViewComponent(context, g);
            } else if(hasText(g)) {
                if ((flags & 4) != 0)
                    v = new TextComponentView(context, g);
            } else if(flags == -1) {
                v = new ViewComponent(context, g);
            }
        }
        return v;
    }

    /**
     * A linear scan that matches the bound component by identity; it returns null when the
     * component was never mapped.
     */
    protected View findChildView(Component g) {
        View v = null;
        for(int i = 0, c = getChildCount(); i < c; i++) {
            v = getChildAt(i);
            if(v instanceof ComponentView && ((ComponentView)v).getComponent() == g)
                return v;
        }
        return null;
    }
    /**
     * Returns null, and adds nothing, when the flags exclude the component.
     */
    protected View addChildView(Component g) {
        View v = createView(getContext(), g);
        if(v != null) {
            v.setId(g.getStoredIndex());
            ((ComponentView)v).bindComponent(g);
            addView(v);
        }
        return v;
    }

    protected View removeChildView(Component g) {
        View v = findChildView(g);
        if(v != null)
            removeView(v);
        return v;
    }
    protected void addSubtree(Component n) {
        addChildView(n);
        for(int i = 0, c = n.getChildCount(); i < c; i++)
            addSubtree(n.getChild(i));
    }

    /**
     * Removes the views for every node in the subtree. Nodes without a view are skipped because
     * findChildView returns null.
     */
    protected void removeSubtree(Component n) {
        removeChildView(n);
        for(int i = 0, c = n.getChildCount(); i < c; i++)
            removeSubtree(n.getChild(i));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

    }

    @Override
    public void draw(Canvas canvas) {

    }

}
