/*
 * Starts LiveWallpaper through Robolectric's service setup and checks that onCreateEngine returns
 * an engine rather than null.
 */
package com.galnorex.xmassnow.android;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {
    @Test
    public void serviceIsCreatedAndGivesAnEngine() {
        LiveWallpaper service = Robolectric.setupService(LiveWallpaper.class);
        assertNotNull(service.onCreateEngine());
    }
}
