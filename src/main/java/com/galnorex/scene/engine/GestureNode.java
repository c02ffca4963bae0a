package com.galnorex.scene.engine;

import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * Turns touch and hover actions into callbacks on this node and on every registered
 * ComponentListener. Listeners run in the order they were added, after this node's own hook.
 */
public class GestureNode extends TouchComponent
{
    protected ArrayList listeners2;
    protected boolean tapEnabled;
    protected boolean longPressEnabled2;
    protected boolean hovering;
    protected boolean enabled2;
    protected boolean dragging;
    protected MotionEvent lastEvent;
    protected int state;

    public GestureNode(Scene scene) {
        super(scene);
        initDefaults();
    }

    private void initDefaults() {
        // A slop of -1 is passed as it stands; its meaning lies in TouchComponent.
        setTouchSlop(-1);
        setTapEnabled(true);
        setLongPressEnabled(true);
        setState(0);
        setEnabled2(true);
    }

    public void describe() {
        onTap();
        int size = listeners2 != null ? listeners2.size() : 0;
        for (int i = 0; i < size; i++) {
            ((ComponentListener) listeners2.get(i)).onAttach(this);
        }
    }

    public void notifyDragStart(float pX, float lX) {
        dragging = true;
        hovering = false;
        onDragStarted(pX, lX);
        int size = listeners2 != null ? listeners2.size() : 0;
        for (int i = 0; i < size; i++) {
            ((ComponentListener) listeners2.get(i)).onRelease(this, pX, lX);
        }
    }

    public void setState(int state) {
        // State 1 turns on move tracking, but leaving state 1 does not turn it off again.
        this.state = state;
        if (state == 1) {
            setTrackMove(true);
        }
    }

    public void addListener(ComponentListener listener) {
        if (listeners2 == null) {
            // The list is created on first add; every loop treats a null list as empty.
            listeners2 = new ArrayList(2);
        }
        listeners2.add(listener);
    }

    public void setTapEnabled(boolean tapEnabled) {
        this.tapEnabled = tapEnabled;
    }

    @Override
    public boolean onTouchAt(int action, boolean touching, float x, float y, MotionEvent event) {
        // lastEvent holds the event only while this call runs, and is cleared before returning.
        lastEvent = event;
        switch (action) {
            // On down, tap-enabled nodes first raise a drag end, which clears dragging, and then
            // the down callback.
            case MotionEvent.ACTION_DOWN :
                if (tapEnabled) {
                    notifyDragEnd(localPoint[0], localPoint[1]);
                }
                notifyDown(localPoint[0], localPoint[1]);
                break;
            case MotionEvent.ACTION_MOVE :
                // notifyEntered fires only once until hovering is cleared by a drag start. In
                // state 0 every move also ends the drag and releases the touch.
                notifyEntered(localPoint[0], localPoint[1]);
                if (state == 0) {
                    notifyDragEnd(localPoint[0], localPoint[1]);
                    resetTouch();
                }
                break;
            case MotionEvent.ACTION_UP :
                if (touching) {
                    notifyDragStart(localPoint[0], localPoint[1]);
                }
                break;
            // Action codes 15, 5 and 4 are passed through from TouchComponent as they stand.
            case 15 :
                if (dragging) {
                    notifyDragEnd(localPoint[0], localPoint[1]);
                }
                break;
            case 5 :
                if (state == 1 && !isTapPending()) {
                    notifyDragEnd(localPoint[0], localPoint[1]);
                    resetTouch();
                }
                break;
            case 4 :
                if (longPressEnabled2) {
                    notifyDragEnd(localPoint[0], localPoint[1]);
                    resetTouch();
                }
                // There is no break here, but this is the last case, so control leaves the switch
                // anyway.
                notifyLongPress(localPoint[0], localPoint[1]);
        }
        lastEvent = null;
        // Reports handled only when the point is touching and the node is enabled. A disabled node
        // still fires its callbacks.
        return touching && enabled2;
    }

    public void notifyRelease() {
        onRelease();
        int size = listeners2 != null ? listeners2.size() : 0;
        for (int i = 0; i < size; i++) {
            ((ComponentListener) listeners2.get(i)).onDetach(this);
        }
    }

    public void removeListener(ComponentListener listener) {
        if (listeners2 != null) {
            listeners2.remove(listener);
        }
    }

    public void setLongPressEnabled(boolean longPressEnabled2) {
        this.longPressEnabled2 = longPressEnabled2;
    }

    @Override
    public boolean onHoverAt(int action, boolean hovered, float x, float y, MotionEvent event) {
        lastEvent = event;
        switch (action) {
            // Hover codes 17 and 16 are treated as attach and detach notifications.
            case 17:
                describe();
                break;
            case 16:
                notifyRelease();
                break;
        }
        lastEvent = null;
        return hovered && enabled2;
    }

    public void notifyDragEnd(float pX, float lX) {
        dragging = false;
        onDragEnded(pX, lX);
        int size = listeners2 != null ? listeners2.size() : 0;
        for (int i = 0; i < size; i++) {
            ((ComponentListener) listeners2.get(i)).onMove(this, pX, lX);
        }
    }

    public void setEnabled2(boolean enabled2) {
        this.enabled2 = enabled2;
    }

    public boolean isDragging() {
        return dragging;
    }

    public void onTap() {
    }

    public void onRelease() {
    }

    public void notifyLongPress(float pX, float lX) {
        onLongPress(pX, lX);
        int size = listeners2 != null ? listeners2.size() : 0;
        for (int i = 0; i < size; i++) {
            ((ComponentListener) listeners2.get(i)).onDrag(this, pX, lX);
        }
    }

    /**
     * Guarded by hovering, so listeners see a single onCancel for each hover episode.
     */
    public void notifyEntered(float x, float y) {
        if (!hovering) {
			hovering = true;
			onEntered(x, y);
			final int count = listeners2 != null ? listeners2.size() : 0;
			for (int i = 0; i < count; ++i) {
				ComponentListener listener = (ComponentListener)listeners2.get(i);
				listener.onCancel(this, x, y);
			}
        }
    }

    public void notifyDown(float pX, float lX) {
        onDown(pX, lX);
        int size = listeners2 != null ? listeners2.size() : 0;
        for (int i = 0; i < size; i++) 
        {
            ((ComponentListener) listeners2.get(i)).onPress(this, pX, lX);
        }
    }

    public void onDragStarted(float pX, float lX) {
    }

    public void onDragEnded(float pX, float lX) {
    }

    public void onDown(float pX, float lX) {
    }

    public void onLongPress(float pX, float lX) {
    }

    public void onEntered(float x, float y) {
    }

}
