package com.galnorex.xmassnow.android.preferences;

import android.widget.CompoundButton;

/**
 * Stores the mountain scrolling checkbox state under the plural key that MountainSettings reads.
 */
class MountainsScrollingListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final MountainSettings mountainSettings;

    MountainsScrollingListener(MountainSettings mountainsettings)
    {
	    mountainSettings = mountainsettings;
    }

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1)
	{
		mountainSettings.prefs.putBoolean("MountainsScrolling", arg1);
	}
	
}
