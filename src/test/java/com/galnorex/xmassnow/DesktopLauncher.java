package com.galnorex.xmassnow;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Runs the wallpaper in libGDX's desktop backend, doing the Android host's part: a window with GL,
 * mouse drags as touch, and the preferences file ~/.prefs/SnowPreferences.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Xmas Snow");
        config.setWindowedMode(960, 540);
        config.disableAudio(true);
        // Blocks until the window closes; the game reads whatever settings are already stored.
        new Lwjgl3Application(new SnowGame(), config);
    }
}
