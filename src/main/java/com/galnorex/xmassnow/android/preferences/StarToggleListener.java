/*
 * Records each checked-state change of the check box it is attached to as the ForestChristmasStar
 * boolean preference; saving waits for a later flush.
 */
package com.galnorex.xmassnow.android.preferences;

import android.widget.CompoundButton;

class StarToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SceneSettingsPanel owner;

    StarToggleListener(SceneSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.prefs.putBoolean("ForestChristmasStar", isChecked);
    }
}
