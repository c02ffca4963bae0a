package com.galnorex.accessibility;

import android.view.View;

/**
 * Click handler bound to one host; its onClick does nothing at all.
 */
class HostClickListener implements View.OnClickListener {
    final AccessibleHost host;

    HostClickListener(AccessibleHost wrapperHost) {
        this.host = wrapperHost;
    }

    @Override
    public void onClick(View v) {
    }
}
