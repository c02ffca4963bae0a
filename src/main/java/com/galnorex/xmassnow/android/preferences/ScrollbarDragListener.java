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
     * @param motion the motion
     */
    ScrollbarDragListener(ScrollView owner, SpringAnimator motion) {
        super(motion);
        this.owner = owner;
    }


    /**
     * Applies the motion value as the scrollbar's alpha.
     *
     * @param motion   the motion
     * @param position the motion's position
     * @param delta    the change since the last frame
     */
    public void moveScrollbar(SpringAnimator motion, float position, float delta) {
        owner.scrollbar.setAlpha(position);
    }

    @Override
    public void onUpdate(Motion motion, float position, float delta) {
        moveScrollbar((SpringAnimator) motion, position, delta);
    }
}
