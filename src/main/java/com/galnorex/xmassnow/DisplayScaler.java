/*
 * Stores a global scale, the square root of the screen area over a 1920 x 1080 area, and logs it.
 */
package com.galnorex.xmassnow;

public class DisplayScaler {

	public static float scale;
	
	public static void setDisplayScaling(int screenWidth, int screenHeight) {
		final float display = screenWidth * screenHeight;
		// scale relative to a 1920 x 1080 display
		final float desktop = 1920.0f * 1080.0f;
		// 1280 x 720 gives sqrt(0.444) = 0.667.
		scale = (float) Math.sqrt(display / desktop);
		System.out.println("### [" + Thread.currentThread().getName() + "] U.setDisplayScaling(): " + screenWidth + " x " + screenHeight + "   = " + scale);
	}
}
