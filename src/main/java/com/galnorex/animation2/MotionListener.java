/*
 * Told by a MotionDriver when its motion starts and when it stops.
 */
package com.galnorex.animation2;

public interface MotionListener {

    public void onMotionStart(MotionDriver driver, Motion motion);

    public void onMotionStop(MotionDriver driver, Motion motion);

}
