/*
 * Reads the OpenGL error flag through libGDX and turns any nonzero code into a console line and a
 * RuntimeException, both naming the current thread and a caller label.
 */
package com.galnorex.motion;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;

public class GlErrors {
	private static ArrayList errorLog = new ArrayList();
	private static StringBuffer logBuffer = new StringBuffer();
	private static boolean enabled = true;


	public static int getError() {
		return Gdx.gl.glGetError();
	}

	public static void checkError(String label) {
		int error = Gdx.gl.glGetError();
		reportError(label, error);
	}

	/**
	 * Zero means no error and returns quietly; code 1280, for instance, is printed as 0x500
	 * (1280).
	 */
	public static void reportError(String label, int error) {
		if (error != 0) {
			System.out.println("### [" + Thread.currentThread().getName() + "] GL Error: '" + label + "', code: 0x" + Integer.toHexString(error) + " (" + error + ")");
			throw new RuntimeException("[" + Thread.currentThread().getName() + "] GL Error: '" + label + "', code: 0x" + Integer.toHexString(error) + " (" + error + ")");
		}
	}

}
