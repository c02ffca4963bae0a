/*
 * Turns touch callbacks into a one-dimensional scroll position with optional bounds, rubber-band
 * overscroll, flings and spring snaps. Drags call moveBy directly, while a swipe starts FlingTask
 * on the shared FrictionMotion. Snaps and snap-backs go through animateWithBounds, which
 * configures the SpringAnimator and starts SnapTask. Both tasks run on the TaskScheduler and write
 * back through moveBy, which applies bounds damping, updates the smoothed velocity and notifies
 * listeners. The tasks' start and end callbacks set and clear flingRunning and springRunning, and
 * onDown stops both before a new gesture.
 */
package com.galnorex.animation2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class ScrollController implements TouchCallback {

    /**
     * True only for NaN, the one float value not equal to itself.
     */
    private final boolean isNaN(float v) {
        return v != v;
    }
    /**
     * Used to keep spring targets inside the bounds.
     */
    protected static float clamp(float value, float min, float max) {
        if(value < min) {
            return min;
        } else if (value > max) {
            return max;
        }
        return value;
    }

    protected boolean snapEnabled;
    protected boolean overscrollAtMin;
    protected boolean overscrollAtMax;
    /**
     * 0 makes drags and swipes read the y delta; any other value keeps the x delta.
     */
    protected int axisIndex;
    protected boolean inverted;
    /**
     * Current scroll position; it is written only through setPosition, which also records
     * lastDelta.
     */
    protected float position;
    protected float velocity;
    protected float scrollFactor;
    protected float flingScale;
    protected float flingFriction;
    protected float snapFlingFactor;
    protected float snapDistance;
    protected boolean hasBounds;
    protected float minBound;
    protected float maxBound;
    protected boolean pressed;
    protected float lastPosition;
    protected boolean touchDragging;

    protected TaskScheduler scheduler;

    protected float outOfBoundsSpeed;
    protected float overscrollFactor;
    protected float overscrollDistance;
    protected float overshootFactor;
    protected float densityScale;
    protected float overscrollSpeed;
    protected boolean flingRunning;
    /**
     * Raw list; every notification loop casts its entries to ScrollListener, and addListener only
     * accepts that type.
     */
    protected List scrollListeners;
    protected float springStiffness;
    protected float springDamping;
    protected float swipeStartPosition;
    protected float lastDelta;
    protected float flingMinVelocity;
    protected boolean springRunning;
    protected float snapVelocityThreshold;
    protected float snapDamping;
    protected float flingStopVelocity;
    protected boolean snapOnEnd;
    protected DisplayMetrics displayMetrics;

    protected SpringAnimator spring;
    protected SnapTask snapTask;

    protected SnapStrategy snapStrategy;
    protected SnapState snapState;


    protected FlingTask flingTask;
    protected FrictionMotion flinger;
    /**
     * Set by every moveBy call: 0 from flingTo, 1 from a drag, 2 from a fling frame and 3 from a
     * spring frame.
     */
    protected int sourceType;

    /**
     * Time of the last velocity sample. -500 makes the next sample's span at least 500 ms once
     * elapsedTime is non-negative, which resets velocity to 0.
     */
    protected long lastTimeStamp;

    public ScrollController(Context context, TaskScheduler scheduler) {
        if(scheduler == null) {
            throw new IllegalArgumentException("A Scheduler must be provided");
        }
        // Reads screen metrics once; applyDefaults and resetDefaults derive their scales from this
        // snapshot.
        DisplayMetrics m = displayMetrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(m);
        this.scheduler = scheduler;
        scrollListeners = new ArrayList();
        lastTimeStamp = -500;
        snapOnEnd = true;
        setAxis(0);
        // applyDefaults needs displayMetrics filled in above, since densityScale is computed from
        // its dpi.
        applyDefaults();
        // The default strategy snaps to whole-number positions.
        snapStrategy = new IntervalSnapStrategy(1f);
        snapState = new SnapState();
        flinger = new FrictionMotion(1.5f);
        // The tasks hold this controller and read flinger and spring through it at frame time, so
        // they are created after those objects.
        flingTask = new FlingTask(this);
        spring = new SpringAnimator();
        snapTask = new SnapTask(this);
    }

    public void setAxis(int axisIndex) {
        setAxisConfig(axisIndex, false);
    }
    public void setAxisConfig(int axisIndex, boolean inverted) {
        this.axisIndex = axisIndex;
        this.inverted = inverted;
    }

    public void addListener(ScrollListener listener) {
        scrollListeners.add(listener);
    }
    public void setSnapStrategy(SnapStrategy strategy) {
        snapStrategy = strategy;
    }
    public void setSnapEnabled(boolean enabled) {
        snapEnabled = enabled;
    }

    public void setOverscroll(boolean atMin, boolean atMax) {
        overscrollAtMin = atMin;
        overscrollAtMax = atMax;
    }

    public void applyDefaults() {
        DisplayMetrics m = displayMetrics;
        float safeDpi = 240.0f;
        // Scales input to a 240 dpi reference. A screen with 480 xdpi and ydpi gets 240 / 480 =
        // 0.5, halving both drag and fling input.
        densityScale = safeDpi / ((m.ydpi + m.xdpi) / 2);

        setScrollFactor(.003f);
        setFlingScale(.004f);
        setFriction(1f);
        setFlingFactor(1.5f);
        setOvershootFactor(150f);
        setOverscrollSpeed(1f);
        setOverscroll(true, true);
        setOverscrollFactor(.3f);
        setOverscrollDistance(1f);

        setOutOfBoundsSpeed(24f);
        setSpringStiffness(300f);
        setSpringDamping(1f);
        setSnapVelocityThreshold(.25f);
        setFlingStopVelocity(.25f);
        setMinFlingSpeed(.01f);
        setSnapDistance(2.5f);
        setSnapDamping(.002f);
    }
    public void scaleScrollFactor(float factor) {
        scrollFactor *= factor;
    }
    public void setScrollFactor(float factor) {
        scrollFactor = factor;
    }
    public float getMinBound() {
        return minBound;
    }
    public float getMaxBound() {
        return maxBound;
    }
    public void setBounds(float min, float max) {
        hasBounds = true;
        minBound = min;
        // A max below min is raised to min, so the stored range is never inverted; listeners still
        // receive the arguments as passed.
        maxBound = Math.max(min, max);
        int i, c = scrollListeners.size();
        for(i = 0; i < c; i++) {
            ((ScrollListener) scrollListeners.get(i)).onBoundsChanged(true, min, max);
        }
    }

    @Override
    public void onDown(float x, float y, MotionEvent motionEvent) {
        touchDragging = false;
        lastPosition = position;
        if(isFlingActive()) {
            stopFling();
        }
        if(isSpringActive()) {
            stopSpring();
        }
        velocity = 0;
        int i, c = scrollListeners.size();
        for(i = 0; i < c; i++) {
            ((ScrollListener) scrollListeners.get(i)).onDragEnd(position);
        }
    }

    @Override
    public void onDragStart(float x, float y) {
        // Marks the pointer as pressed and reports the current position and velocity.
        pressed = true;
        notifyVelocityChanged();
    }

    @Override
    public void onDrag(float x, float y, float dx, float dy, MotionEvent event) {
        // Axis 0 reads the vertical delta into dx, so the rest of the method works on one value.
        if(axisIndex == 0) {
            dx = dy;
        }
        if(inverted) {
            dx = -dx;
        }
        final float delta = dx;
        // With the default 0.003 and a density scale of 0.5 on a 480 dpi screen, a 100-pixel drag
        // moves the position by 0.15.
        moveBy(delta * scrollFactor * densityScale, false, 1);
    }

    /**
     * Every position change from drags, flings, springs and flingTo passes through here, so bounds
     * damping, velocity tracking and onMoved apply to all of them. Overscroll is damped only when
     * the step moves further out; a step back toward the range is applied as is.
     */
    protected void moveBy(float delta, boolean isFlinging, int source) {
        final float position = this.position;
        sourceType = source;
        float nextPosition = position + delta;

        if(hasBounds) {
            // When crossing the minimum from inside, only the part past minBound is scaled; from
            // already outside, the whole step is scaled. With minBound 0 and factor 0.3, a step of
            // -0.5 from 0.1 lands at -0.12, and the same step from -0.12 lands at -0.27. Either
            // way the result stops at minBound - overscrollDistance.
            if(nextPosition < minBound && delta < 0) {
                if(overscrollAtMin) {
                    if(this.position < minBound) {
                        nextPosition = position + overscrollFactor * delta;
                    } else {
                        nextPosition = (nextPosition - minBound) * overscrollFactor + minBound;
                    }
                    if(nextPosition < (minBound - overscrollDistance)) {
                        nextPosition = minBound - overscrollDistance;
                    }
                } else {
                    // Without overscroll at this end, the position pins to the bound.
                    nextPosition = minBound;
                }
            } else if(nextPosition > maxBound && delta > 0) {
                // Mirror of the minimum case for the maximum end.
                if(overscrollAtMax) {
                    if(this.position > maxBound) {
                        nextPosition = position + overscrollFactor * delta;
                    } else {
                        nextPosition = (nextPosition - maxBound) * overscrollFactor + maxBound;
                    }
                    if(nextPosition > (maxBound + overscrollDistance)) {
                        nextPosition = maxBound + overscrollDistance;
                    }
                } else {
                    nextPosition = maxBound;
                }
            }
        }

        long timeSpan;
        float velocity;
        long now;
        long lastTimeStamp;

        // Programmatic moves do not feed velocity, and the sample clock is reset so the next drag
        // starts fresh.
        if(isFlinging) {
            this.lastTimeStamp = -500;
            velocity = 0;
        } else {
            now = scheduler.elapsedTime();
            lastTimeStamp = this.lastTimeStamp;
            velocity = this.velocity;
            timeSpan = now - lastTimeStamp;
            // A gap of 500 ms or more means the motion stalled, so velocity drops to 0 and
            // sampling restarts.
            if(timeSpan >= 500) {
                velocity = 0;
                this.lastTimeStamp = now;
            } else if(timeSpan >= 8) {
                // Smoothed velocity in units per second
                velocity = 1000f * (nextPosition - position) / (now - lastTimeStamp) * .15f + velocity * .85f;
                // The timestamp only advances when a sample is taken, so steps under 8 ms keep the
                // old velocity and lengthen the next span. Moving 0.02 in 16 ms from rest gives
                // 1.25 units per second times 0.15, which is 0.1875.
                this.lastTimeStamp = now;
            }
        }
        this.velocity = velocity;

        // setPosition records lastDelta before listeners see onMoved.
        setPosition(nextPosition);

        int i, c = scrollListeners.size();
        for(i = 0; i < c; i++) {
            ((ScrollListener) scrollListeners.get(i)).onMoved(this.position, this.velocity);
        }
    }

    /**
     * Animates back to the violated bound when outside the range. Returns false and starts nothing
     * when unbounded or already inside.
     */
    public boolean snapBackToBounds() {
        return snapToBounds(false);
    }
    /**
     * immediate jumps with stepTo; otherwise a spring starts from rest toward the bound.
     */
    public boolean snapToBounds(boolean immediate) {
        if(hasBounds) {
            if(position < minBound) {
                if(immediate) {
                    stepTo(minBound);
                } else {
                    animateWithBounds(position, minBound, 0, scheduler.elapsedTime());
                }
                return true;
            } else if(position > maxBound) {
                if(immediate) {
                    stepTo(maxBound);
                } else {
                    animateWithBounds(position, maxBound, 0, scheduler.elapsedTime());
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Refills the shared snapState for this position and asks the strategy to bracket it.
     * findSnapPoint and findNearestEdge read that state, so they must follow a successful call.
     */
    protected boolean trySnap(float position) {
        if(snapStrategy == null) {
            throw new IllegalStateException("A SnappingStrategy must be set.");
        }
        SnapState state = snapState;
        state.reset();
        state.target = position;
        return snapStrategy.computeSnap(this, position, state);
    }
    /**
     * Picks the near edge only when target lies within distance * progress of it, otherwise the
     * far edge in the direction of motion. reset sets progress to 0 and IntervalSnapStrategy
     * leaves it there, so t is 0: true returns highPosition and false returns lowPosition.
     */
    protected float findSnapPoint(boolean moveDirection) {
        SnapState state = snapState;
        float lowPosition = state.lowPosition;
        float highPosition = state.highPosition;
        float closestPosition = moveDirection ? lowPosition : highPosition;
        float distance = (moveDirection ? highPosition : lowPosition) - closestPosition;
        float t = distance * state.progress;
        if(Math.abs(state.target - closestPosition) < Math.abs(t)) {
            return (moveDirection ? lowPosition : highPosition);
        }
        return (moveDirection ? highPosition : lowPosition);
    }
    /**
     * Returns the edge closer to the snapped target, with a tie going high. Target 2.3 with
     * interval 1 gives low 2 and high 3, and returns 2.
     */
    protected float findNearestEdge() {
        SnapState state = snapState;
        float lowEdge = state.target - state.lowPosition;
        float highEdge = state.highPosition - state.target;
        return lowEdge < highEdge ? state.lowPosition : state.highPosition;
    }

    @Override
    public void onTap(float x, float y, MotionEvent event) {}

    @Override
    public boolean onLongPress(float x, float y, MotionEvent event) {
        return false;
    }

    @Override
    public void onSwipe(float x, float y, float dx, float dy, MotionEvent event) {
        int i, c;
        if(axisIndex == 0) {
            dx = dy;
        }
        swipeStartPosition = position;
        FrictionMotion flinger = this.flinger;
        // FlingTask applies only the flinger's per-frame delta, so the flinger's own position is
        // restarted at 0.
        flinger.setPosition(0);
        float sign = dx < 0 ? -1 : 1;
        // The sign is split off so Math.pow gets a non-negative base, with flingFriction acting as
        // an exponent. With the defaults on a 480 dpi screen, a dx of 1000 gives (1000 * 0.004 *
        // 0.5)^1 = 2.
        float velocity = sign * (float) Math.pow(sign * dx * flingScale * densityScale, flingFriction);
        if(inverted) {
            velocity = -velocity;
        }
        float speed = Math.abs(velocity);
        if(speed > flingStopVelocity) {
            // touchDragging tells onUp that this gesture already started motion, so onUp skips its
            // own snap-back and snap.
            touchDragging = true;
            flinger.setVelocity(velocity);
            flinger.reset();
            flingTask.start(velocity);
            scheduler.addTask(flingTask);
            c = scrollListeners.size();
            for(i = 0; i < c; i++) {
                ((ScrollListener) scrollListeners.get(i)).onFlingStart(position, velocity);
            }
            // addTask has already fired onTaskStart, setting flingRunning; runAt runs the first
            // frame immediately.
            scheduler.runAt(flingTask);
        } else if(speed > snapVelocityThreshold) {
            touchDragging = true;
            // If the strategy cannot bracket the position, the swipe still sets touchDragging but
            // starts nothing.
            if(trySnap(position)) {
                SnapState snap = snapState;
                float lowPosition = snap.lowPosition;
                float highPosition = snap.highPosition;
                float endValue = velocity < 0 ? lowPosition : highPosition;
                snapTo(endValue, velocity);
                c = scrollListeners.size();
                for(i = 0; i < c; i++) {
                    ((ScrollListener) scrollListeners.get(i)).onSnapStart(position, endValue, velocity);
                }
                scheduler.runAt(snapTask);
            }
        }
    }

    @Override
    public void onUp() {
        // Only gestures without a fling or snap act here. They try the bounds snap-back first,
        // then the nearest snap point if snapping is enabled. When neither starts and no spring is
        // scheduled, listeners get the resting position.
        pressed = false;
        if(!touchDragging && !snapBackToBounds() && !(snapEnabled && trySnapForward())) {
            if(!scheduler.isScheduled(snapTask)) {
                notifyPositionChanged();
            }
        }
    }

    @Override
    public void onPointerUp(float x, float y, MotionEvent event) {}

    public void setPosition(float position) {
        float currentPosition = this.position;
        // lastDelta holds the signed size of the last step; no bounds are applied here.
        lastDelta = position - currentPosition;
        this.position = position;
    }

    /**
     * Jumps without animation, bracketed by velocity and position notifications.
     */
    protected void stepTo(float toPosition) {
        refreshVelocity();
        flingTo(toPosition);
        refreshPosition();
    }

    public void animateTo(float toPosition) {
        animateWithBounds(position, toPosition, 0, scheduler.elapsedTime());
    }

    protected void snapTo(float targetPosition, float velocity) {
        animateWithBounds(position, targetPosition, 0, scheduler.elapsedTime());
    }
    /**
     * When starting outside a bound and aiming at or past it, the target becomes that bound and
     * the springStiffness/springDamping pair (300 and 1 by default) is used. Every other case uses
     * overshootFactor/overscrollSpeed (150 and 1).
     */
    protected void animateWithBounds(float fromPosition, float toPosition, float startVelocity, long timeStamp) {
        if(!hasBounds) {
            animateToTarget(fromPosition, toPosition, startVelocity, timeStamp, false);
        } else if(fromPosition < minBound && toPosition <= minBound) {
            animateToTarget(fromPosition, minBound, startVelocity, timeStamp, true);
        } else if(fromPosition > maxBound && toPosition >= maxBound) {
            animateToTarget(fromPosition, maxBound, startVelocity, timeStamp, true);
        } else {
            animateToTarget(fromPosition, toPosition, startVelocity, timeStamp, false);
        }
    }
    protected void animateToTarget(float fromPosition, float toPosition, float startVelocity, long timeStamp, boolean inBounds) {
        if(hasBounds) {
            // Targets are always kept inside the range, so a spring never comes to rest in
            // overscroll.
            toPosition = clamp(toPosition, minBound, maxBound);
        }

        if(inBounds) {
            spring.setSpringParams(springStiffness, springDamping);
        } else {
            spring.setSpringParams(overshootFactor, overscrollSpeed);
        }

        SpringAnimator spring = this.spring;
        spring.setPosition(fromPosition);
        spring.setVelocity(startVelocity);
        // The rest thresholds come from snapDamping for position and flingMinVelocity for
        // velocity.
        spring.setPositionThreshold(snapDamping);
        spring.setVelocityThreshold(flingMinVelocity);
        spring.setTarget(toPosition);
        spring.reset();

        springRunning = true;
        final SnapTask task = snapTask;
        task.reset();
        // Removing first restarts an already running SnapTask, since addTask would reject a
        // duplicate. onTaskEnd then onTaskStart leave springRunning true.
        scheduler.removeTask(task);
        scheduler.addTask(task);

        int i, c = scrollListeners.size();
        for(i = 0; i < c; i++) {
            ((ScrollListener) scrollListeners.get(i)).onAnimationStart(fromPosition, toPosition);
        }

        // Runs the first spring frame right away; if that frame reports false, the scheduler
        // removes the task.
        scheduler.runAt(task);
    }

    /**
     * Jumps straight to position through moveBy with source 0, so bounds damping still applies and
     * velocity ends at 0.
     */
    public void flingTo(float position) {
        lastTimeStamp = -500;
        moveBy(position - this.position, true, 0);
        velocity = 0;
    }

    public void refreshVelocity() {
        notifyVelocityChanged();
    }
    public void refreshPosition() {
        notifyPositionChanged();
    }

    protected void notifyVelocityChanged() {
        int i, c = scrollListeners.size();
        for(i = 0; i < c; i++) {
            ((ScrollListener) scrollListeners.get(i)).onVelocityChanged(position, velocity);
        }
    }
    protected void notifyPositionChanged() {
        int i, c = scrollListeners.size();
        for(i = 0; i < c; i++) {
            ((ScrollListener) scrollListeners.get(i)).onPositionChanged(position);
        }
    }
    /**
     * Returns false only when the strategy declines. Otherwise it moves to the closer bracket
     * edge, either jumping or springing from rest.
     */
    public boolean snapToNearestPoint(boolean immediate) {
        if(!trySnap(position)) {
            return false;
        }
        if(immediate) {
            stepTo(findNearestEdge());
        } else {
            animateWithBounds(position, findNearestEdge(), 0, scheduler.elapsedTime());
        }
        return true;
    }
    public boolean trySnapForward() {
        return snapToNearestPoint(false);
    }

    public boolean isFlingActive() {
        return flingRunning;
    }

    public boolean isSpringActive() {
        return springRunning;
    }
    public void stopFling() {
        // cancel marks the task finished, so any later onFrame returns false; removal then fires
        // onTaskEnd, clearing flingRunning.
        flingTask.cancel();
        scheduler.removeTask(flingTask);
    }
    public void stopSpring() {
        snapTask.cancel();
        scheduler.removeTask(snapTask);
    }
    public void stopAll() {
        stopSpring();
        stopFling();
        velocity = 0;
    }

    /**
     * Switches to pixel units: density scaling and input factors become 1, and distance and speed
     * thresholds scale with the shorter screen side. With a 1080-pixel side, snapDistance is 2700,
     * flingMinVelocity 10.8, both swipe thresholds 270 and overscrollDistance 1080.
     */
    public void resetDefaults() {
        DisplayMetrics m = this.displayMetrics;
        float dpWidth = Math.min(m.widthPixels, m.heightPixels);
        densityScale = 1f;
        setScrollFactor(1f);
        setFlingScale(1f);
        setSnapDamping(.5f);
        setSnapDistance(dpWidth * 2.5f);
        setMinFlingSpeed(.01f * dpWidth);
        setFlingStopVelocity(.25f * dpWidth);
        setSnapVelocityThreshold(.25f * dpWidth);
        setOverscrollDistance(dpWidth * 1f);
    }
    public void scaleFlingScale(float factor) {
        flingScale *= factor;
    }
    public void setFlingScale(float flingScale) {
        this.flingScale = flingScale;
    }
    public void setFriction(float flingFriction) {
        this.flingFriction = flingFriction;
    }
    public void scaleFriction(float factor) {
        this.flingFriction *= factor;
    }
    public void setFlingFactor(float flingFactor) {
        this.snapFlingFactor = flingFactor;
    }
    public void scaleSnapFling(float amount) {
        this.snapFlingFactor *= amount;
    }
    public void setFlingStopVelocity(float velocity) {
        // NaN becomes positive infinity, so no swipe exceeds it and flings never start.
        if(isNaN(velocity)) {
            flingStopVelocity = Float.POSITIVE_INFINITY;
        } else {
            flingStopVelocity = velocity;
        }
    }
    public void setOvershootFactor(float factor) {
        this.overshootFactor = factor;
    }
    public void scaleOvershoot(float factor) {
        this.overshootFactor *= factor;
    }
    public void setOverscrollSpeed(float speed) {
        this.overscrollSpeed = speed;
    }
    public void scaleOverscrollSpeed(float factor) {
        this.overscrollSpeed *= factor;
    }
    public void setMinFlingSpeed(float velocity) {
        // NaN becomes negative infinity, so speed never drops below it and a fling is never
        // stopped by low speed.
        if(isNaN(velocity)) {
            this.flingMinVelocity = Float.NEGATIVE_INFINITY;
        } else {
            this.flingMinVelocity = velocity;
        }
    }
    public void setSnapDamping(float damping) {
        this.snapDamping = damping;
    }
    public void setSnapDistance(float distance) {
        // NaN becomes negative infinity, which turns off both the snap-point and the out-of-bounds
        // snap-back checks in FlingTask.
        if(isNaN(distance)) {
            this.snapDistance = Float.NEGATIVE_INFINITY;
        } else {
            this.snapDistance = distance;
        }
    }
    public void scaleSnapDistance(float factor) {
        if(isNaN(factor)) {
            snapDistance = Float.NEGATIVE_INFINITY;
        } else {
            snapDistance = snapDistance * factor;
        }
    }
    public void setSnapVelocityThreshold(float velocity) {
        // NaN becomes positive infinity, so swipes never start a snap.
        if(isNaN(velocity)) {
            this.snapVelocityThreshold = Float.POSITIVE_INFINITY;
        } else {
            this.snapVelocityThreshold = velocity;
        }
    }
    public void setOverscrollFactor(float factor) {
        overscrollFactor = factor;
    }
    public void setOverscrollDistance(float distance) {
        overscrollDistance = distance;
    }
    public void scaleOverscrollDistance(float factor) {
        this.overscrollDistance *= factor;
    }
    public void setOutOfBoundsSpeed(float amount) {
        this.outOfBoundsSpeed = amount;
    }
    public void setSpringStiffness(float stiffness) {
        this.springStiffness = stiffness;
    }
    public void setSpringDamping(float damping) {
        this.springDamping = damping;
    }
    public void scaleSpringDamping(float amount) {
        this.springDamping *= amount;
    }

    /**
     * Multiplies the four current values. applyDefaults overwrites all four, so scale after
     * calling it.
     */
    public void scaleFactors(float scrollFactor, float flingScale, float friction, float flingFactor) {
        scaleScrollFactor(scrollFactor);
        scaleFlingScale(flingScale);
        scaleFriction(friction);
        scaleSnapFling(flingFactor);
    }
}
