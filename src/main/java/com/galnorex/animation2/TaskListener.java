/*
 * A frame callback that is also told when the scheduler adds and removes it.
 */
package com.galnorex.animation2;

public interface TaskListener extends FrameCallback {
    public void onTaskStart(TaskScheduler scheduler);
    public void onTaskEnd(TaskScheduler scheduler);
}
