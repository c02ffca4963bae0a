package com.galnorex.motion;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolls along one axis from drag and fling gestures, with snapping, bounds and elastic overscrolling. Listeners are notified
 * of position and velocity changes.
 */
public class Scroller implements GestureCallback {

    /** Computes the snap bounds around a scroll position. */
    protected SnapStrategy snapStrategy;
    /** The listeners notified when dragging and scrolling occurs. */
    protected List listeners;
    protected FrictionAnimation flingModel;
    protected TaskScheduler scheduler;
    protected FlingAnimation flingAnimation;
    protected SpringAnimation springModel;
    protected SnapAnimation snapAnimation;
    protected SnapBounds snapBounds;

    /** Indicates that the current gesture started a fling. */
    protected boolean flinging;
    protected boolean snapActive;
    protected boolean flingActive;
    /** Indicates whether free scrolling should be snapped. */
    protected boolean snapEnabled;

    /** The velocity to exceed for initiating a snapping fling. */
    protected float flingThreshold;
    /** The hard velocity to exceed for initiating a fling; slower flings are permitted only when snapping. */
    protected float hardFlingThreshold;
    /** The default fling friction to apply during free scrolling. */
    protected float flingFriction;
    /** The fling friction to apply while outside the scrollable bounds. */
    protected float edgeFriction;
    /** The density-scaled fling velocity multiplier. */
    protected float flingFactor;
    /** The exponent by which velocity is magnified. */
    protected float flingExponent;
    /** The fling velocity below which the scroller snaps. */
    protected float snapThreshold;
    /** The velocity below which animations come to rest. */
    protected float restThreshold;
    /** The density-scaled drag distance multiplier. */
    protected float dragFactor;
    /** The stiffness of the animation back to a bound. */
    protected float snapStiffness;
    /** The damping factor of the animation back to a bound. */
    protected float snapDamping;
    /** The stiffness applied to other spring animations. */
    protected float flingStiffness;
    /** The damping factor applied to other spring animations. */
    protected float flingDamping;
    protected float velocityDamping;
    /** The maximum overscroll distance. */
    protected float overscrollDistance;
    /** The friction to apply to dragging when dragging outside the bounds. */
    protected float overscrollResistance;

    /** The current and previous scroll axis offset, the change in the axis offset, and the scroller velocity. */
    protected float position, previousPosition, positionDelta, velocity;
    /** The location where a fling occurred. */
    protected float flingStartPosition;
    /** The timestamp used during velocity calculation. */
    protected long lastSampleTime;
    /** Whether the end notification is deferred to the frame after an animation comes to rest. */
    protected boolean animateSnap;

    /** The gesture axis to follow; a non-zero mode uses the x components of drag and fling deltas. */
    protected int mode;
    /** Whether values should be inverted when drag, fling or scroll callbacks are made. */
    protected boolean inverted;
    /** The scroll bounds. */
    protected float lowerBound, upperBound;
    /** Whether overscrolling is allowed past the lower and upper bound, and whether the bounds are enabled. */
    protected boolean bounceStart, bounceEnd, boundsEnabled;
    protected boolean dragEnded;

    /** Indicates the source of the most recent scroller update:
     *  0 = outside update
     *  1 = dragging finger
     *  2 = fling animation
     *  3 = snapping animation
     */
    protected int updateSource;
    protected float densityScale;

    /**
     * Requires a scheduler; the fling and spring animations are run as tasks on it, and the sample
     * clock is read from its elapsed time.
     */
    public Scroller(TaskScheduler scheduler) {
        if (scheduler == null) throw new IllegalArgumentException("A Scheduler must be provided");
        this.scheduler = scheduler;
        listeners = new ArrayList();
        // A sample time 500 ms in the past makes the next drag step treat the sample window as
        // expired and start velocity at zero.
        lastSampleTime = -500L;
        animateSnap = true;

        // Mode zero follows the y components of gestures, with no inversion.
        setMode(0);
        applyDefaults();

        // A snap interval of 1 puts snap positions at each whole number until another strategy is
        // set.
        snapStrategy = new IntervalSnapStrategy(1f);
        snapBounds = new SnapBounds();
        flingModel = new FrictionAnimation(1.5f);
        flingAnimation = new FlingAnimation(this);
        springModel = new SpringAnimation();
        snapAnimation = new SnapAnimation(this);
    }

    protected static float clamp(float value, float min, float max) {
        return value < min ? min : value > max ? max : value;
    }

    private final boolean isNaNValue(float f) {
        return f != f;
    }

    /** Called when a gesture ends; settles the scroller unless a fling or an animation takes over. */
    @Override
    public void onRelease() {
        // The drag flag is cleared first, so a drag-end notification does not outlive the gesture.
        dragEnded = false;
        // The checks short-circuit in order: a fling in progress, then an animation back inside
        // the bounds, then a snap animation when snapping is enabled. Only when none of these
        // starts, and no spring is scheduled, do listeners get onStop here.
        if (!flinging && !tryClamp() && !(snapEnabled && trySnapBack()) && !scheduler.contains(snapAnimation))
            notifyEnd();
    }

    /** Scales the properties of this Scroller by the provided scale. */
    public void scale(float scale) {
        // Damping, friction and bound values are not scaled; only distances, velocities and the
        // two stiffnesses are.
        dragFactor *= scale;
        flingFactor *= scale;
        flingThreshold *= scale;
        hardFlingThreshold *= scale;
        restThreshold *= scale;
        snapThreshold *= scale;
        flingStiffness *= scale;
        velocityDamping *= scale;
        overscrollDistance *= scale;
        snapStiffness *= scale;
    }

    /** Called when a gesture starts; stops running animations and notifies the listeners. */
    @Override
    public void onPress(float x, float y) {
        // A new gesture cancels any fling and spring, so a drag never competes with an animation.
        flinging = false;
        previousPosition = position;
        if (isFlinging()) stopFling();
        if (isSnapping()) stopSnap();
        this.velocity = 0;

        // Informs the listeners that a gesture started at the current position.
        for (int i = 0, count = listeners.size(); i < count; i++)
            ((ScrollListener) listeners.get(i)).onFrameStart(position);
    }

    /** Called when the screen is dragged; moves the scroller by the scaled drag delta. */
    @Override
    public void onDrag(float x, float y, float deltaX, float deltaY) {
        // In non-zero mode the x delta replaces the y delta, so the rest of the code works with
        // one axis.
        if (mode != 0) deltaY = deltaX;

        if (inverted) deltaY = -deltaY;

        // The delta is scaled twice; with the defaults at 240 DPI a 100 px drag moves 100 * 0.003
        // * 1 = 0.3 units.
        applyPosition(deltaY * dragFactor * densityScale, false, 1);
    }

    /**
     * Animates toward the target. If both origin and target lie beyond the same bound, the target
     * becomes that bound and the stiffer snap spring is used.
     */
    protected void animateTo(float origin, float target, float initialVelocity, long startTime) {
        if (!boundsEnabled) {
            startAnimation(origin, target, initialVelocity, startTime, false);
        } else if (origin < lowerBound && target <= lowerBound) {
            startAnimation(origin, lowerBound, initialVelocity, startTime, true);
        } else if (origin > upperBound && target >= upperBound) {
            startAnimation(origin, upperBound, initialVelocity, startTime, true);
        } else {
            startAnimation(origin, target, initialVelocity, startTime, false);
        }
    }

    protected void startAnimation(float origin, float target, float initialVelocity, long startTime, boolean isSnapping) {
        // The target is kept within the bounds whichever spring is chosen.
        if (boundsEnabled) target = clamp(target, lowerBound, upperBound);

        if (isSnapping) {
            springModel.configure(snapStiffness, snapDamping);
        } else {
            springModel.configure(flingStiffness, flingDamping);
        }

        springModel.setValue(origin);
        springModel.setVelocity(initialVelocity);
        // The velocity-damping value serves as the spring's position tolerance for settling.
        springModel.setPositionThreshold(velocityDamping);
        springModel.setVelocityThreshold(restThreshold);
        springModel.setTarget(target);
        springModel.reset();

        snapActive = true;
        snapAnimation.reset();
        // Removing before adding keeps the scheduler from holding the spring task twice when a
        // spring restarts mid-animation.
        this.scheduler.remove(snapAnimation);
        this.scheduler.add(snapAnimation);

        // Calling onAnimate() informs the listeners that the spring animation is in progress.
        for (int i = 0, count = listeners.size(); i < count; i++)
            ((ScrollListener) listeners.get(i)).onAnimate(origin, target);

        // Listeners are told of the animation before it is scheduled at the current time.
        this.scheduler.addAtCurrentTime(snapAnimation);
    }

    /** Moves the scroll position by the given delta, applying overscroll resistance at the bounds and updating the velocity
     * estimate.
     * 
     * @param delta the position delta.
     * @param clearVelocity indicates that the velocity should be cleared.
     * @param updateSource the source of the update. */
    protected void applyPosition(float delta, boolean clearVelocity, int updateSource) {
        this.updateSource = updateSource;

        float newValue = position + delta;
        if (boundsEnabled) {
            // Resistance applies only while moving outward; a delta pointing back toward the
            // bounds passes through unchanged.
            if (newValue < lowerBound && delta < 0) {
                if (bounceStart) {
                    // Friction applies while between lower bound and the lower overscroll limit.
                    newValue = position < lowerBound ? position + delta * overscrollResistance : lowerBound + (newValue - lowerBound)
                            * overscrollResistance;
                    // The lower overscroll limit is reached.
                    if (newValue < lowerBound - overscrollDistance) newValue = lowerBound - overscrollDistance;
                } else {
                    // Without bounce, the lower side clamps hard.
                    newValue = lowerBound;
                }
            } else if (newValue > upperBound && delta > 0) {
                if (bounceEnd) {
                    // Friction applies while between upper bound and the upper overscroll limit.
                    newValue = position > upperBound ? position + delta * overscrollResistance : upperBound + (newValue - upperBound)
                            * overscrollResistance;
                    // The upper overscroll limit is reached.
                    if (newValue > upperBound + overscrollDistance) newValue = upperBound + overscrollDistance;
                } else {
                    // Without bounce, the upper side clamps hard.
                    newValue = upperBound;
                }
            }
        }

        if (clearVelocity) {
            velocity = 0;
            // Resets the sample clock, so the next non-cleared update restarts velocity from zero.
            lastSampleTime = -500L;
        } else {
            long currentTime = this.scheduler.getElapsedTime();
            long interval = currentTime - lastSampleTime;
            // A gap of 500 ms or more discards the old velocity rather than averaging over a stale
            // interval.
            if (interval >= 500L) {
                velocity = 0;
                lastSampleTime = currentTime;
            } else if (interval >= 8L) {
                // This is an exponential moving average of units per second, weighting the new
                // sample 15%. A move of 0.02 over 16 ms from rest gives 1000 * 0.02 / 16 * 0.15 +
                // 0 = about 0.19.
                velocity = 1000f * (newValue - position) / (currentTime - lastSampleTime) * 0.15f + velocity * 0.85f;
                lastSampleTime = currentTime;
            }
        }

        // The position is stored before listeners are called, so onStep sees the moved value.
        setPosition(newValue);

        // Calling onStep() informs the listeners of the new position and velocity.
        for (int i = 0, count = listeners.size(); i < count; i++)
            ((ScrollListener) listeners.get(i)).onStep(position, velocity);
    }

    public void setMode(int mode) {
        setModeAndInversion(mode, false);
    }

    public void setModeAndInversion(int mode, boolean inverted) {
        this.mode = mode;
        this.inverted = inverted;
    }

    public void addListener(ScrollListener listener) {
        listeners.add(listener);
    }

    /** Sets whether the scroller snaps to the positions of its snap strategy after a drag or a fling.
     * 
     * @param snapEnabled true to snap. */
    public void setSnapEnabled(boolean snapEnabled) {
        this.snapEnabled = snapEnabled;
    }

    /** Sets whether the scroller may overscroll past each bound. A side that does not bounce clamps at its bound.
     * 
     * @param bounceStart true to allow the lower bound to bounce.
     * @param bounceEnd true to allow the upper bound to bounce. */
    public void setBounceEnabled(boolean bounceStart, boolean bounceEnd) {
        this.bounceStart = bounceStart;
        this.bounceEnd = bounceEnd;
    }

    /** Applies the default settings. The device DPI is used to scale drag and fling distances. */
    public void applyDefaults() {
        // Averages the horizontal and vertical DPI from the libGDX graphics module.
        float averageDPI = (com.badlogic.gdx.Gdx.graphics.getPpiX() + com.badlogic.gdx.Gdx.graphics.getPpiY()) / 2f;
        // 240 DPI gives a scale of 1; a 480 DPI screen halves drag and fling distances per pixel.
        densityScale = 240f / averageDPI;

        setDragFactor(0.003f);
        setFlingFactor(0.004f);
        setFlingExponent(1f);
        setFlingFriction(1.5f);
        setFlingStiffness(150f);
        setFlingDamping(1f);
        setBounceEnabled(true, true);
        setOverscrollResistance(0.3f);
        // The overscroll distance is in scroll units, as are the bounds, so the default allows one
        // unit beyond each bound.
        setOverscrollDistance(1.0f);
        setEdgeFriction(24f);
        setSnapStiffness(300f);
        setSnapDamping(1f);
        setFlingThreshold(0.25f);
        setHardFlingThreshold(0.25f);
        setRestThreshold(0.01f);
        setSnapThreshold(2.5f);
        setVelocityDamping(0.002f);
    }

    public void setDragFactor(float dragFactor) {
        this.dragFactor = dragFactor;
    }

    @Override
    public void onTap(float x, float y) {
    }

    /** Called when the screen is flung. Fast flings start a free fling animation, slower ones snap to the adjacent snap
     * position in the fling direction. */
    @Override
    public void onSwipe(float x, float y, float velocityX, float velocityY) {
        // In non-zero mode the x velocity replaces the y velocity.
        if (mode != 0) velocityY = velocityX;
        flingStartPosition = position;

        // The friction model measures displacement from zero, and each frame's delta is applied to
        // the scroller.
        flingModel.setValue(0);
        float stride = velocityY < 0 ? -1 : 1;
        // The exponent is applied to the magnitude and the sign is restored afterward, so a
        // fractional exponent never sees a negative base. At 1000 px/s with the defaults this
        // gives 4.
        float newVelocity = stride * (float) Math.pow(stride * velocityY * flingFactor * densityScale, flingExponent);

        if (inverted) newVelocity = -newVelocity;

        float speed = Math.abs(newVelocity);

        // The hard threshold is checked first. With both defaults at 0.25 the snapping branch can
        // only run if the fling threshold is set below the hard one.
        if (speed > hardFlingThreshold) {
            flinging = true;
            flingModel.setVelocity(newVelocity);
            flingModel.reset();
            flingAnimation.start(newVelocity);
            this.scheduler.add(flingAnimation);

            // Calling onFling() informs the listeners that a fling is in progress.
            for (int i = 0, count = listeners.size(); i < count; i++)
                ((ScrollListener) listeners.get(i)).onFling(position, newVelocity);

            this.scheduler.addAtCurrentTime(flingAnimation);
        } else if (speed > flingThreshold) {
            flinging = true;
            // If the strategy gives no bounds, no animation starts, yet flinging stays true, so
            // onRelease sends no onStop.
            if (computeSnap(position)) {
                // A slow fling snaps to the neighbouring snap position in its direction, not the
                // nearest one.
                float snapTarget = newVelocity < 0 ? snapBounds.lowerBound : snapBounds.upperBound;

                snapTo(snapTarget, newVelocity);

                // Calling onFlingSnap() informs the listeners that a fling is in progress and to what snap target.
                for (int i = 0, count = listeners.size(); i < count; i++)
                    ((ScrollListener) listeners.get(i)).onFlingSnap(position, snapTarget, newVelocity);

                this.scheduler.addAtCurrentTime(snapAnimation);
            }
        }
    }

    /** Moves the scroller to the nearest snap position computed by the snap strategy.
     * 
     * @param jump true to jump to the snap position, false to animate there.
     * @return whether the snap strategy provided snap bounds. */
    public boolean snapBackIfOutside(boolean jump) {
        if (computeSnap(position)) {
            // Despite the name, this snaps to the nearest snap position whether or not the
            // scroller is inside the bounds.
            if (jump) settleAt(nearestBound());
            else animateTo(position, nearestBound(), 0, scheduler.getElapsedTime());
            return true;
        }
        return false;
    }

    public void setFlingFactor(float flingFactor) {
        this.flingFactor = flingFactor;
    }

    /** Returns whether the fling animation is running. */
    public boolean isFlinging() {
        return flingActive;
    }

    @Override
    public boolean onLongPress(float startX, float startY) {
        // This scroller never claims a touch start as scrollable.
        return false;
    }

    /** Moves the scroller to the nearest bound if the current position lies outside the scroller bounds.
     * 
     * @param jump true to jump to the bound, false to animate there. */
    public boolean clampToBounds(boolean jump) {
        // Returns false when bounds are disabled or the position is already within them.
        if (boundsEnabled) {
            if (position < lowerBound) {
                if (jump) settleAt(lowerBound);
                else animateTo(position, lowerBound, 0, scheduler.getElapsedTime());
                return true;
            } else if (position > upperBound) {
                if (jump) settleAt(upperBound);
                else animateTo(position, upperBound, 0, scheduler.getElapsedTime());
                return true;
            }
        }
        return false;
    }

    /** Returns the snap bound behind the given direction if the snap position lies within the threshold fraction of the span
     * from it, else the other bound. */
    protected float nearestSnapPoint(boolean directionUp) {
        // directionUp means moving toward the upper bound; "lower" is the bound behind the motion.
        float lower = directionUp ? snapBounds.lowerBound : snapBounds.upperBound;
        float higher = directionUp ? snapBounds.upperBound : snapBounds.lowerBound;
        float span = Math.abs((higher - lower) * snapBounds.threshold);
        // With bounds 0 and 1 and a threshold of 0, the span is 0, so the bound ahead is always
        // chosen.
        return Math.abs(snapBounds.position - lower) < span ? lower : higher;
    }

    /** Sets the exponent to apply to velocity. A value of greater than one accelerates the measured velocity.
	 * 
	 * @param exponent the velocity magnification exponent. */
    public void setFlingExponent(float exponent) {
        this.flingExponent = exponent;
    }

    /** Marks the drag as ended and notifies the listeners of the current position and velocity. */
    @Override
    public void onDragStart(float pointerX, float pointerY) {
        dragEnded = true;
        notifyPosition();
    }

    /** Returns whether the spring animation is running. */
    public boolean isSnapping() {
        return snapActive;
    }

    public void stopFling() {
        // Cancelling makes the task's next update return false even if removal is deferred by the
        // scheduler.
        flingAnimation.cancel();
        this.scheduler.remove(flingAnimation);
    }

    /** Sets the fling friction applied inside the scroller bounds. */
    public void setFlingFriction(float friction) {
        this.flingFriction = friction;
    }

    /** Enables bounded scrolling between the provided bounds.
     * 
     * @param lowerBound the lower scroll bound.
     * @param upperBound the upper scroll bound. */
    public void setBounds(float lowerBound, float upperBound) {
        this.boundsEnabled = true; // Sets whether the scroller bounds are enabled.
        this.lowerBound = lowerBound;
        // An upper bound below the lower bound collapses to the lower bound; listeners still
        // receive the values as passed.
        this.upperBound = Math.max(lowerBound, upperBound);

        // Calling onBoundsChanged() informs the listeners of the new bounds.
        for (int i = 0, count = listeners.size(); i < count; i++)
            ((ScrollListener) listeners.get(i)).onBoundsChanged(true, lowerBound, upperBound);
    }

    public void stopSnap() {
        snapAnimation.stop();
        this.scheduler.remove(snapAnimation);
    }

    /** Sets the fling velocity above which a fling snaps to the adjacent snap position. */
    public void setFlingThreshold(float flingVelocityThreshold) {
        // A NaN threshold becomes +infinity, so no speed can exceed it and that fling branch is
        // disabled.
        if (isNaNValue(flingVelocityThreshold)) this.flingThreshold = Float.POSITIVE_INFINITY;
        else this.flingThreshold = flingVelocityThreshold;
    }

    /** Animates the scroller from the current position to the provided snap target.
     * 
     * @param snapTarget the position to move to.
     * @param velocity the fling velocity. */
    protected void snapTo(float snapTarget, float velocity) {
        animateTo(position, snapTarget, 0, scheduler.getElapsedTime());
    }

    public void refresh() {
        notifyPosition();
    }

    /** Sets the fling velocity above which a free fling is started. */
    public void setHardFlingThreshold(float hardFlingVelocityThreshold) {
        if (isNaNValue(hardFlingVelocityThreshold)) this.hardFlingThreshold = Float.POSITIVE_INFINITY;
        else this.hardFlingThreshold = hardFlingVelocityThreshold;
    }

    public void finish() {
        notifyEnd();
    }

    /** Sets the minimum velocity below which animations are considered at rest. */
    public void setRestThreshold(float restThreshold) {
        // A NaN rest threshold becomes -infinity, so no speed falls below it.
        if (isNaNValue(restThreshold)) this.restThreshold = Float.NEGATIVE_INFINITY;
        else this.restThreshold = restThreshold;
    }

    /** Sets the fling velocity below which a running fling snaps. */
    public void setSnapThreshold(float snapVelocityThreshold) {
        if (isNaNValue(snapVelocityThreshold)) this.snapThreshold = Float.NEGATIVE_INFINITY;
        else this.snapThreshold = snapVelocityThreshold;
    }

    /** Animates the scroller to the nearest snap position.
     */
    public boolean trySnapBack() {
        return snapBackIfOutside(false);
    }

    /** Tunes the scroller animation model fling stiffness. */
    public void setFlingStiffness(float stiffness) {
        this.flingStiffness = stiffness;
    }

    public boolean tryClamp() {
        return clampToBounds(false);
    }

    /** Calls {@link ScrollListener#onUpdate(float, float)} on each listener. */
    protected void notifyPosition() {
        for (int i = 0, count = listeners.size(); i < count; i++)
            ((ScrollListener) listeners.get(i)).onUpdate(position, velocity);
    }

    /** Scales the spring model's fling stiffness by the provided scaling factor.
     * 
     * @param scale the spring fling stiffness multiplier. */
    public void scaleFlingStiffness(float scale) {
        flingStiffness *= scale;
    }

    /** Calls {@link ScrollListener#onStop(float)} on each listener. */
    protected void notifyEnd() {
        for (int i = 0, count = listeners.size(); i < count; i++)
            ((ScrollListener) listeners.get(i)).onStop(position);
    }

    /** Tunes the scroller animation model fling damping. */
    public void setFlingDamping(float damping) {
        this.flingDamping = damping;
    }

    protected float nearestBound() {
        // Ties go to the upper snap bound.
        boolean fromLower = snapBounds.position - snapBounds.lowerBound < snapBounds.upperBound - snapBounds.position;
        return fromLower ? snapBounds.lowerBound : snapBounds.upperBound;
    }

    public void setVelocityDamping(float displacementDamping) {
        this.velocityDamping = displacementDamping;
    }

    /** Sets the multiplier for overscrolled drag distances. */
    public void setOverscrollResistance(float resistance) {
        this.overscrollResistance = resistance;
    }

    /** Sets the maximum overscroll distance. */
    public void setOverscrollDistance(float distance) {
        this.overscrollDistance = distance;
    }

    /** Sets the friction applied to fling velocity when outside the scroller bounds. */
    public void setEdgeFriction(float edgeFriction) {
        this.edgeFriction = edgeFriction;
    }

    /** Tunes the stiffness of the animation back to a bound. */
    public void setSnapStiffness(float stiffness) {
        this.snapStiffness = stiffness;
    }

    /** Tunes the damping of the animation back to a bound. */
    public void setSnapDamping(float damping) {
        this.snapDamping = damping;
    }

    /** Jumps to the provided position without animation and clears the velocity. */
    public void jumpTo(float newValue) {
        // The sample clock is reset before the move, so this jump adds nothing to the velocity
        // estimate.
        lastSampleTime = -500L;
        applyPosition(newValue - position, true, 0);
        // Velocity is cleared again after listeners have received onStep.
        velocity = 0;
    }

    /** Sets current position without triggering a notification. */
    public void setPosition(float newPosition) {
        // positionDelta keeps the last change for readers, even when setPosition is called
        // directly and no notification follows.
        this.positionDelta = newPosition - this.position;
        this.position = newPosition;
    }

    /** Jumps to the provided position without animation, notifying the listeners before and after the jump.
     * 
     * @param position the new scroller position. */
    protected void settleAt(float position) {
        // Listeners get onUpdate at the old position, then onStep at the new one, then onStop.
        refresh();
        jumpTo(position);
        finish();
    }

    /** Lets the snap strategy compute the snap bounds around the provided scroller position. */
    protected boolean computeSnap(float position) {
        // The bounds are reset before each computation, so a strategy that fills only one side
        // leaves the other at -infinity.
        if (snapStrategy == null) throw new IllegalStateException("A SnappingStrategy must be set.");
        snapBounds.reset();
        snapBounds.position = position;
        return snapStrategy.computeSnap(this, position, snapBounds);
    }
}
