/*
 * Groups child animators that run in parallel. Settings applied to the set are pushed to each
 * child, and also to children added later once they have been set. Each frame, onFrame advances
 * every pending child and drops those that report they are finished. A ChildCounter registered on
 * every child marks the set started on the first child start and flags completion once end events
 * equal the child count. The set then clears its counters, cancels itself and its children, and
 * dispatches its own end. With no children it runs as a plain BaseAnimator.
 */
package com.galnorex.animation2;

import android.view.animation.Interpolator;

import java.util.ArrayList;

public class AnimatorSet extends BaseAnimator {

    protected ArrayList children;
    protected ArrayList pendingChildren;
    /**
     * These record that the matching setter was called, so addChild copies reversed, repeat and
     * retainEnd to new children. Duration and delay use Long.MIN_VALUE to mean unset, and the
     * interpolator uses null.
     */
    protected boolean reversedSet, repeatSet, retainEndSet;

    /**
     * The same instance is registered on every child; onFrame reads its finished flag and clears
     * it.
     */
    protected ChildCounter listener;

    public AnimatorSet() {
        this(Long.MIN_VALUE, Long.MIN_VALUE);
    }

    public AnimatorSet(long duration) {
        this(duration, Long.MIN_VALUE);
    }

    public AnimatorSet(long duration, long delay) {
        super(duration, delay);
        children = new ArrayList();
        pendingChildren = new ArrayList();

        // Left null so addChild pushes no interpolator until one is set on the set.
        interpolator = null;
        listener = new ChildCounter(this);
    }

    /**
     * Registers the child, pushes every set-wide setting already given, and returns the child's
     * index for use with getChild.
     */
    public int addChild(BaseAnimator child) {
        children.add(child);
        if(delay != Long.MIN_VALUE)
            child.setStartDelay(delay);
        if(duration != Long.MIN_VALUE)
            child.setDuration(duration);
        if(interpolator != null)
            child.setInterpolator(interpolator);
        if(reversedSet)
            child.setReversed(reversed);
        if(repeatSet)
            child.setRepeat(repeat);
        if(retainEndSet)
            child.setRetainEnd(retainEnd);
        child.addListener(listener);
        return children.size() - 1;
    }

    public BaseAnimator getChild(int i) {
        return (BaseAnimator)children.get(i);
    }

    @Override
    public void addListener(AnimatorListener listener) {
        super.addListener(listener);
    }

    @Override
    public final boolean onFrame(long time) {
        boolean started = true;

        if(!children.isEmpty()) {
            // Refills the active list from children whenever it is empty, which happens on the
            // first frame and after every child has returned false.
            if(pendingChildren.isEmpty()) {
                for(int i = 0, c = children.size(); i < c; i++) {
                    BaseAnimator a = (BaseAnimator)children.get(i);
                    if(a != null)
                        pendingChildren.add(a);
                }
            }

            // Each pending child is advanced. One that returns false is removed in place and i is
            // not advanced, so the element shifted into slot i is not skipped.
            for(int i = 0, c = pendingChildren.size(); i < c; ) {
                BaseAnimator a = (BaseAnimator)pendingChildren.get(i);
                if(!a.onFrame(time)) {
                    pendingChildren.remove(i);
                    c--;
                } else {
                    i++;
                }
            }

            // this.started is set by the ChildCounter when the first child starts; the local
            // started is only this method's return value.
            if(this.started) {
                if(startTime == -1)
                    startTime = time;

                long dt = (time - startTime);
                if(dt > duration)
                    dt = duration;

                // Example: duration 200 and dt 50 give weight 0.25, or 0.75 when reversed. Capping
                // dt at duration keeps the unreversed weight at or below 1.
                float weight = reversed ? 1.0f - dt * invDuration : dt * invDuration;

                if(interpolator != null)
                    weight = interpolator.getInterpolation(weight);

                // Update the current value
                float est = fromValue + weight * (toValue - fromValue);

                delta = est - lastValue;
                lastValue = est;

                // The set's own applyValue is empty, so by default this step only keeps lastValue
                // and delta current.
                applyValue(lastValue, delta);
            }

            // All children have reported an end. The counters are cleared, cancel() stops every
            // child, and the set's end is dispatched once before false is returned.
            if(listener.finished) {
                // Clean up state
                listener.finished = false;
                listener.startedCount = 0;
                listener.endedCount = 0;

                cancel();
                dispatchEnd();

                started =  false;
            }

            return started;
        }

        // Behave as a plain animator if there are no children
        return super.onFrame(time);
    }

    /**
     * Does nothing.
     */
    @Override
    public void applyValue(float value, float delta) {
        // The children apply their own values
    }

    @Override
    public BaseAnimator setInterpolator(Interpolator interpolator) {
        // Routed through applyInterpolator so the children get the interpolator too.
        return applyInterpolator(interpolator);
    }

    /**
     * Sets each non-null child's interpolator, then the set's own. The cast holds because super
     * returns this.
     */
    public AnimatorSet applyInterpolator(Interpolator interpolator) {
        for(int i = 0, c = children.size(); i < c; i++) {
            BaseAnimator a = (BaseAnimator)children.get(i);
            if(a != null)
                a.setInterpolator(interpolator);
        }
        return (AnimatorSet) super.setInterpolator(interpolator);
    }

    @Override
    public BaseAnimator setReversed(boolean val) {
        // The flag also makes addChild pass this value to children added later.
        reversedSet = true;
        for(int i = 0, c = children.size(); i < c; i++) {
            BaseAnimator a = (BaseAnimator)children.get(i);
            if(a != null)
                a.setReversed(val);
        }
        return super.setReversed(val);
    }

    @Override
    public void cancel() {
        // Resets the set's own timing, then each child's, then clears the ChildCounter so a later
        // run counts from zero.
        super.cancel();

        for(int i = 0, c = children.size(); i < c; i++) {
            BaseAnimator a = (BaseAnimator) children.get(i);
            if (a != null)
                a.cancel();
        }
        listener.reset();
    }

    @Override
    public void setRepeat(boolean val) {
        repeatSet = true;
        for(int i = 0, c = children.size(); i < c; i++) {
            BaseAnimator a = (BaseAnimator)children.get(i);
            if(a != null)
                a.setRepeat(val);
        }
        super.setRepeat(val);
    }

    /**
     * Long.MIN_VALUE leaves the children untouched but is still stored on the set itself.
     */
    public AnimatorSet applyDuration(long duration) {
        if(duration != Long.MIN_VALUE)
            for(int i = 0, c = children.size(); i < c; i++) {
                BaseAnimator a = (BaseAnimator)children.get(i);
                if(a != null)
                    a.setDuration(duration);
            }
        return (AnimatorSet) super.setDuration(duration);
    }

    @Override
    public BaseAnimator setStartDelay(long delay) {
        return applyStartDelay(delay);
    }

    @Override
    public void setRetainEnd(boolean val) {
        retainEndSet = true;
        for(int i = 0, c = children.size(); i < c; i++) {
            BaseAnimator a = (BaseAnimator) children.get(i);
            if (a != null)
                a.setRetainEnd(val);
        }
        super.setRetainEnd(val);
    }

    public AnimatorSet applyStartDelay(long delay) {
        if(delay != Long.MIN_VALUE)
            for(int i = 0, c = children.size(); i < c; i++) {
                BaseAnimator a = (BaseAnimator)children.get(i);
                if(a != null)
                    a.setStartDelay(delay);
            }
        return (AnimatorSet) super.setStartDelay(delay);
    }

    @Override
    public BaseAnimator setDuration(long duration) {
        return applyDuration(duration);
    }

}
