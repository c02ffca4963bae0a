/*
 * Turns MotionEvents for one tracked pointer into gesture states. onTouchEvent routes each action
 * to a handler that moves state among RESTING, PRESSED, LONG_PRESSED, DRAGGING and the
 * disabled-drag states, reports each change to the one GestureEventListener through dispatchEvent
 * and calls each TouchCallback. Touch slop and the enabled axes decide when a drag starts; reset
 * removes the pending long-press check, recycles the VelocityTracker and returns to RESTING.
 */
package com.galnorex.animation2;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import java.util.ArrayList;

public class TouchGestureDetector {

    /**
     * Touch slop is kept squared so checkDragStart compares squared distances; dragSlop is a plain
     * distance, eight times touch slop by default.
     */
    protected int touchSlopSquared, dragSlop;

    protected ArrayList listeners;

    /**
     * Id of the followed pointer; its index is looked up per event since indices can change.
     */
    protected int pointerId;

    protected float downX, downY;

    protected long longPressTimeout;

    protected GestureState state;

    /**
     * True from handleDown until reset; handlePointerUp hands over the gesture only while set.
     */
    protected boolean tracking;
    protected boolean horizontalEnabled, verticalEnabled, longPressEnabled;

    protected float lastX, lastY;

    // Whether to enter DISABLED_DRAG_OUTSIDE_DRAG_SLOP when a drag leaves drag slop along a disabled axis
    private boolean disabledDragEnabled;

    /**
     * new Handler() binds to the constructing thread's Looper, so the detector must be built on a
     * thread that has one.
     */
    protected Handler handler;
    protected LongPressChecker longPressChecker = new LongPressChecker(this);

    protected VelocityTracker velocityTracker;

    protected GestureEventListener gestureListener;

    private boolean outsideSlopReported;

    private float velocityX, velocityY, deltaX, deltaY;

    public TouchGestureDetector(Context context) {
        final ViewConfiguration vc = ViewConfiguration.get(context);
        final int touchSlop = vc.getScaledTouchSlop();
        init(touchSlop, -1);
    }

    private void init(int touchSlop, long longPressTimeoutMs) {
        listeners = new ArrayList();
        setTouchSlop(touchSlop);
        setDragSlop(touchSlop*8);
        longPressTimeout = longPressTimeoutMs;
        longPressEnabled = false;
        horizontalEnabled = true;
        verticalEnabled = true;
        disabledDragEnabled = true;
        state = GestureState.RESTING;
        handler = new Handler();
    }

    public void cancelLongPress() {
        longPressChecker.setEvent(null);
        handler.removeCallbacks(longPressChecker);
    }

    /**
     * Offsets are truncated before squaring: with touch slop 8 (squared 64), a move of (6, 5)
     * gives 61 and does nothing, while (7, 5) gives 74 and crosses it.
     */
    protected void checkDragStart(float x, float y) {
        final int dxInt = (int)(x - downX);
        final int dyInt = (int)(y - downY);
        final int absDistXSquared = dxInt * dxInt;
        final int absDistYSquared = dyInt * dyInt;
        if (absDistXSquared + absDistYSquared > touchSlopSquared) {
            // With one axis enabled it must strictly dominate, so (7, 5) with only vertical
            // enabled starts no drag and, from PRESSED, becomes DISABLED_DRAG.
            if (horizontalEnabled && verticalEnabled) {
                state = GestureState.DRAGGING;
            } else if (horizontalEnabled && absDistXSquared > absDistYSquared) {
                state = GestureState.DRAGGING;
            } else if (verticalEnabled && absDistYSquared > absDistXSquared) {
                state = GestureState.DRAGGING;
            }
            // A pending long-press check stays posted here, but LongPressChecker acts only in
            // PRESSED, so it does nothing.
            if (state == GestureState.DRAGGING) {
                dispatchEvent(GestureEvent.STARTED_DRAGGING);
                outsideSlopReported = false;
                int count = listeners.size();
                for (int i = 0; i < count; i++) {
                    ((TouchCallback)listeners.get(i)).onDragStart(dxInt, dyInt);
                }
            } else if (!horizontalEnabled && Math.abs(dxInt) > dragSlop) {
                state = GestureState.DISABLED_DRAG_OUTSIDE_DRAG_SLOP;
                dispatchEvent(GestureEvent.STARTED_DISABLED_DRAG_OUTSIDE_DRAG_SLOP);
            } else if (!verticalEnabled && Math.abs(dyInt) > dragSlop) {
                state = GestureState.DISABLED_DRAG_OUTSIDE_DRAG_SLOP;
                dispatchEvent(GestureEvent.STARTED_DISABLED_DRAG_OUTSIDE_DRAG_SLOP);
            } else if (state == GestureState.PRESSED) {
                cancelLongPress();
                // Consider that a disabled drag
                state = GestureState.DISABLED_DRAG;
                dispatchEvent(GestureEvent.STARTED_DISABLED_DRAG);
            }
        }
    }

    public void setTouchSlop(int value) {
        touchSlopSquared = value * value;
    }

    /**
     * If the event lacks the pointer nothing changes; otherwise a fresh VelocityTracker starts
     * from this event.
     */
    protected void handleDown(MotionEvent event, int forPointerId) {
        // If the index is valid, then this is a valid pointer
        final int index = event.findPointerIndex(forPointerId);
        if (index == -1) {
            return;
        }
        velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        final float x = event.getX(index);
        final float y = event.getY(index);
        pointerId = forPointerId;
        tracking = true;
        downX = x;
        downY = y;
        lastX = downX;
        lastY = downY;
        state = GestureState.PRESSED;
        dispatchEvent(GestureEvent.PRESSED);
        int count = listeners.size();
        for (int i = 0; i < count; i++) {
            ((TouchCallback)listeners.get(i)).onDown(x, y, event);
        }
        if (longPressEnabled) {
            longPressChecker.setEvent(event);
            // -1 selects the system long-press timeout; the checker fires unless cancelLongPress
            // or reset removes it first.
            long timeout = longPressTimeout != -1 ? longPressTimeout :
                ViewConfiguration.getLongPressTimeout();
            handler.postDelayed(longPressChecker, timeout);
        }
    }

    protected void dispatchEvent(GestureEvent gestureEvent) {
        if (gestureListener != null) {
            gestureListener.onGestureEvent(this, gestureEvent);
        }
    }

    public void addCallback(TouchCallback callback) {
        listeners.add(callback);
    }

    /**
     * Always returns true, even for null; ACTION_POINTER_DOWN is ignored, so extra fingers never
     * change the tracked pointer.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return true;
        }
        final int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                handleDown(event, event.getPointerId(0));
                break;

            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                break;

            case MotionEvent.ACTION_UP:
                handleUp(event);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(event);
                break;

            // Other actions, such as ACTION_CANCEL, reset and dispatch CANCELED even when already
            // RESTING.
            default:
                reset();
                dispatchEvent(GestureEvent.CANCELED);
                break;
        }
        return true;
    }

    public void cancel() {
        if (state != GestureState.RESTING) {
            reset();
            dispatchEvent(GestureEvent.CANCELED);
        }
    }

    public void setDragSlop(int value) {
        dragSlop = value;
    }

    protected void handleMove(MotionEvent event) {
        if (state == GestureState.RESTING) {
            return;
        }

        // Outside RESTING, handleDown has obtained a tracker, so one is present here.
        velocityTracker.addMovement(event);

        // Find the index using proper pointer ID
        final int pointerIndex = event.findPointerIndex(pointerId);
        if (pointerIndex == -1) {
            return;
        }

        final float x = event.getX(pointerIndex);
        final float y = event.getY(pointerIndex);

        final float prevX = lastX;
        final float prevY = lastY;

        lastX = x;
        lastY = y;

        // checkDragStart may switch to DRAGGING, so this same move already yields the first
        // DRAGGED.
        if (state == GestureState.PRESSED || state == GestureState.DISABLED_DRAG) {
            checkDragStart(x, y);
        }

        if (state == GestureState.DRAGGING) {
            // X is checked first; with drag slop 64 an x offset of 70 is outside. If that axis is
            // disabled and disabledDragEnabled is set, state leaves DRAGGING, though this move
            // still reports DRAGGED and onDrag.
            if (!outsideSlopReported) {
                boolean outsideDragSlop = Math.abs((int)(x - downX)) > dragSlop;
                if (outsideDragSlop) {
                    if (horizontalEnabled) {
                        dispatchEvent(GestureEvent.STARTED_DRAGGING_OUTSIDE_DRAG_SLOP);
                        outsideSlopReported = true;
                    } else if (disabledDragEnabled) {
                        state = GestureState.DISABLED_DRAG_OUTSIDE_DRAG_SLOP;
                        dispatchEvent(GestureEvent.STARTED_DISABLED_DRAG_OUTSIDE_DRAG_SLOP);
                        outsideSlopReported = true;
                    }
                } else {
                    outsideDragSlop = Math.abs((int)(y - downY)) > dragSlop;
                    if (outsideDragSlop) {
                        if (verticalEnabled) {
                            dispatchEvent(GestureEvent.STARTED_DRAGGING_OUTSIDE_DRAG_SLOP);
                            outsideSlopReported = true;
                        } else if (disabledDragEnabled) {
                            state = GestureState.DISABLED_DRAG_OUTSIDE_DRAG_SLOP;
                            dispatchEvent(GestureEvent.STARTED_DISABLED_DRAG_OUTSIDE_DRAG_SLOP);
                            outsideSlopReported = true;
                        }
                    }
                }
            }

            // Deltas are from the previous move, not the down point: x from 100 to 112 gives
            // deltaX 12.
            deltaX = x - prevX;
            deltaY = y - prevY;

            dispatchEvent(GestureEvent.DRAGGED);
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                ((TouchCallback)listeners.get(i)).onDrag(x, y, deltaX, deltaY, event);
            }
        } else if (state == GestureState.PRESSED) {
            dispatchEvent(GestureEvent.DRAGGED_INSIDE_TOUCH_SLOP);
        }
    }

    public void removeCallback(TouchCallback callback) {
        listeners.remove(callback);
    }

    protected void reset() {
        if (state == GestureState.RESTING) {
            return;
        }

        cancelLongPress();

        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        state = GestureState.RESTING;
        tracking = false;
    }

    protected void handleUp(MotionEvent event) {
        if (state == GestureState.RESTING) {
            return;
        }

        // ACTION_UP holds only the last pointer, so index 0 is read.
        final float x = event.getX();
        final float y = event.getY();

        lastX = x;
        lastY = y;

        if (state == GestureState.DRAGGING) {
            velocityTracker.addMovement(event);
            // Velocities come out in pixels per second and reach onSwipe as dx and dy.
            velocityTracker.computeCurrentVelocity(1000);
            velocityX = velocityTracker.getXVelocity();
            velocityY = velocityTracker.getYVelocity();
            dispatchEvent(GestureEvent.SWIPED);
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                ((TouchCallback)listeners.get(i)).onSwipe(x, y, velocityX, velocityY, event);
            }
        } else if (state == GestureState.PRESSED) {
            dispatchEvent(GestureEvent.PRESSED);
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                ((TouchCallback)listeners.get(i)).onTap(downX, downY, event);
            }
        }

        // State is RESTING before RELEASED and onUp reach listeners.
        reset();

        dispatchEvent(GestureEvent.RELEASED);
        int count = listeners.size();
        for (int i = 0; i < count; i++) {
            ((TouchCallback)listeners.get(i)).onUp();
        }
    }

    protected void handlePointerUp(MotionEvent ev) {
        if (state == GestureState.RESTING) {
            return;
        }

        final int pointerIndex = ev.getActionIndex();

        int count = listeners.size();
        for (int i = 0; i < count; i++) {
            ((TouchCallback)listeners.get(i)).onPointerUp((int)ev.getX(pointerIndex), (int)ev.getY(pointerIndex), ev);
        }

        final int pointerId = ev.getPointerId(pointerIndex);

        // The tracked pointer went up: end this touch and continue with a remaining pointer
        if (tracking && pointerId == this.pointerId) {
            // Index of a pointer that stays down
            final int newIndex = (pointerIndex == 0) ? 1 : 0;
            // ACTION_POINTER_UP still holds the lifting pointer plus at least one other, so index
            // 0 or 1 stays down; if the tracked one was index 2, index 0 takes over.
            final int newPointerId = ev.getPointerId(newIndex);
            // reset recycles the old tracker before handleDown obtains one, so the handoff reads
            // as a full release then a new PRESSED at the other pointer.
            reset();

            dispatchEvent(GestureEvent.RELEASED);
            count = listeners.size();
            for (int i = 0; i < count; i++) {
                ((TouchCallback)listeners.get(i)).onUp();
            }
            handleDown(ev, newPointerId);
        }
    }
}
