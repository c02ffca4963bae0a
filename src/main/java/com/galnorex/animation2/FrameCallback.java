/*
 * Receives each frame time; FrameScheduler stops reposting once this returns false.
 */
package com.galnorex.animation2;

public interface FrameCallback {

    boolean onFrame(long time);

}
