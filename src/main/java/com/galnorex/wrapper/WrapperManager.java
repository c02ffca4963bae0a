/*
 * Owns the WrapperHost and a map from each wrapped view to its WrapperComponent. Wrappers register
 * themselves through addWrapper and removeWrapper, and add or remove their layouts in the host.
 * Map access is synchronized on the map itself, the same lock WrapperHost uses while measuring and
 * laying out. The host must be placed in a window's hierarchy with attachTo and taken out with
 * detach.
 */
package com.galnorex.wrapper;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galnorex.debug.DebugFlags;
import com.galnorex.debug.ReflectionWarnings;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class WrapperManager {
    protected WrapperHost host;
    /**
     * Keys are wrapped views; adding a view already present replaces its earlier wrapper.
     */
    protected HashMap wrappersByView;

    public WrapperManager(Context ctx) {
        this.wrappersByView = new HashMap();
        this.host = new WrapperHost(this, ctx);
        this.host.getViewTreeObserver().addOnGlobalFocusChangeListener(new FocusListener(this));
    }

    public WrapperComponent getWrapper(View view) {
        WrapperComponent wrapperComponent;
        synchronized (this.wrappersByView) {
            // Any descendant of a wrapped view is resolved to the view directly inside its
            // WrapperLayout before the lookup; a view in no wrapper looks up a null key.
            wrapperComponent = (WrapperComponent) this.wrappersByView.get(this.host.findWrapperView(view));
        }
        return wrapperComponent;
    }

    public void detach() {
        // Does nothing if the host has no parent or its parent is not a ViewGroup.
        if (this.host.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.host.getParent()).removeView(this.host);
        }
    }

    public void attachTo(ViewGroup vg) {
        vg.addView(this.host);
    }

    public void addWrapper(WrapperComponent wrapper) {
        View view = wrapper.getView();
        synchronized (this.wrappersByView) {
            this.wrappersByView.put(wrapper.getView(), wrapper);
        }
        // Only AppWidgetHostView gets setIsRootNamespace(false), called through reflection; any
        // failure is ignored and reported only in debug builds.
        if (view instanceof AppWidgetHostView) {
            try {
                View.class.getDeclaredMethod("setIsRootNamespace", boolean.class).invoke(view, false);
            } catch (NoSuchMethodException e) {
                if (DebugFlags.enabled) {
                    ReflectionWarnings.warnReflectionFailure();
                }
            } catch (IllegalAccessException e) {
                if (DebugFlags.enabled) {
                    ReflectionWarnings.warnReflectionFailure();
                }
            } catch (InvocationTargetException e) {
                if (DebugFlags.enabled) {
                    ReflectionWarnings.warnReflectionFailure();
                }
            }
        }
    }

    public void handleFocusLoss() {
        this.host.onFocusLost();
    }

    public void removeWrapper(WrapperComponent wrapper) {
        synchronized (this.wrappersByView) {
            this.wrappersByView.remove(wrapper.getView());
        }
    }

    /**
     * The layout is added as a direct child of the host, so the host's measure and layout passes
     * include it.
     */
    public void addToLayout(WrapperComponent wrapper) {
        this.host.addView(wrapper.getWrapperLayout());
    }

    public void removeFromLayout(WrapperComponent wrapper) {
        this.host.removeView(wrapper.getWrapperLayout());
    }
}
