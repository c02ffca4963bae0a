/*
 * Saves each brightness slider move into the moon panel's preferences, under the key MoonSettings
 * reads back, default 2, to seed that slider.
 */
package com.galnorex.xmassnow.android.preferences;

import android.widget.SeekBar;

class MoonBrightnessListener extends SeekBarAdapter {

    final MoonSettings moonSettings;

    MoonBrightnessListener(MoonSettings moonsettings)
    {
	    moonSettings = moonsettings;
    }

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// The value is stored whether or not fromUser is set.
		moonSettings.prefs.putInteger("MoonBrightness", progress);
	}

}
