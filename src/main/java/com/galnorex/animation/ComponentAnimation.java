/*
 * Animator set that animates a component's scale and runs visibility and removal steps at its
 * ends. setOffset lazily adds one child animator, an UpdateListener, whose values are written to
 * the component's scale, while this set's own applyValue only asks the scene to redraw. onStart
 * can show the component and the components in showList. onEnd first hides, then removes the
 * component itself, its children, and the components in removeList and removeChildrenList, in that
 * order. The fluent setters return this so calls can be chained.
 */
package com.galnorex.animation;

import android.view.animation.Interpolator;

import com.galnorex.scene.engine.Component;
import com.galnorex.animation2.AnimatorSet;
import com.galnorex.animation2.BaseAnimator;

import java.util.List;

public class ComponentAnimation extends AnimatorSet {
    public static final String TAG = null;
    protected Component component;
    /**
     * Id of the scale child in this set; -1 means setOffset has not added it yet.
     */
    protected int listenerId = -1;
    protected List removeChildrenList;
    protected List removeList;
    protected int eighthSlot = -1;
    protected int fifthSlot = -1;
    protected int firstSlot = -1;
    protected int fourthSlot = -1;
    protected boolean hideOnEnd;
    protected List hideList;
    protected boolean removeOnEnd;
    protected int ninthSlot = -1;
    protected int secondSlot = -1;
    protected int seventhSlot = -1;
    protected int sixthSlot = -1;
    protected boolean showOnStart;
    protected List showList;
    protected int tenthSlot = -1;
    protected int thirdSlot = -1;
    protected boolean removeChildrenOnEnd;

    /**
     * setComponent rejects null, so component is non-null for the life of the object.
     */
    public ComponentAnimation(Component component, long duration) {
        super(duration);
        setComponent(component);
    }

    /**
     * Either bound may be POSITIVE_INFINITY, which is replaced by the scale read right now, so
     * setOffset(POSITIVE_INFINITY, 2f) animates from the current scale up to 2.
     */
    public ComponentAnimation setOffset(float from, float to) {
        // POSITIVE_INFINITY stands for the component's current scale
        if (from == Float.POSITIVE_INFINITY) {
            from = this.component.getScale();
        }
        if (to == Float.POSITIVE_INFINITY) {
            to = this.component.getScale();
        }
        // Only the first call adds the child; later calls reuse it and only change its range.
        if (this.listenerId == -1) {
            this.listenerId = addChild(new UpdateListener(this));
        }
        getScaleAnimator().setRange(from, to);
        return this;
    }

    @Override
    public ComponentAnimation setInterpolator(Interpolator interpolator) {
        return (ComponentAnimation) super.applyInterpolator(interpolator);
    }

    public ComponentAnimation setComponent(Component component) {
        if (component == null) {
            throw new IllegalArgumentException("Setting null component not allowed.");
        }
        this.component = component;
        return this;
    }

    public ComponentAnimation setShowOnStart(boolean showOnStart) {
        this.showOnStart = showOnStart;
        return this;
    }

    /**
     * Looks the child up by listenerId, so it is meant to be used after setOffset has stored an
     * id.
     */
    public BaseAnimator getScaleAnimator() {
        return getChild(this.listenerId);
    }

    @Override
    public ComponentAnimation setDuration(long duration) {
        return (ComponentAnimation) super.applyDuration(duration);
    }

    public ComponentAnimation setHideOnEnd(boolean hideOnEnd) {
        this.hideOnEnd = hideOnEnd;
        return this;
    }

    /**
     * Delegates to setInterpolator, which calls the superclass method directly; calling the
     * override from there would recurse.
     */
    @Override
    public AnimatorSet applyInterpolator(Interpolator interpolator) {
        return setInterpolator(interpolator);
    }

    @Override
    public void onStart() {
        if (this.showOnStart) {
            this.component.setVisible(true);
        }
        if (this.showList != null) {
            for (int i = 0; i < this.showList.size(); i++) {
                ((Component) this.showList.get(i)).setVisible(true);
            }
        }
    }

    @Override
    public void applyValue(float value, float duration) {
        // Each frame only invalidates the scene; the scale itself is set by the UpdateListener
        // child.
        this.component.getScene().invalidateScene();
    }

    public ComponentAnimation setDelay(long delay) {
        return (ComponentAnimation) super.applyStartDelay(delay);
    }

    /**
     * setDuration calls super.applyDuration, so routing through it avoids recursion through this
     * override.
     */
    @Override
    public AnimatorSet applyDuration(long duration) {
        return setDuration(duration);
    }

    /**
     * Same pattern as applyDuration: setDelay calls super.applyStartDelay, so this override does
     * not loop.
     */
    @Override
    public AnimatorSet applyStartDelay(long delay) {
        return setDelay(delay);
    }

    @Override
    public void onEnd() {
        int i;
        // Hiding runs before any removal, so components are already invisible when they leave
        // their parents.
        if (this.hideOnEnd) {
            this.component.setVisible(false);
        }
        if (this.hideList != null) {
            for (i = 0; i < this.hideList.size(); i++) {
                ((Component) this.hideList.get(i)).setVisible(false);
            }
        }
        // With both removeOnEnd and removeChildrenOnEnd set, the component is taken out of its
        // parent first and then emptied.
        if (this.removeOnEnd) {
            this.component.removeFromParent();
        }
        if (this.removeChildrenOnEnd) {
            this.component.removeChildren();
        }
        if (this.removeList != null) {
            for (i = 0; i < this.removeList.size(); i++) {
                ((Component) this.removeList.get(i)).removeFromParent();
            }
        }
        if (this.removeChildrenList != null) {
            for (i = 0; i < this.removeChildrenList.size(); i++) {
                ((Component) this.removeChildrenList.get(i)).removeChildren();
            }
        }
    }
}
