/*
 * Callbacks an animator fires when it starts and when it ends.
 */
package com.galnorex.animation2;

public interface AnimatorListener {
    void onAnimationStart(BaseAnimator source);
    void onAnimationEnd(BaseAnimator source);
}
