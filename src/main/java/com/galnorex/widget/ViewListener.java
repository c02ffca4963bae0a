/*
 * A value listener tied to one view; setupView registers it on each mapped component.
 */
package com.galnorex.widget;

import android.view.View;

import com.galnorex.scene.engine.ValueListenerAdapter;

public class ViewListener extends ValueListenerAdapter {

    final private View view;

    public ViewListener(View v) {
        view = v;
    }

}
