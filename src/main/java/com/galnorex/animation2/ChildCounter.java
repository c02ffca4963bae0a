/*
 * A listener shared by all children of one AnimatorSet that counts their start and end events.
 */
package com.galnorex.animation2;

public class ChildCounter implements AnimatorListener {
    int startedCount, endedCount;
    boolean finished;
    final AnimatorSet owner;

    protected ChildCounter(AnimatorSet owner) {
        this.owner = owner;
    }

    public void reset() {
        finished = false;
        endedCount = startedCount = 0;
    }

    @Override
    public void onAnimationStart(BaseAnimator source) {
        startedCount++;
        // Only the first child start marks the owner started and dispatches the owner's start.
        if(startedCount == 1) {
            owner.started = true;

            // Propagate event
            owner.dispatchStart();
        }
    }

    @Override
    public void onAnimationEnd(BaseAnimator source) {
        endedCount++;
        // Example: with three children, the third end sets finished; onFrame then clears the
        // counts and ends the set.
        if(endedCount == owner.children.size()) {
            finished = true;
            // Let onFrame() propagate the event
        }
    }
}
