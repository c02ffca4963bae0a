/*
 * Opens PreferencesActivity on a 411 x 891 dp xxhdpi screen and lets two seconds of main-looper
 * time pass. It then draws the window's decor view into a bitmap of the same size and writes it
 * out as a PNG. Nothing is asserted: the test passes as long as the activity starts, draws and the
 * file can be written.
 */
package com.galnorex.xmassnow.android.preferences;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the settings screen as Android does, under Robolectric, and saves a picture of it to
 * target/preferences.png (see the README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PreferencesScreen {
    @Test
    public void savePicture() throws Exception {
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        // Two seconds of looper time let posted work and animations run before the picture is
        // taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The decor view covers the whole window, not only the content view.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must already exist, since FileOutputStream creates no folders; PNG is
        // lossless, so the quality of 100 changes nothing.
        try (FileOutputStream out = new FileOutputStream("target/preferences.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
