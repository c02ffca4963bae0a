/*
 * Starts PreferencesActivity under Robolectric and works it as a user would, through touch events
 * on its SceneView and through the Android views wrapped in its components. Each test then checks
 * both what the screen shows and what reaches the SnowPreferences SharedPreferences. open builds
 * the activity, lets time pass and finds the BackgroundPanel among the scene's children. idle
 * advances the main looper and draws the view, and touch and drag send MotionEvents. Pausing the
 * activity is what stores the values, so the tests call controller.pause before they read the
 * store.
 */
package com.galnorex.xmassnow.android.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.galnorex.scene.engine.Component;
import com.galnorex.scene.engine.Scene;
import com.galnorex.scene2.SceneView;
import com.galnorex.xmassnow.SnowGame;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

/** The settings screen as Android starts it; NATIVE graphics, so drawing records where things are. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreferencesActivityTest {
    /**
     * Kept so that tests can pause and resume the activity between steps.
     */
    private ActivityController<PreferencesActivity> controller;
    private SceneView view;
    private BackgroundPanel panel;

    /**
     * The same SharedPreferences file that the activity writes, opened with mode 0, private.
     */
    private static SharedPreferences stored() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SnowPreferences", 0);
    }

    /** Lets the given time pass, then draws the screen as the display would. */
    private void idle(long millis) {
        // Advancing the paused main looper runs the posted work and animation frames that fall due
        // in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        if (view != null) {
            // Drawing into an offscreen bitmap of the view's size runs the scene's draw pass, so
            // later touches find components where they were drawn.
            view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    private void open() {
        controller = Robolectric.buildActivity(PreferencesActivity.class).setup();
        // One second of looper time lets the activity finish starting before the view is looked
        // up.
        idle(1000);
        // The SceneView is taken to be the first child of the content frame.
        view = (SceneView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        // Only now does idle draw: view was still null during the first idle, so that call drew
        // nothing.
        idle(0);
        Scene scene = view.getScene();
        // If several children are BackgroundPanels the last one wins; if there are none, panel
        // stays null.
        for (int i = 0; i < scene.getChildCount(); i++) {
            if (scene.getChild(i) instanceof BackgroundPanel) {
                panel = (BackgroundPanel) scene.getChild(i);
            }
        }
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are both now, and the final 0 is the meta state;
        // dispatchTouchEvent is the route the system itself uses.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Presses at (x, y), moves by (dx, dy) in steps, and releases unless told to hold. */
    private void drag(float x, float y, float dx, float dy, boolean release) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Ten moves, each a further tenth of (dx, dy), 16 ms apart: dx = 100 puts x + 10, x + 20
        // and so on up to x + 100.
        for (int i = 1; i <= 10; i++) {
            idle(16);
            touch(MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10);
        }
        // When release is false no up event is sent and the pointer stays down.
        if (release) {
            idle(16);
            touch(MotionEvent.ACTION_UP, x + dx, y + dy);
        }
        // 1.5 s lets any animation started by the gesture run and be drawn before the caller
        // checks.
        idle(1500);
    }

    /**
     * Touch points come from getWorldX and getWorldY, used here as the place where a tap on the
     * component lands.
     */
    private static float centreX(Component c) {
        return c.getWorldX();
    }

    private static float centreY(Component c) {
        return c.getWorldY();
    }

    @Test
    public void opensOnTheStoredScenePanelWithItsStoredValues() {
        // commit writes synchronously, so the values are in place when the activity reads them on
        // start.
        stored().edit().putString("CurrentScene", "Moon").putInt("MoonSnowAmount", 3)
                .putBoolean("MoonScrolling", false).commit();
        open();

        assertTrue(panel.moonSettings.isVisible());
        assertFalse(panel.forestSettings.isVisible());
        assertFalse(panel.mountainSettings.isVisible());
        assertEquals(3, ((SeekBar) panel.moonSettings.snowAmountSlider.getView()).getProgress());
        assertFalse(((CheckBox) panel.moonSettings.scrollingToggle.getView()).isChecked());
        // A scale of 1 shows the selected panel at full size.
        assertEquals(1f, panel.moonSettings.getScale(), 0.01f);
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp")
    public void tappingTheMoonThumbnailOrSwipingTheStripSelectsThatScene() {
        open();
        // With no scene stored, the forest panel is the one shown first.
        assertTrue(panel.forestSettings.isVisible());
        // Child 2 of the strip is the moon thumbnail; the swipe further down brings back child 1,
        // the mountains.
        Component moon = panel.thumbs.getChild(2);
        // A press and a release 50 ms apart at the same point, read as a tap.
        touch(MotionEvent.ACTION_DOWN, centreX(moon), centreY(moon));
        idle(50);
        touch(MotionEvent.ACTION_UP, centreX(moon), centreY(moon));
        idle(1500);
        // The pause stores the selected scene, and the resume lets the test carry on with a
        // running activity.
        controller.pause();
        controller.resume();
        assertEquals("Moon", stored().getString("CurrentScene", null));
        assertTrue(panel.moonSettings.isVisible());
        assertFalse(panel.forestSettings.isVisible());

        // a swipe to the right brings back the middle thumbnail
        Component strip = panel.backgroundScroll;
        // A drag of 0.6 of itemSpacing to the right is enough to move the selection from the moon
        // back to the mountains.
        drag(centreX(strip), centreY(strip), BackgroundPanel.itemSpacing * 0.6f, 0, true);
        controller.pause();
        assertEquals("Mountains", stored().getString("CurrentScene", null));
        assertTrue(panel.mountainSettings.isVisible());
        assertFalse(panel.moonSettings.isVisible());
    }

    @Test
    public void eachToggleAndSliderStoresItsKey() {
        open();
        // Each row pairs a wrapped control with the key it must store.
        Object[][] controls = {
            {panel.forestSettings.scrollingToggle, "ForestScrolling"},
            {panel.forestSettings.starToggle, "ForestChristmasStar"},
            {panel.forestSettings.snowAmountSlider, "ForestSnowAmount"},
            {panel.forestSettings.brightnessSlider, "ForestBrightness"},
            {panel.moonSettings.scrollingToggle, "MoonScrolling"},
            {panel.moonSettings.moonSizeSlider, "MoonMoonSize"},
            {panel.moonSettings.snowAmountSlider, "MoonSnowAmount"},
            {panel.moonSettings.brightnessSlider, "MoonBrightness"},
            {panel.mountainSettings.scrollingToggle, "MountainsScrolling"},
            {panel.mountainSettings.snowAmountSlider, "MountainsSnowAmount"},
            {panel.mountainSettings.brightnessSlider, "MountainsBrightness"},
        };
        for (Object[] c : controls) {
            View control = ((com.galnorex.wrapper.WrapperComponent) c[0]).getView();
            String key = (String) c[1];
            // One click must leave false stored, so each toggle is expected to start checked.
            if (control instanceof CheckBox) {
                control.performClick();
                controller.pause();
                assertFalse(key, stored().getBoolean(key, true));
            } else {
                ((SeekBar) control).setProgress(4);
                controller.pause();
                assertEquals(key, 4, stored().getInt(key, -1));
            }
            // Resuming before the next control makes each pause act on a running activity.
            controller.resume();
        }
    }

    @Test
    public void verticalDragScrollsThePage() {
        open();
        Component content = panel.getScrollContent();
        float before = content.getY();
        // Drags up by a fifth of the view height from 65% of the way down and holds there; the
        // content must move by more than 1 px.
        drag(view.getWidth() / 2f, view.getHeight() * 0.65f, 0, -view.getHeight() / 5f, false);
        assertNotEquals(before, content.getY(), 1f);
    }

    @Test
    public void aSecondFingerJustPastTheEdgeLeavesTheFirstWhereItIs() {
        open();
        float w = view.getWidth(), cx = w / 2f, cy = view.getHeight() / 2f;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            points[i] = new MotionEvent.PointerCoords();
            points[i].y = cy;
        }
        points[0].x = cx;
        // Pointer 1 lies past the last whole pixel column, w - 1, while pointer 0 sits in the
        // middle of the view.
        points[1].x = w - 0.5f;
        long now = SystemClock.uptimeMillis();
        // An ACTION_MOVE carrying two pointers, ids 0 and 1, with precision 1 and the other fields
        // 0, sent straight to onTouchEvent.
        MotionEvent e = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2, ids, points, 0, 0, 1, 1, 0, 0, 0, 0);
        view.onTouchEvent(e);
        // Afterwards the event reads x = w - 1 for pointer 1, so the view pulls that pointer in to
        // the edge in the event itself, while pointer 0 keeps cx.
        assertEquals(cx, e.getX(0), 1f);
        assertEquals(w - 1, e.getX(1), 0.01f);
    }

    @Test
    public void pausingFlushesAndSetsTheWallpaperReloadFlag() {
        open();
        // The flag is cleared first, so only the pause below can set it.
        SnowGame.reloadPending = false;
        ((SeekBar) panel.forestSettings.brightnessSlider.getView()).setProgress(1);
        // The pause both stores the brightness and sets SnowGame.reloadPending, the same flag that
        // LiveWallpaper.setReloadPending sets.
        controller.pause();
        assertTrue(SnowGame.reloadPending);
        assertEquals(1, stored().getInt("ForestBrightness", -1));
    }
}
