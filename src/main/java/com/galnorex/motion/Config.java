/*
 * Holds one global, mutable on/off flag that starts as true.
 */
package com.galnorex.motion;

public class Config {
	public static boolean enabled = true;
}
