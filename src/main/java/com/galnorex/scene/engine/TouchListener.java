package com.galnorex.scene.engine;

import android.view.MotionEvent;

/**
 * TouchListener is the interface listening to touch events.
 * <p>
 *
 * Event codes: 0 release, 1 press, 2 move, 3 move within touch slop, 4 long press, 5 exit,
 * 6 enter, 15 cancel, 16 hover exit, 17 hover enter, 18 hover move.
 */
public interface TouchListener {

    /**
     * Fired for touch events of a component
     *
     * @param gesture  the component the event is for
     * @param event  the event code
     * @param pressed     the pressed state
     * @param x the local x position
     * @param y the local y position
     * @param motion   the raw event, or null for synthesized events
     * @return true if handled
     */
    public boolean onTouch(TouchComponent gesture, int event, boolean pressed, float x, float y, MotionEvent motion);

    /**
     * Fired for hover events of a component
     *
     * @param gesture  the component the event is for
     * @param event  the event code
     * @param pressed     the hovered state
     * @param x the local x position
     * @param y the local y position
     * @param motion   the raw event, or null for synthesized events
     * @return true if handled
     */
    public boolean onHover(TouchComponent gesture, int event, boolean pressed, float x, float y, MotionEvent motion);

}
