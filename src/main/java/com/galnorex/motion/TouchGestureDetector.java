/*
 * Turns libGDX touch input into press, tap, drag, swipe and release gestures, keeping progress in
 * state. touchDown records the start point and enters PRESSED. touchDragged starts a drag once
 * movement passes the touch slop along an enabled axis, then reports each move. touchUp reports a
 * swipe with the tracked velocity or a tap, resets to RESTING and reports the release. Events go
 * to the single GestureListener, and matching calls go to each added callback in the order added.
 * Input methods return false, so events are not consumed.
 */
package com.galnorex.motion;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;

import java.util.ArrayList;

public class TouchGestureDetector extends InputAdapter {

	protected GestureState state;
	
	protected ArrayList listeners; 
	protected GestureListener gestureListener;
	
	protected boolean touched;
	protected float downX, downY;
	protected float lastX, lastY;
	protected int pointer;
	
	protected int dragSlop;
	/**
	 * Only the square is kept, so checkDragStart compares squared distances without a root. The
	 * default slop of 20 gives 400, and drag slop defaults to eight times that slop, 160.
	 */
	protected int touchSlopSquared;
	
	protected VelocityTracker velocityTracker;

	protected long longPressDuration;
	protected boolean pendingLongPress;
	protected LongPressTask longPressTask = new LongPressTask(this);
	
	/**
	 * A disabled axis cannot start a drag on its own; movement along it can only lead to a
	 * disabled-drag state.
	 */
	protected boolean horizontalEnabled, verticalEnabled;
	
	private boolean reportDisabledDrag;
	
	public TouchGestureDetector() {
		initialize(20, -1);
	}
	
	private void initialize(int touchSlop, long longPressDuration) {
		velocityTracker = new VelocityTracker();
		listeners = new ArrayList();
		setTouchSlop(touchSlop);
		setDragSlop(touchSlop * 8);
		this.longPressDuration = longPressDuration;
		this.pendingLongPress = false;
		this.horizontalEnabled = true;
		this.verticalEnabled = true;
		this.reportDisabledDrag = true;
		this.state = GestureState.RESTING;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		// Moves that arrive while RESTING are ignored, for example after touchUp.
		if (state != GestureState.RESTING) {
			velocityTracker.addSample(x, y, Gdx.input.getCurrentEventTime());
			
			float deltaX = x - lastX;
			float deltaY = y - lastY;
			lastX = x;
			lastY = y;
			
			// DISABLED_DRAG keeps rechecking, so a later move along an enabled axis can still
			// start a real drag.
			if (state == GestureState.PRESSED || state == GestureState.DISABLED_DRAG)
				checkDragStart(x, y);

			if (state == GestureState.DRAGGING) {
				// Checked once per drag. The first axis to pass dragSlop from the down point,
				// horizontal first, reports the outside-slop event; if that axis is disabled and
				// reportDisabledDrag is set, the state becomes DISABLED_DRAG_OUTSIDE_DRAG_SLOP
				// instead.
				if (!slopCrossed) {
					if (Math.abs((int) (x - downX)) > dragSlop) {
						if (this.horizontalEnabled) {
							notifyGesture(GestureEvent.STARTED_DRAGGING_OUTSIDE_DRAG_SLOP);
							slopCrossed = true;
						}
						else if (reportDisabledDrag) {
							state = GestureState.DISABLED_DRAG_OUTSIDE_DRAG_SLOP;
							notifyGesture(GestureEvent.STARTED_DISABLED_DRAG_OUTSIDE_DRAG_SLOP);
							slopCrossed = true;
						}
					}
					else if (Math.abs((int) (y - downY)) > dragSlop) {
						if (this.verticalEnabled) {
							notifyGesture(GestureEvent.STARTED_DRAGGING_OUTSIDE_DRAG_SLOP);
							slopCrossed = true;
						}
						else if (reportDisabledDrag) {
							state = GestureState.DISABLED_DRAG_OUTSIDE_DRAG_SLOP;
							notifyGesture(GestureEvent.STARTED_DISABLED_DRAG_OUTSIDE_DRAG_SLOP);
							slopCrossed = true;
						}
					}
				}
				
				this.deltaX = deltaX;
				this.deltaY = deltaY;
				this.notifyGesture(GestureEvent.DRAGGED);
				for (int i = 0, n = listeners.size(); i < n; i++) {  
					GestureCallback listener = (GestureCallback) listeners.get(i);
					listener.onDrag(x, y, deltaX, deltaY);
				}
			} else if (state == GestureState.PRESSED) {
				this.notifyGesture(GestureEvent.DRAGGED_INSIDE_TOUCH_SLOP);
			}
		}
		return false;
	}
		
	protected void checkDragStart(float x, float y) {
		// check touch slop
		int xDistance = (int) (x - downX);
		int yDistance = (int) (y - downY);
		int xDistanceSquared = xDistance * xDistance;
		int yDistanceSquared = yDistance * yDistance;

		// With the defaults and only horizontal enabled, a move of 15 right and 15 down gives 450
		// > 400 but no dominant axis, and neither distance exceeds 160, so a PRESSED gesture
		// becomes DISABLED_DRAG.
		if ( (xDistanceSquared + yDistanceSquared) > this.touchSlopSquared) {
			
			if (this.horizontalEnabled && this.verticalEnabled)
				state = GestureState.DRAGGING;
			else if (this.horizontalEnabled && xDistanceSquared > yDistanceSquared)
				state = GestureState.DRAGGING;
			else if (this.verticalEnabled && yDistanceSquared > xDistanceSquared)
				state = GestureState.DRAGGING;

			if (state == GestureState.DRAGGING) {
				// we crossed the slop, we are dragging & notify our listeners in the same order
				// they were added.
				this.notifyGesture(GestureEvent.STARTED_DRAGGING);
				// Re-arms the one-time outside-slop check for this new drag.
				this.slopCrossed = false;

				for (int i = 0, n = listeners.size(); i < n; i++) {
					GestureCallback listener = (GestureCallback) listeners.get(i);
					listener.onDragStart(xDistance, yDistance);
				}
			} else if (!this.horizontalEnabled && Math.abs(xDistance) > this.dragSlop) {
				this.state = GestureState.DISABLED_DRAG_OUTSIDE_DRAG_SLOP;
				this.notifyGesture(GestureEvent.STARTED_DISABLED_DRAG_OUTSIDE_DRAG_SLOP);
			} else if (!this.verticalEnabled && Math.abs(yDistance) > this.dragSlop) {
				this.state = GestureState.DISABLED_DRAG_OUTSIDE_DRAG_SLOP;
				this.notifyGesture(GestureEvent.STARTED_DISABLED_DRAG_OUTSIDE_DRAG_SLOP);
			}
			
			else if (state == GestureState.PRESSED) {
				// send disabled drag at least once
				this.cancelLongPress();
				state = GestureState.DISABLED_DRAG;
				this.notifyGesture(GestureEvent.STARTED_DISABLED_DRAG);
			}
			
		}
	}
	
	public void cancelLongPress() {
	}

	protected void notifyGesture(GestureEvent event) {
		if (gestureListener != null)
			gestureListener.onGesture(this, event);
	}
	
	public void addListener(GestureCallback listener) {
		this.listeners.add(listener);
	}
	
	public void setVerticalEnabled(boolean verticalEnabled) {
		this.verticalEnabled = verticalEnabled;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// libGDX reports this time in nanoseconds, which matches VelocityTracker's conversion to
		// seconds.
		long time = Gdx.input.getCurrentEventTime();
		velocityTracker.start(x, y, time);
		this.pointer = pointer;
		this.touched = true;
		downX = x;
		downY = y;
		lastX = x;
		lastY = y;
		// Any earlier state is overwritten, even one that never got a touchUp.
		state = GestureState.PRESSED;
		this.notifyGesture(GestureEvent.PRESSED);
		for (int i = 0, n = listeners.size(); i < n; i++) {
			GestureCallback listener = (GestureCallback) listeners.get(i);
			listener.onPress(x, y);
		}
		return false;
	}

	private float velocityX, velocityY, deltaX, deltaY;	
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		if (state != GestureState.RESTING) {

			lastX = x;
			lastY = y;
			
			// Only a real drag yields a swipe, and its velocity includes this final sample.
			if (state == GestureState.DRAGGING) {
				velocityTracker.addSample(x, y, Gdx.input.getCurrentEventTime());
				velocityX = velocityTracker.getVelocityX();
				velocityY = velocityTracker.getVelocityY();

				notifyGesture(GestureEvent.SWIPED);
				for (int i = 0, n = listeners.size(); i < n; i++) {  
					GestureCallback listener = (GestureCallback) listeners.get(i);
					listener.onSwipe(x, y, velocityX, velocityY);
				}
			} else if (state == GestureState.PRESSED) {
				// A press that never left the touch slop counts as a tap: another PRESSED event is
				// sent, then onTap with the down position.
				this.notifyGesture(GestureEvent.PRESSED);
				for (int i = 0, n = listeners.size(); i < n; i++) {  
					GestureCallback listener = (GestureCallback) listeners.get(i);
					listener.onTap(downX, downY);
				}
			}

			// The reset runs before RELEASED, so listeners see the detector already RESTING.
			// LONG_PRESSED and disabled-drag gestures get only the release.
			reset();
			
			this.notifyGesture(GestureEvent.RELEASED);
			for (int i = 0, n = listeners.size(); i < n; i++) {  
				GestureCallback listener = (GestureCallback) listeners.get(i);
				listener.onRelease();
			}
		}
		return false;
	}
	
	/**
	 * Does nothing when already RESTING.
	 */
	protected void reset() {
		if (state != GestureState.RESTING) {
			cancelLongPress();
			state = GestureState.RESTING;
			touched = false;
		}
	}
	
	
	public void setTouchSlop(int touchSlop) {
		this.touchSlopSquared = touchSlop * touchSlop;
	}
	
	public void setDragSlop(int dragSlop) {
		this.dragSlop = dragSlop;
	}
	
	private boolean slopCrossed;

}
