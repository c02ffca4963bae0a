package com.galnorex.xmassnow;

/**
 * Small math helpers shared by the scenes.
 */
public final class MathHelper {
	private MathHelper() {}

	/** Linear interpolation: a at t = 0, b at t = 1. */
	public static float interpolate(float a, float b, float t) {
		// t is not clamped, so values outside 0..1 extrapolate: a 2, b 4, t 1.5 gives 5.
		return (b - a) * t + a;
	}

	/**
	 * The uniform scale that fits a srcWidth x srcHeight image to the destination: with fill true
	 * the image covers the destination (and may overhang), otherwise it fits inside it.
	 */
	public static float fitScale(float srcWidth, float srcHeight, float dstWidth, float dstHeight, boolean fill) {
		float scaleX = dstWidth / srcWidth;
		float scaleY = dstHeight / srcHeight;
		// A 1000 x 500 image into 500 x 500 gives scales 0.5 and 1. Fill picks 1 and fit picks
		// 0.5.
		return fill ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
	}
}
