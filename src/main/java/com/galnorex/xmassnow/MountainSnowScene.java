package com.galnorex.xmassnow;

import com.badlogic.gdx.Preferences;

/**
 * Snow over the mountain background. It is drawn like the moon scene, without a moon, and reads
 * the MountainsScrolling, MountainsSnowAmount and MountainsBrightness settings.
 */
public class MountainSnowScene extends MoonSnow {

	public MountainSnowScene(Preferences prefs) {
		// The "Mountains" prefix forms its setting keys, such as MountainsSnowAmount.
		super(prefs, "Mountains", "mountains/mountains.jpg", false);
	}
}
