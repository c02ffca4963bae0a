/*
 * Receives TouchGestureDetector's touch notifications; onSwipe's dx and dy are release velocities
 * per second, and onLongPress returns true to claim the long press.
 */
package com.galnorex.animation2;

import android.view.MotionEvent;

public interface TouchCallback {

    void onDown(float x, float y, MotionEvent ev);

    void onPointerUp(float x, float y, MotionEvent ev);

    void onDragStart(float dx, float dy);

    void onDrag(float x, float y, float dx, float dy, MotionEvent ev);

    void onSwipe(float x, float y, float dx, float dy, MotionEvent ev);

    void onTap(float x, float y, MotionEvent ev);

    void onUp();

    boolean onLongPress(float x, float y, MotionEvent ev);

}
