package com.galnorex.xmassnow.android.preferences;

import android.view.MotionEvent;

import com.galnorex.scene.engine.TouchComponent;
import com.galnorex.scene.engine.TouchListenerAdapter;

/**
 * Forwards touches on the scroll area to the owner's input handler.
 */
class ScrollTouchListener extends TouchListenerAdapter {

    final ScrollView owner;

    /**
     * Instantiates a new scroll touch listener.
     *
     * @param owner the owner
     */
    ScrollTouchListener(ScrollView owner) {
        this.owner = owner;
    }

    /**
     * Every touch on the area is claimed and sent to the detector, which feeds the scroll
     * controller.
     */
    @Override
    public boolean onTouch(TouchComponent source, int event,
                           boolean pressed, float x, float y,
                           MotionEvent motion) {
        owner.inputHandler.onTouchEvent(motion);
        return true; // handled
    }
}
