/*
 * Saves each brightness slider move into the mountain panel's preferences; MountainSettings reads
 * "MountainsBrightness" back with default 2 to seed the slider.
 */
package com.galnorex.xmassnow.android.preferences;

import android.widget.SeekBar;

class MountainsBrightnessListener extends SeekBarAdapter {

    final MountainSettings mountainSettings;

    MountainsBrightnessListener(MountainSettings mountainsettings)
    {
	    mountainSettings = mountainsettings;
    }

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		mountainSettings.prefs.putInteger("MountainsBrightness", progress);
	}

}
