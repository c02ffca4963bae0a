/*
 * Feeds synthetic horizontal touch events through a TouchGestureDetector into a Scroller set to
 * mode 1, with snapping on and bounds -2 to 2, and records the scroller's steps and its stop
 * through a listener. Gdx.graphics and Gdx.input are replaced by proxies, so the code under test
 * reads a fixed density and a clock the test moves by hand. The test checks that the reported
 * velocity stays within about a factor of three of the speed measured from the steps. It also
 * checks that after release the scroller stops on a whole, nonzero step inside the bounds.
 */
package com.galnorex.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;

import java.lang.reflect.Proxy;

import org.junit.Test;

public class DragScrollTest {
    private long eventTime;
    /**
     * Stays null until onStop fires; the settle loop below polls it.
     */
    private Float stoppedAt;
    /**
     * NaN marks that no step has been seen yet, so the first onStep records the starting position
     * and time.
     */
    private float firstPosition = Float.NaN, lastPosition, lastVelocity;
    private long firstTime, lastTime;

    @Test
    public void horizontalDragAndReleaseSettlesOnAStepWithinTheBounds() throws Exception {
        // The desktop DPI and the event clock that Scroller and TouchGestureDetector read
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {Graphics.class}, (proxy, method, args) -> 240f);
        // The lambda reads eventTime at each call, so adding to the field is what moves the clock
        // the detector sees.
        Gdx.input = (Input) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {Input.class}, (proxy, method, args) -> eventTime);

        TaskScheduler scheduler = new TaskScheduler();
        Scroller scroller = new Scroller(scheduler);
        scroller.setMode(1);
        scroller.setBounds(-2f, 2f);
        scroller.setSnapEnabled(true);
        scroller.addListener(new ScrollListenerAdapter() {
            @Override
            public void onStop(float position) {
                stoppedAt = position;
            }

            @Override
            public void onStep(float position, float velocity) {
                if (Float.isNaN(firstPosition)) {
                    firstPosition = position;
                    firstTime = scheduler.getElapsedTime();
                }
                lastPosition = position;
                lastTime = scheduler.getElapsedTime();
                lastVelocity = velocity;
            }
        });
        TouchGestureDetector detector = new TouchGestureDetector();
        // Vertical gestures are turned off; the drag below moves only in x.
        detector.setVerticalEnabled(false);
        detector.addListener(scroller);

        detector.touchDown(100, 300, 0, 0);
        // Twelve moves from 130 to 460 in 30 px steps, each 16 ms later on the event clock;
        // Thread.sleep keeps real time in step for anything that reads the wall clock.
        for (int x = 130; x <= 460; x += 30) {
            eventTime += 16_000_000L;
            Thread.sleep(16);
            detector.touchDragged(x, 300, 0);
        }
        // the velocity is in units per second, near the drag's own speed
        float speed = (lastPosition - firstPosition) * 1000f / (lastTime - firstTime);
        // A velocity with the opposite sign gives a negative ratio and fails, just as one more
        // than three times too small or too large does.
        float ratio = lastVelocity / speed;
        assertTrue(lastVelocity + " against " + speed, ratio > 0.3f && ratio < 3f);
        // The release gets its own, later event time rather than the instant of the last move.
        eventTime += 16_000_000L;
        detector.touchUp(460, 300, 0, 0);

        // Up to 400 ticks about 10 ms apart, stopping as soon as onStop has reported a position.
        for (int i = 0; i < 400 && stoppedAt == null; i++) {
            Thread.sleep(10);
            scheduler.tick();
        }

        assertTrue("the scroller settled", stoppedAt != null);
        // The resting place must be a whole number other than zero: snapping leaves an integer,
        // and the drag must have carried the scroller off zero.
        assertNotEquals(0f, stoppedAt, 0.001f);
        assertEquals(Math.round(stoppedAt), stoppedAt, 0.001f);
        assertTrue("within the bounds: " + stoppedAt, stoppedAt >= -2f && stoppedAt <= 2f);
    }
}
