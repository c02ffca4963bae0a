/*
 * Runs a reversed BaseAnimator over the range 2 to 5 and checks that the deltas handed to
 * applyValue add up to the whole range with its sign turned, -3.
 */
package com.galnorex.animation2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BaseAnimatorTest {
    private float moved;

    @Test
    public void reversedRunMovesByTheWholeRangeBackwards() {
        BaseAnimator animator = new BaseAnimator(100, 0) {
            @Override
            public void applyValue(float value, float delta) {
                moved += delta;
            }
        };
        animator.setRange(2f, 5f).setReversed(true);
        // Frames come 10 apart, and the loop ends as soon as onFrame returns false.
        for (long t = 0; animator.onFrame(t); t += 10) {
        }
        assertEquals(-3f, moved, 1e-4f);
    }
}
