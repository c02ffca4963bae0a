package com.galnorex.xmassnow.android.preferences;

import com.galnorex.animation2.ScrollListenerAdapter;

/**
 * Updates the owner's content offset and scrollbar from scroll events.
 */
public class ScrollGestureListener extends ScrollListenerAdapter {

    final ScrollView owner;

    /**
     * Instantiates a new scroll gesture listener.
     *
     * @param owner the owner
     */
    protected ScrollGestureListener(ScrollView owner) {
        this.owner = owner;
    }

    /**
     * Moving settles the scrollbar toward alpha 0 and a velocity change toward 0.5, so the bar
     * fades in while scrolling.
     */
    @Override
    public void onPositionChanged(float position) {
        owner.updateScrollbar(0f);
    }

    @Override
    public void onVelocityChanged(float position, float velocity) {
        owner.updateScrollbar(0.5f);
    }

    /**
     * Applies the controller's new position to the content and scrollbar.
     */
    @Override
    public void onMoved(float position, float velocity) {
        owner.scrollTo(position);
    }
}
