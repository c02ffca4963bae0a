/*
 * Watches global focus changes and tells the WrapperManager only when focus leaves every view,
 * that is when the new focus is null.
 */
package com.galnorex.wrapper;

import android.view.View;
import android.view.ViewTreeObserver;

class FocusListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    final WrapperManager manager;

    FocusListener(WrapperManager wrapperManager) {
        this.manager = wrapperManager;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (newFocus == null) {
            this.manager.handleFocusLoss();
        }
    }
}
