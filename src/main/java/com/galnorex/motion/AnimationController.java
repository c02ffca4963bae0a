/*
 * Drives an Animation as a scheduled task: each update advances it to the given time and passes
 * the new value and delta to apply. The first update fires the start callbacks. When the animation
 * settles, or completion is forced, the value snaps to the target if there is one and is applied
 * once more. With holdAtTarget set, the controller waits one more update and ends only if the
 * animation is still settled; otherwise it resumes. Ending resets the state and returns false, so
 * the scheduler detaches the task.
 */
package com.galnorex.motion;

import java.util.ArrayList;

abstract public class AnimationController implements TaskLifecycle {
	protected final Animation animation;
	protected boolean attached;
	protected boolean started;
	protected boolean forceComplete;
	protected boolean holding;
	protected boolean stopWhenSettled;
	protected boolean holdAtTarget;
	protected ArrayList listeners;
	
	public AnimationController(Animation animation) {
		this.animation = animation;
		stopWhenSettled = true;
		holdAtTarget = true;
	}
	
	@Override
	public void onAttached(TaskScheduler scheduler) {
		attached = true;
	}

	public void onStart(Animation animation) {}

	public abstract void apply(Animation animation, float value, float delta);

	/**
	 * Returns false only when the controller ended here; true means it is now holding at the
	 * target.
	 */
	private boolean tryFinish() {
		if (animation.hasTarget())
			animation.setValue(animation.getTarget());
		
		apply(animation, animation.getValue(), animation.getDelta());
		
		if (holdAtTarget)
			holding = true;
		else {
			reset();
			end();
			return false;
		}

		return true;
	}

	@Override
	public boolean update(long time) {
		if (!started) {
			started = true;
			start();
		}

		// If the target moved during the hold, the animation is no longer settled, so holding is
		// cleared and the animation runs again in this same update.
		if (holding) {
			if (animation.isSettled()) {
				reset();
				end();
				return false;
			} else
				holding = false;
		}
		
		boolean shouldFinish;
		if (stopWhenSettled)
			shouldFinish = animation.isSettled();
		else
			shouldFinish = false;

		if (shouldFinish || forceComplete) {
			if (!tryFinish())
				return false;
		} else { 
			animation.advance(time);
			apply(animation, animation.getValue(), animation.getDelta());
		}
		
		return true;
	}
	
	protected void start() {
		onStart(animation);
		// A null listeners list means no listener is called.
		for (int i = 0, n = listeners != null ? listeners.size() : 0; i < n; i++) {  
			AnimationListener listener = (AnimationListener) listeners.get(i);
			listener.onAnimationStart(this, animation);
		}
	}

	@Override
	public void onDetached(TaskScheduler scheduler) {
		this.attached = false;
		reset();
	}
	
	/**
	 * Clearing started makes a later update, for example after re-attaching, fire the start
	 * callbacks again.
	 */
	protected void reset() {
		this.started = false;
		this.forceComplete = false;
		this.holding = false;
		this.animation.reset();
	}

	public void onEnd(Animation animation) {}

	protected void end() {
		onEnd(animation);
		for (int i = 0, n = listeners != null ? listeners.size() : 0; i < n; i++) {  
			AnimationListener listener = (AnimationListener) listeners.get(i);
			listener.onAnimationEnd(this, animation);
		}
	}

	public Animation getAnimation() {
		return this.animation;
	}
	
}
