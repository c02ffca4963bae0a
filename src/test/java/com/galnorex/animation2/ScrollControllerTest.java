/*
 * Drives a ScrollController through a drag and a fling on axis 1, with interval snapping on and
 * bounds 0 to 3. It then runs scheduler frames until no task is left and checks where the position
 * came to rest. It must lie inside the bounds, above zero, and on a multiple of the 0.5 snap
 * interval.
 */
package com.galnorex.animation2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScrollControllerTest {
    @Test
    public void flingSettlesOnAMultipleOfTheSnapInterval() {
        TaskScheduler scheduler = new TaskScheduler();
        ScrollController scroller = new ScrollController(RuntimeEnvironment.getApplication(), scheduler);
        scroller.setAxis(1);
        scroller.setSnapStrategy(new IntervalSnapStrategy(0.5f));
        scroller.setSnapEnabled(true);
        scroller.setBounds(0f, 3f);

        scroller.onDown(0f, 0f, null);
        scroller.onDragStart(0f, 0f);
        for (int i = 0; i < 5; i++) {
            // The sleeps put 16 ms between drag events, so the controller sees time pass between
            // them.
            SystemClock.sleep(16);
            scroller.onDrag(0f, 0f, 40f, 0f, null);
        }
        scroller.onSwipe(0f, 0f, 600f, 0f, null);
        scroller.onUp();
        // At most 1000 frames, so a fling that never settles fails the assertions below instead of
        // looping for ever.
        for (int i = 0; i < 1000 && scheduler.hasActiveTasks(); i++) {
            SystemClock.sleep(16);
            scheduler.runFrame();
        }

        assertFalse(scheduler.hasActiveTasks());
        float position = scroller.position;
        assertTrue("position " + position, position > 0f && position <= 3f);
        // A multiple of 0.5 leaves a remainder near 0, as 1.5 % 0.5 = 0; a resting place of 1.3
        // would leave 0.3 and fail.
        assertEquals(0f, position % 0.5f, 1e-4f);
    }
}
