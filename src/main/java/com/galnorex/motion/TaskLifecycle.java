/*
 * A Task that is told when a TaskScheduler adds it and when it removes it.
 */
package com.galnorex.motion;

public interface TaskLifecycle extends Task {
	public void onAttached(TaskScheduler scheduler);
	public void onDetached(TaskScheduler scheduler);
}
