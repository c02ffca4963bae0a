package com.galnorex.scene.engine;

import android.graphics.Canvas;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.galnorex.debug.DebugFlags;
import com.galnorex.debug.Logger;

import java.util.ArrayList;

/**
 * TouchComponent is a component that supports one or more listeners for touch and hover events.
 * <p>
 *
 * By default this tracks a press / release at the component region, and can optionally be
 * configured to track long press and enter / exit while moving.
 * <p>
 *
 * The event codes passed to onTouchAt, onHoverAt and the listeners are described in TouchListener.
 */
public class TouchComponent extends Component implements TouchReceiver {

    /** pressed: the press is inside; hovered: hover is inside; tapPending: not yet moved beyond touch slop */
    protected boolean pressed, hovered, tapPending;
    /** pressTracked: the current gesture is tracked; trackMove: enter / exit is tracked while moving */
    protected boolean pressTracked, trackMove;
    /** The press position, the previous and the last positions */
    protected float pressX, pressY, prevX, prevY, lastX, lastY;
    /** The squared touch slop */
    protected int touchSlopSquared;
    /** The timeout to use for longPress events: if -1 (default) uses platform */
    protected long longPressTimeout;
    /** The long press task */
    protected LongPressTask longPressTask;
    /** longPressEnabled: a long press is scheduled on press; longPressScheduled: one is pending */
    protected boolean longPressEnabled, longPressScheduled;
    /** If true a press is tracked even when it starts outside the hit region */
    protected boolean preciseHit;
    /** The list of touch listeners */
    protected ArrayList listeners;
    /** The enabled of current TouchComponent: set to false to disable */
    protected boolean enabled;
    /** Corners of the hit test if transformMatrix */
    protected float[] corners;
    /** The local point of the last hit test */
    protected float[] localPoint;
    /** Extents of the hit region beyond the left/top and right/bottom of the component */
    protected float extendLeft, extendTop, extendRight, extendBottom;
    /**
     * Creates a TouchComponent
     *
     * @param parentScene the subject Scene
     */
    public TouchComponent(Scene parentScene) {
        super(parentScene);
        init(parentScene);
    }

    /**
     * Initializes
     *
     * @param parentScene the subject Scene
     */
    private void init(Scene parentScene) {
        this.localPoint = new float[2];
        setEnabled(true);
        // With -1 the scaled platform slop is used, but only if the scene and its context already
        // exist at this point; otherwise the slop becomes zero.
        setTouchSlop(-1);
        // A value of -1 defers to ViewConfiguration's long press timeout when the press is
        // scheduled.
        setLongPressTimeout(-1);
        this.setSaveMatrix(true);
        ensurePaint();
    }

    /**
     * Resets the touch state and cancels any pending long press.
     */
    public void resetTouch() {
        cancelLongPress();
        pressTracked = pressed = false;
    }

    /**
     * Cancels any pending longPress process.
     */
    protected void cancelLongPress() {
        // The flag is cleared even when the scene has no handler, so a later call does not try to
        // remove the task again.
        if (longPressScheduled) {
            longPressScheduled = false;
            Handler handler = getScene().getHandler();
            if (handler != null) {
                handler.removeCallbacks(longPressTask);
            }
        }
    }

    /**
     * Draws the contents
     *
     * @param canvas  the Canvas
     * @param transform the Transformation to use
     */
    @Override
    protected void drawContents(Canvas canvas, Transformation transform) {
        super.drawContents(canvas, transform);
        // debug outline of the hit region, and highlight while pressed
        if (DebugFlags.enabled && ((Painter.debugEnabled || debug != null && debug.enabled))) {
            // The quad outlines the full hit region, extended by the offsets on the left and top
            // and by the content sizes on the right and bottom.
            Painter.drawQuad(canvas, 0, 0, width, height, -extendLeft, -extendTop,
                    width+ extendRight, height+ extendBottom, 0x7F00FFFF);
            if (isPressed()) {
                Painter.fillRect(canvas, 0, 0, width, height, 0x3FFFFF7F);
            }
        }
    }

    /**
     * Adds the given TouchListener
     *
     * @param listener the listener to add
     */
    public void addTouchListener(TouchListener listener) {
        if (listeners == null) {
            listeners = new ArrayList(2);
        }
        listeners.add(listener);
    }

    /**
     * hitTest returns true if the point is within the hit region, which is the component bounds
     * extended by the offsets and content sizes. A transform matrix or scale is taken into
     * account.
     * <p>
     *
     * If local is non-null and toLocal is true or the point hit, local is set to the point relative
     * to the top left of the hit region.
     *
     * @param x the x point
     * @param y the y point
     * @param toLocal if true local will be set even when the point misses
     * @param local  optional results position array
     * @return true if the component was hit.
     */
    public boolean hitTest(float x, float y, boolean toLocal, float[] local) {
        boolean rc;
        if (transformMatrix != null) {
            rc = hitTestRotated(x, y, toLocal, local);
        } else if (scaleEnabled) {
            // The extents are scaled, for example extendLeft 10 at scaleX 2 moves the
            // left edge 20 past drawnLeft.
            float left = drawnLeft - extendLeft * scaleX;
            float top = drawnTop - extendTop * scaleY;
            float right = drawnLeft + (width + extendRight) * scaleX;
            float bottom = drawnTop + (height + extendBottom) * scaleY;
            rc = x >= left && y >= top && x <= right && y <= bottom;
            if (local != null && (toLocal||rc)) {
                // Dividing by the scale turns the local point back into unscaled units measured
                // from the hit region's top left.
                local[0] = (x - left)/scaleX;
                local[1] = (y - top)/scaleY;
            }

        } else {
            float left = drawnLeft - extendLeft;
            float top = drawnTop - extendTop;
            float right = drawnLeft + width + extendRight;
            float bottom = drawnTop + height + extendBottom;
            rc = x >= left && y >= top && x <= right && y <= bottom;
            if (local != null&&(toLocal||rc)) {
                local[0] = x - left;
                local[1] = y - top;
            }
        }
        return rc;
    }

    /**
     * Implement to handle touch events: by default no action.
     *
     * @param event  the event code
     * @param pressed the pressed state
     * @param x the local x position
     * @param y the local y position
     * @param motion the raw event, or null for synthesized events
     * @return true if handled
     */
    public boolean onTouchAt(int event, boolean pressed, float x, float y, MotionEvent motion) {
        return false;
    }

    /**
     * Dispatches onTouchAt and onTouch on listeners, returning the logical OR of the results.
     *  @param action the touch action
     * @param pressed    true if down
     * @param motion  set with the raw event
     */
    protected boolean dispatchTouch(int action, boolean pressed, MotionEvent motion) {
        boolean rc = onTouchAt(action, pressed, localPoint[0], localPoint[1], motion);
        // A null list is treated as having no listeners.
        int count = listeners != null?listeners.size():0;
        for(int i = 0; i < count; i++)
            rc|=((TouchListener) listeners.get(i)).onTouch(this, action, pressed, localPoint[0], localPoint[1], motion);
        return rc;
    }

    /**
     * Handles a touch event if enabled, dispatching the resulting event codes.
     *
     * @param motionEvent the touch event to handle
     * @return true if handled
     */
    @Override
    public boolean onTouch(MotionEvent motionEvent) {
        boolean rc = false;
        if (!enabled) {
        } else {
            int op = motionEvent.getAction();
            // Events other than a down are ignored until a press has been tracked, so moves and
            // releases that did not start with a tracked press are dropped.
            if(pressTracked|| op == MotionEvent.ACTION_DOWN) {
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                // The previous position is kept before the last one is overwritten, so prevX and
                // prevY hold the point from the event before.
                prevX = lastX;
                prevY = lastY;
                lastX = x;
                lastY = y;
                switch (op) {
                    default:
                        break;
                    case MotionEvent.ACTION_DOWN:
                        if (preciseHit) {
                            // With preciseHit the press is tracked even on a miss, and toLocal
                            // true still fills localPoint; pressed records only whether it hit.
                            pressed = hitTest(x+0.5f, y+0.5f, true, localPoint);
                            pressTracked = true;
                        } else {
                            // only a press inside is tracked
                            pressed = hitTest(x+0.5f, y+0.5f, false, localPoint);
                            pressTracked = pressed;
                        }
                        if (pressTracked) {
                            this.pressX = x;
                            this.pressY = y;
                            // The previous position is reset to the press point so the first move
                            // does not measure against a stale earlier gesture.
                            prevX = x;
                            prevY = y;
                            tapPending = true;
                            if (longPressEnabled) {
                                longPressScheduled = true;
                                // This local value shadows the field so that -1 resolves to the
                                // platform timeout without changing the stored setting.
                                long longPressTimeout = this.longPressTimeout != -1 ? this.longPressTimeout : ViewConfiguration.getLongPressTimeout();
                                Handler handler = getScene().getHandler();
                                // If the scene has no handler, longPressScheduled is still true
                                // but the task never fires; only cancelLongPress clears the flag.
                                if(handler !=null)
                                    handler.postDelayed(longPressTask, longPressTimeout);
                            }
                            // 1: press
                            rc |= dispatchTouch(1, pressed, motionEvent);
                            if(DebugFlags.enabled && ((Painter.debugEnabled || debug != null && debug.enabled))) {
                                if (rc)
                                    Logger.logDebug("ComponentDebug: Touched: " + this);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP: {
                        cancelLongPress();
                        // The release is dispatched with the pressed state from before it was
                        // cleared, so listeners can tell whether the finger was still inside.
                        boolean wasPressed = pressed;
                        pressed = false;
                        // 0: release
                        rc |= dispatchTouch(0, wasPressed, motionEvent);
                        // Tracking ends after the dispatch, so listeners handling the release
                        // still see pressTracked as true.
                        pressTracked = false;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:
                        if (tapPending) {
                            // cancel long press task if outside touch slop
                            float dx = x - pressX, dy = y - pressY;
                        // Squared distances are compared so no square root is needed; with a slop
                        // of 8 the limit is 64, so a move of 6 by 6 (72) ends the pending tap.
                        if (dx*dx+dy*dy>touchSlopSquared) {
                            cancelLongPress();
                            tapPending = false;
                        }
                        }
                        if (trackMove) {
                            // This local shadows the field; the field is read through
                            // this.pressed, so enter and exit fire only when the hit state
                            // changes.
                            boolean pressed = hitTest(x+0.5f, y+0.5f, true, localPoint);
                            if (!this.pressed) {
                                if(pressed) {
                                    this.pressed = true;
                                    // 6: enter
                                    dispatchTouch(6, true, null);
                                }
                            } else if(!pressed) {
                                this.pressed = false;
                                // 5: exit
                                dispatchTouch(5, true, null);
                            }
                        }
                        // 3: move within touch slop, 2: move
                        rc |= dispatchTouch(tapPending ? 3 : 2, pressed, motionEvent);
                        break;
                    case MotionEvent.ACTION_CANCEL: {
                        cancelLongPress();
                        boolean wasPressed = pressed;
                        pressed = false;
                        // 15: cancel
                        rc |= dispatchTouch(15, wasPressed, motionEvent);
                        pressTracked = false;
                        break;
                    }
                }
            }
        }
        return rc;
    }

    /**
     * Checks if the given point is within the transformed hit region
     * @param x the x point from the root scene
     * @param y the y point from the root scene
     * @param precise if true results is set even when the point misses
     * @param results optional results position array
     */
    protected boolean hitTestRotated(float x, float y, boolean precise, float[] results) {
        float left = -extendLeft;
        float top = -extendTop;
        float right = width+extendRight;
        float bottom = height+extendBottom;
        if (corners == null) {
            corners = new float[8];
        }
        Geometry.mapQuad(left, top, right, bottom, transformMatrix, corners);
        boolean rc;
        // A precise request with a results array skips the quick bounds check, so the local point
        // is computed even when the point misses.
        if ((precise && results != null) || Geometry.isInPointBounds(x, y, corners, 0, 8)) {
            rc = Geometry.isInTriangleUnit(x, y, corners[0], corners[1], corners[2], corners[3], corners[4], corners[5], corners);
            if (results != null && (precise||rc)) {
                // Corners 0 and 1 are scaled by the hit region's width and height to give the
                // local point.
                results[0] = (right-left)*corners[0];
                results[1] = (bottom-top)*corners[1];
            }
        } else{
            rc = false;
        }
        return rc;
    }

    /**
     * Implement to handle hover events: by default no action. For enter and exit events motion
     * may be null.
     *
     * @param event  the event code
     * @param pressed    the hovered state
     * @param x the local x position
     * @param y the local y position
     * @param motion  the raw event, or null for synthesized events
     * @return true if handled
     */
    public boolean onHoverAt(int event, boolean pressed, float x, float y, MotionEvent motion) {
        return false;
    }

    /**
     * Dispatches onHoverAt and onHover on listeners
     *  @param action the action
     * @param pressed    true if inside
     * @param motion  set with the raw event
     */
    protected boolean dispatchHover(int action, boolean pressed, MotionEvent motion) {
        boolean rc = onHoverAt(action, pressed, localPoint[0], localPoint[1], motion);
        int count = listeners != null?listeners.size():0;
        for(int i = 0; i < count; i++)
            rc|=((TouchListener) listeners.get(i)).onHover(this, action, pressed, localPoint[0], localPoint[1], motion);
        return rc;
    }

    /**
     * Handles a hover event if enabled: dispatches enter when a hover move hits or a hover enter
     * arrives, exit when a hover move misses or a hover exit arrives, and a move on every hover move.
     *
     * @param motionEvent the event to set
     * @return result of the dispatch, or false if nothing was dispatched
     */
    @Override
    public boolean onHover(MotionEvent motionEvent) {
        boolean rc = false;
        if (enabled) {
            int op = motionEvent.getAction();
            boolean hit = hitTest(motionEvent.getX(), motionEvent.getY(), true,localPoint);
            if (!hovered) {
               // A hover move that hits is also treated as an enter, in case no hover enter event
               // arrived first; its enter is synthesized with a null event.
               if(hit&&op == MotionEvent.ACTION_HOVER_MOVE){
                   hovered = true;
                   // 17: hover enter
                   rc = dispatchHover(17, true, null);
               }else if(op == MotionEvent.ACTION_HOVER_ENTER) {
                   hovered = true;
                   rc = dispatchHover(17, true, motionEvent);
               }
            } else if(!hit&&op == MotionEvent.ACTION_HOVER_MOVE){
                hovered = false;
                // 16: hover exit
                rc = dispatchHover(16, true, null);
            }else if(op == MotionEvent.ACTION_HOVER_EXIT){
                hovered = false;
                rc = dispatchHover(16, true, motionEvent);
            }
            // On a hover move, the move dispatch runs after any enter or exit and its result
            // replaces theirs.
            if(op == MotionEvent.ACTION_HOVER_MOVE){
                // 18: hover move
                rc = dispatchHover(18, hovered, motionEvent);
            }
        }
        return rc;
    }

    /**
     * Sets the long press timeout
     *
     * @param value the timeout, or -1 to use the platform timeout
     */
    public final void setLongPressTimeout(long value) {
        this.longPressTimeout = value;
    }

    /**
     * Sets the touch slop: -1 uses the scaled touch slop of the scene's context if available,
     * negative values give zero.
     *
     * @param value the touch slop
     */
    public final void setTouchSlop(int value) {
        if (value == -1 && scene != null && scene.getContext() != null) {
            value = ViewConfiguration.get(scene.getContext()).getScaledTouchSlop();
        }
        // Negative values give a zero slop, so any movement ends a pending tap; for example 8 is
        // stored as 64.
        this.touchSlopSquared = value < 0 ? 0 : value * value;
    }

    /**
     * Returns true if is pressed
     *
     * @return true if pressed
     */
    public boolean isPressed() {
        return pressed;
    }

    /**
     * True if the current press has not yet moved beyond the touch slop.
     *
     * @return true if a tap is pending
     */
    public boolean isTapPending() {
        return tapPending;
    }

    /**
     * Sets enabled: when false touch and hover events are ignored.
     *
     * @param value if true is enabled
     */
    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    /**
     * If true, moves during a press are hit tested and enter / exit events are dispatched when the
     * pressed state changes.
     *
     * @param value if true move events are tracked
     */
    public final void setTrackMove(boolean value) {
        this.trackMove = value;
    }

}
