/*
 * Records each toggle of the mountain scrolling checkbox in the panel's preferences;
 * MountainSettings reads "MountainsScrolling" back, defaulting to true when unset.
 */
package com.galnorex.xmassnow.android.preferences;

import android.widget.CompoundButton;

class MountainsScrollingListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final MountainSettings mountainSettings;

    MountainsScrollingListener(MountainSettings mountainsettings)
    {
	    mountainSettings = mountainsettings;
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		mountainSettings.prefs.putBoolean("MountainsScrolling", isChecked);
	}
	
}
