package com.galnorex.xmassnow.android.preferences;

import com.galnorex.animation2.Motion;
import com.galnorex.animation2.MotionDriver;
import com.galnorex.animation2.SpringAnimator;

/**
 * Drives the scrollbar's alpha from a spring motion.
 */
class ScrollbarDragListener extends MotionDriver {

    final ScrollView owner;

    /**
     * Instantiates a new scrollbar drag listener.
     *
     * @param owner the owner
     * @param mo    the motion
     */
    ScrollbarDragListener(ScrollView owner, SpringAnimator mo) {
        super(mo);
        this.owner = owner;
    }


    /**
     * Applies the motion value as the scrollbar's alpha.
     *
     * @param m the m
     * @param t the t
     * @param v the v
     */
    public void moveScrollbar(SpringAnimator m, float t, float v) {
        owner.scrollbar.setAlpha(t);
    }

    @Override
    public void onUpdate(Motion m, float t, float v) {
        moveScrollbar((SpringAnimator) m, t, v);
    }
}
