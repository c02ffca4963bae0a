package com.galnorex.xmassnow.android;

import android.util.DisplayMetrics;

/**
 * Pixel sizes for the settings screen, from the display metrics stored at its start.
 */
public final class DimensionUtil {
	private static DisplayMetrics metrics;

	private DimensionUtil() {}

	public static void setMetrics(DisplayMetrics displayMetrics) {
		metrics = displayMetrics;
	}

	/** Half the given value in density-independent pixels, as whole pixels: 48 gives 24 dp. */
	public static int scaledHalf(float value) {
		// setMetrics must run first, or metrics is null and this throws. At density 2, 48 gives 48
		// pixels.
		return Math.round(value * 0.5f * metrics.density);
	}
}
