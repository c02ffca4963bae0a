/*
 * Runs SnowGame in the desktop host and checks it from outside. It checks which scene and flake
 * count come from the stored settings, that a horizontal drag moves the scene's scroll position,
 * and that resume rebuilds the scene only when reloadPending is set. runGame calls setup before
 * game.create, so the settings are in the SnowPreferences store by the time the game reads them.
 */
package com.galnorex.xmassnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.galnorex.DesktopHost;

import org.junit.Test;

public class SnowGameTest {

    private static Preferences prefs() {
        // The store the game reads, kept in the temporary preferences folder that DesktopHost
        // gives each run.
        return Gdx.app.getPreferences("SnowPreferences");
    }

    /** Runs the game the wallpaper runs for the given frames, after setup has stored its settings. */
    private static void runGame(SnowGame game, Runnable setup, int frames, DesktopHost.FrameCheck check)
            throws Exception {
        DesktopHost.run(new ApplicationAdapter() {
            @Override
            public void create() {
                // Setup must come before create, because create reads the settings that setup has
                // just stored.
                setup.run();
                game.create();
            }

            @Override
            public void resize(int width, int height) {
                game.resize(width, height);
            }

            @Override
            public void render() {
                game.render();
            }

            @Override
            public void dispose() {
                game.dispose();
            }
        }, frames, check);
    }

    @Test
    public void eachStoredSceneIsBuiltWithTheFlakeCountOfItsAmountSetting() throws Exception {
        // Each row holds the stored scene name or null, the amount key, the amount, the expected
        // scene class and the expected flake count. Amounts 0, 1, 3 and 4 give 50, 100, 500 and
        // 1000 flakes, and the null row shows that with no CurrentScene the forest scene is built.
        String[][] cases = {
            {"Forest", "ForestSnowAmount", "0", ForestSnow.class.getName(), "50"},
            {"Moon", "MoonSnowAmount", "3", MoonSnow.class.getName(), "500"},
            {"Mountains", "MountainsSnowAmount", "4", MountainSnowScene.class.getName(), "1000"},
            {null, "ForestSnowAmount", "1", ForestSnow.class.getName(), "100"},
        };
        for (String[] c : cases) {
            SnowGame game = new SnowGame();
            runGame(game, () -> {
                Preferences prefs = prefs();
                // Clearing first leaves only the keys that this row stores.
                prefs.clear();
                if (c[0] != null) {
                    prefs.putString("CurrentScene", c[0]);
                }
                prefs.putInteger(c[1], Integer.parseInt(c[2]));
                prefs.flush();
            }, 2, frame -> {});
            assertEquals(c[3], game.scene.getClass().getName());
            assertEquals(Integer.parseInt(c[4]), game.scene.flakes.length);
        }
    }

    @Test
    public void horizontalDragMovesTheScrollPosition() throws Exception {
        SnowGame game = new SnowGame();
        runGame(game, () -> prefs().putString("CurrentScene", "Forest"), 40, frame -> {
            // The drag is sent at frame 2, after create and resize, straight into the input
            // processor set on Gdx.input; the remaining 38 frames give the scroll time to move.
            if (frame == 2) {
                InputProcessor input = Gdx.input.getInputProcessor();
                input.touchDown(100, 200, 0, 0);
                // Fifteen moves, 20 px apart, from 120 to 400 along y = 200.
                for (int x = 120; x <= 400; x += 20) {
                    input.touchDragged(x, 200, 0);
                }
                input.touchUp(400, 200, 0, 0);
            }
        });
        assertNotEquals(0f, game.scene.scrollPosition, 0.01f);
    }

    @Test
    public void aChangedSettingWithReloadPendingGivesTheNewSceneOnTheNextShow() throws Exception {
        SnowGame game = new SnowGame();
        BaseScene[] before = new BaseScene[2];
        runGame(game, () -> prefs().putString("CurrentScene", "Forest"), 3, frame -> {
            // Both resumes happen inside the first frame, so before[0] is the scene that create
            // built.
            if (frame == 1) {
                before[0] = game.scene;
                // reloadPending is still false here, so this resume must keep the same scene
                // object.
                game.resume();
                before[1] = game.scene;
                prefs().putString("CurrentScene", "Moon");
                prefs().flush();
                // what LiveWallpaper.setReloadPending(true) sets
                SnowGame.reloadPending = true;
                // With the flag set, this resume builds the Moon scene from the changed setting
                // and releases the old scene, whose batch is then null.
                game.resume();
            }
        });
        assertSame("no reload without a pending change", before[0], before[1]);
        assertEquals(MoonSnow.class, game.scene.getClass());
        assertNull("the old scene is released", before[0].batch);
    }
}
