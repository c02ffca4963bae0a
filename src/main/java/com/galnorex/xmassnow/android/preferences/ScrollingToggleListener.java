/*
 * Records each checked-state change of the check box it is attached to as the ForestScrolling
 * boolean preference; the value is saved on a later flush.
 */
package com.galnorex.xmassnow.android.preferences;

import android.widget.CompoundButton;

class ScrollingToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SceneSettingsPanel owner;

    ScrollingToggleListener(SceneSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.prefs.putBoolean("ForestScrolling", isChecked);
    }
}
