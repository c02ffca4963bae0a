/*
 * Saves each snow amount slider move into the mountain panel's preferences, under the key
 * MountainSettings reads back with default 2.
 */
package com.galnorex.xmassnow.android.preferences;

import android.widget.SeekBar;

class MountainsSnowAmountListener extends SeekBarAdapter {

    final MountainSettings mountainSettings;

    MountainsSnowAmountListener(MountainSettings mountainsettings)
    {
	    mountainSettings = mountainsettings;
    }

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// The value is stored whether or not fromUser is set.
		mountainSettings.prefs.putInteger("MountainsSnowAmount", progress);
	}

}
