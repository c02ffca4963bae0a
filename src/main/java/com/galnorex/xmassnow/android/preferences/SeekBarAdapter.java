/*
 * Leaves the start- and stop-tracking callbacks empty, so subclasses need only implement
 * onProgressChanged.
 */
package com.galnorex.xmassnow.android.preferences;

import android.widget.SeekBar;

public abstract class SeekBarAdapter implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
