package com.galnorex.scene.engine;

public class Ripple {
    protected float x, y;
    /**
     * This is an uptime timestamp in milliseconds that sets the start of the fade.
     */
    protected long startTime;
}
