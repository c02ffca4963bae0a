/*
 * Click listener that keeps the host it was made for; its click handler takes no action.
 */
package com.galnorex.accessibility;

import android.view.View;

class HostClickListener implements View.OnClickListener {
    final AccessibleHost host;

    HostClickListener(AccessibleHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
    }
}
