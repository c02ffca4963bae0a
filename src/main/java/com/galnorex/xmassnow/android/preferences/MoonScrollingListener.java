/*
 * Records each toggle of the moon scrolling checkbox in the panel's preferences; MoonSettings
 * reads this key back, defaulting to true when unset.
 */
package com.galnorex.xmassnow.android.preferences;

import android.widget.CompoundButton;

class MoonScrollingListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final MoonSettings moonSettings;

    MoonScrollingListener(MoonSettings moonsettings)
    {
	    moonSettings = moonsettings;
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		moonSettings.prefs.putBoolean("MoonScrolling", isChecked);
	}
	
}
