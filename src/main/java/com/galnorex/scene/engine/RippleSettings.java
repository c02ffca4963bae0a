package com.galnorex.scene.engine;

import android.content.Context;

/** POJO for custom ripple animations (intensity, animation length, etc.) inside a {@link TouchRippleView} instance. */
public class RippleSettings {
    /**
     * The alpha byte here is zero, but the ripple code sets alpha explicitly on every draw.
     */
    protected int rippleColor = 0x0000ffff;
    protected float rippleRadius = 20, startAlpha = 0.75f, fadeFactor = 0.5f;
    protected long rippleDuration = 750L;

    public RippleSettings(Context context) {
        // intentionally blank
    }// constructs new RippleSettings object with default values
}
