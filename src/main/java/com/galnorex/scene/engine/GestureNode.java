/*
 * Turns touch and hover codes from TouchComponent into gesture callbacks. Each notify method
 * updates the dragging and hovering flags, calls an overridable hook, then calls every registered
 * ComponentListener. onTouchAt reads coordinates from the inherited localPoint rather than from
 * its x and y parameters. It keeps the MotionEvent in lastEvent only while those callbacks run.
 * The state field decides how moves and exits end a drag: state 1 turns on move tracking and ends
 * a drag on exit, while state 0 ends it on every move.
 */
package com.galnorex.scene.engine;

import android.view.MotionEvent;

import java.util.ArrayList;

public class GestureNode extends TouchComponent
{
    /**
     * Created on the first addListener, so null means no listeners; every notify loop reads the
     * count once, before it iterates.
     */
    protected ArrayList gestureListeners;
    protected boolean tapEnabled;
    protected boolean gestureLongPressEnabled;
    /**
     * Set by the first move and cleared by notifyDragStart, so notifyEntered runs its hook only on
     * the first move after each drag start.
     */
    protected boolean hovering;
    protected boolean gestureEnabled;
    protected boolean dragging;
    protected MotionEvent lastEvent;
    protected int state;

    public GestureNode(Scene scene) {
        super(scene);
        initDefaults();
    }

    private void initDefaults() {
        setTouchSlop(-1);
        setTapEnabled(true);
        setLongPressEnabled(true);
        setState(0);
        setGestureEnabled(true);
    }

    public void notifyHoverEnter() {
        onHoverEnter();
        int size = gestureListeners != null ? gestureListeners.size() : 0;
        for (int i = 0; i < size; i++) {
            ((ComponentListener) gestureListeners.get(i)).onAttach(this);
        }
    }

    public void notifyDragStart(float x, float y) {
        dragging = true;
        hovering = false;
        onDragStarted(x, y);
        int size = gestureListeners != null ? gestureListeners.size() : 0;
        for (int i = 0; i < size; i++) {
            ((ComponentListener) gestureListeners.get(i)).onRelease(this, x, y);
        }
    }

    /**
     * Setting 1 turns on move tracking; setting 0 afterwards does not turn it off here.
     */
    public void setState(int state) {
        this.state = state;
        if (state == 1) {
            setTrackMove(true);
        }
    }

    /**
     * Duplicates are kept, so a listener added twice is notified twice; removeListener drops one
     * copy per call.
     */
    public void addListener(ComponentListener listener) {
        if (gestureListeners == null) {
            gestureListeners = new ArrayList(2);
        }
        gestureListeners.add(listener);
    }

    public void setTapEnabled(boolean tapEnabled) {
        this.tapEnabled = tapEnabled;
    }

    @Override
    public boolean onTouchAt(int action, boolean touching, float x, float y, MotionEvent event) {
        // Kept so hooks and listeners can read the raw event during this call; cleared before
        // returning.
        lastEvent = event;
        switch (action) {
            // Event codes as in TouchListener. On release, tap-enabled nodes first raise a drag
            // end, which clears dragging, and then the down callback.
            case 0 : // release
                if (tapEnabled) {
                    notifyDragEnd(localPoint[0], localPoint[1]);
                }
                notifyDown(localPoint[0], localPoint[1]);
                break;
            case 2 : // move
                notifyEntered(localPoint[0], localPoint[1]);
                // In state 0 every move ends the drag and resets touch tracking right after the
                // entered callback.
                if (state == 0) {
                    notifyDragEnd(localPoint[0], localPoint[1]);
                    resetTouch();
                }
                break;
            case 1 : // press
                if (touching) {
                    notifyDragStart(localPoint[0], localPoint[1]);
                }
                break;
            case 15 : // cancel
                // Unlike release, cancel raises a drag end only while a drag is in progress.
                if (dragging) {
                    notifyDragEnd(localPoint[0], localPoint[1]);
                }
                break;
            case 5 : // exit
                // A pending tap keeps the drag alive on exit.
                if (state == 1 && !isTapPending()) {
                    notifyDragEnd(localPoint[0], localPoint[1]);
                    resetTouch();
                }
                break;
            case 4 : // long press
                // The long-press callback fires either way; enabling long press only ends the drag
                // and resets touch first.
                if (gestureLongPressEnabled) {
                    notifyDragEnd(localPoint[0], localPoint[1]);
                    resetTouch();
                }
                notifyLongPress(localPoint[0], localPoint[1]);
        }
        lastEvent = null;
        // Reports handled only when touching and gestureEnabled are both true; with gestures
        // disabled, every callback above still runs.
        return touching && gestureEnabled;
    }

    public void notifyHoverExit() {
        onHoverExit();
        int size = gestureListeners != null ? gestureListeners.size() : 0;
        for (int i = 0; i < size; i++) {
            ((ComponentListener) gestureListeners.get(i)).onDetach(this);
        }
    }

    public void removeListener(ComponentListener listener) {
        if (gestureListeners != null) {
            gestureListeners.remove(listener);
        }
    }

    public void setLongPressEnabled(boolean enabled) {
        this.gestureLongPressEnabled = enabled;
    }

    @Override
    public boolean onHoverAt(int action, boolean hovered, float x, float y, MotionEvent event) {
        // Only codes 17 and 16 act; other hover codes just set lastEvent briefly and return
        // hovered && gestureEnabled.
        lastEvent = event;
        switch (action) {
            // Hover enter and exit are treated as attach and detach notifications.
            case 17: // hover enter
                notifyHoverEnter();
                break;
            case 16: // hover exit
                notifyHoverExit();
                break;
        }
        lastEvent = null;
        return hovered && gestureEnabled;
    }

    /**
     * Clears dragging before the hook and listeners run, so they see isDragging() as false.
     */
    public void notifyDragEnd(float x, float y) {
        dragging = false;
        onDragEnded(x, y);
        int size = gestureListeners != null ? gestureListeners.size() : 0;
        for (int i = 0; i < size; i++) {
            ((ComponentListener) gestureListeners.get(i)).onMove(this, x, y);
        }
    }

    public void setGestureEnabled(boolean enabled) {
        this.gestureEnabled = enabled;
    }

    public boolean isDragging() {
        return dragging;
    }

    public void onHoverEnter() {
    }

    public void onHoverExit() {
    }

    public void notifyLongPress(float x, float y) {
        onLongPress(x, y);
        int size = gestureListeners != null ? gestureListeners.size() : 0;
        for (int i = 0; i < size; i++) {
            ((ComponentListener) gestureListeners.get(i)).onDrag(this, x, y);
        }
    }

    public void notifyEntered(float x, float y) {
        if (!hovering) {
			hovering = true;
			onEntered(x, y);
			final int count = gestureListeners != null ? gestureListeners.size() : 0;
			for (int i = 0; i < count; ++i) {
				ComponentListener listener = (ComponentListener)gestureListeners.get(i);
				listener.onCancel(this, x, y);
			}
        }
    }

    public void notifyDown(float x, float y) {
        onDown(x, y);
        int size = gestureListeners != null ? gestureListeners.size() : 0;
        for (int i = 0; i < size; i++) 
        {
            ((ComponentListener) gestureListeners.get(i)).onPress(this, x, y);
        }
    }

    public void onDragStarted(float x, float y) {
    }

    public void onDragEnded(float x, float y) {
    }

    public void onDown(float x, float y) {
    }

    public void onLongPress(float x, float y) {
    }

    public void onEntered(float x, float y) {
    }

}
