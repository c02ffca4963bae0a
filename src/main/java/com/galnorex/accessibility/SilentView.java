/*
 * View that draws nothing and turns down all touch and generic motion events. It always reports
 * itself as focused, and reports itself as shown whenever it has a parent, whatever its own or its
 * ancestors' visibility.
 */
package com.galnorex.accessibility;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public class SilentView extends View {
    public SilentView(Context context) {
        super(context);
    }

    @Override
    public boolean isFocused() {
        return true;
    }

    @Override
    public boolean isShown() {
        // Visible state is ignored here: having any parent counts as shown.
        return getParent() != null;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return false;
    }
}
