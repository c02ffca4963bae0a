package com.galnorex.scene.engine;

public class Ripple {
    protected float x, y;
    /**
     * This is an uptime timestamp in milliseconds that sets the start of the fade.
     */
    protected long startTime;
    /**
     * Whether this ripple's pointer is down, which keeps the ripple from fading.
     */
    protected boolean down;
}
