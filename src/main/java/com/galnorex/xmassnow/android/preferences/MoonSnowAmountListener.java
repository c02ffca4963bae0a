/*
 * Saves each snow amount slider move into the moon panel's preferences, under the key MoonSettings
 * reads back with default 2.
 */
package com.galnorex.xmassnow.android.preferences;

import android.widget.SeekBar;

class MoonSnowAmountListener extends SeekBarAdapter {

    final MoonSettings moonSettings;

    MoonSnowAmountListener(MoonSettings moonsettings)
    {
	    moonSettings = moonsettings;
    }

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// The value is stored whether or not fromUser is set.
		moonSettings.prefs.putInteger("MoonSnowAmount", progress);
	}

}
