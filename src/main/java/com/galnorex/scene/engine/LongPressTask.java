package com.galnorex.scene.engine;

/**
 * Represents a task to fire long press
 *
 */
public class LongPressTask implements Runnable {

    /** The owning component */
    TouchComponent owner;

    /**
     * Reads owner.pressed at the moment it runs, so the state may have changed since the press.
     */
    @Override
    public void run() {
        // 4: long press
        owner.dispatchTouch(4, owner.pressed, null);
    }

}
