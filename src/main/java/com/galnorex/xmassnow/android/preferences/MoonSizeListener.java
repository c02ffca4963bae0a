/*
 * Saves each moon size slider move into the panel's preferences, under the "MoonMoonSize" key
 * MoonSettings reads back with default 1.
 */
package com.galnorex.xmassnow.android.preferences;

import android.widget.SeekBar;

class MoonSizeListener extends SeekBarAdapter {

    final MoonSettings moonSettings;

    MoonSizeListener(MoonSettings moonsettings)
    {
	    moonSettings = moonsettings;
    }

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		moonSettings.prefs.putInteger("MoonMoonSize", progress);
	}

}
