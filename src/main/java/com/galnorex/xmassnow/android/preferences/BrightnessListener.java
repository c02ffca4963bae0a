/*
 * Writes every slider progress change, whether made by the user or not, to the ForestBrightness
 * preference; saving to storage waits for a flush.
 */
package com.galnorex.xmassnow.android.preferences;

import android.widget.SeekBar;

class BrightnessListener extends SeekBarAdapter {
    final SceneSettingsPanel owner;

    BrightnessListener(SceneSettingsPanel sceneSettingsPanel) {
        owner = sceneSettingsPanel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar,
                                  int progress, boolean fromUser) {
        owner.prefs.putInteger("ForestBrightness", progress);
    }

}
