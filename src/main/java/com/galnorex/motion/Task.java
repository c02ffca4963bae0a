/*
 * A unit of work updated with the current time; returning false asks the scheduler to drop it.
 */
package com.galnorex.motion;

public interface Task {
	boolean update(long time);
}
