/*
 * Builds a view that draws nothing and takes no input, with a click listener, and fetches the
 * accessibility system service; attachTo places that view inside a given parent.
 */
package com.galnorex.accessibility;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

public class AccessibleHost {
    private final AccessibilityManager accessibilityManager;
    private final View view;

    public AccessibleHost(Context context) {
        this.accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        this.view = new SilentView(context);
        this.view.setOnClickListener(new HostClickListener(this));
    }

    public void attachTo(ViewGroup parent) {
        parent.addView(this.view);
    }
}
