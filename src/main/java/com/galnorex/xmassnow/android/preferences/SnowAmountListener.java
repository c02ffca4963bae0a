/*
 * Stores each progress change of its slider as the ForestSnowAmount integer preference, whether or
 * not the user made it.
 */
package com.galnorex.xmassnow.android.preferences;

import android.widget.SeekBar;

class SnowAmountListener extends SeekBarAdapter {
    final SceneSettingsPanel owner;

    SnowAmountListener(SceneSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        owner.prefs.putInteger("ForestSnowAmount", progress);
    }
}
