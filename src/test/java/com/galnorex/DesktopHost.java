package com.galnorex;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/** Runs a listener in libGDX's desktop backend for a number of frames, then closes the window. */
public final class DesktopHost {
    private DesktopHost() {}

    /** Each frame's render, after the listener's own, gets the frame number from 1 on. */
    public interface FrameCheck {
        void afterFrame(int frame) throws Exception;
    }

    public static void run(ApplicationListener listener, int frames, FrameCheck check) throws Exception {
        // A one-slot holder, so the anonymous listener can keep a failure for the caller.
        Exception[] failure = new Exception[1];
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.disableAudio(true);
        config.setWindowedMode(480, 320);
        config.setForegroundFPS(60);
        // A fresh preferences folder, so tests neither read nor change the user's settings
        config.setPreferencesConfig(java.nio.file.Files.createTempDirectory("prefs").toString() + "/",
                Files.FileType.Absolute);
        new Lwjgl3Application(new com.badlogic.gdx.ApplicationAdapter() {
            int frame;

            @Override
            public void create() {
                listener.create();
                listener.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            }

            @Override
            public void render() {
                try {
                    listener.render();
                    // Counting starts at 1, and the check always runs after the listener's render.
                    check.afterFrame(++frame);
                } catch (Exception e) {
                    failure[0] = e;
                    // A failure ends the run at once: frame is pushed to the limit so the exit
                    // below fires.
                    frame = frames;
                }
                if (frame >= frames) {
                    Gdx.app.exit();
                }
            }

            @Override
            public void dispose() {
                listener.dispose();
            }
        }, config);
        // The Lwjgl3Application constructor returns only after the window closes, so the failure
        // is rethrown on the calling thread.
        if (failure[0] != null) {
            throw failure[0];
        }
    }
}
