package com.galnorex.xmassnow.android;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.galnorex.xmassnow.SnowGame;

/**
 * The wallpaper service: libGDX's live wallpaper host running the snow game.
 */
public class LiveWallpaper extends AndroidLiveWallpaperService {

	/** Set when the settings change, so the running wallpaper rebuilds its scene when next shown. */
	public static void setReloadPending(boolean pending) {
		// A plain static field, so this reaches only a SnowGame in the same process.
		SnowGame.reloadPending = pending;
	}

	@Override
	public void onCreateApplication() {
		super.onCreateApplication();
		// Must follow super.onCreateApplication(). Each service creation hands the host a fresh
		// SnowGame.
		initialize(new SnowGame(), new AndroidApplicationConfiguration());
	}
}
