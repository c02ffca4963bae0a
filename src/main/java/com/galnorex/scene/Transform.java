/*
 * Declares no members; each SceneNode creates two instances of it.
 */
package com.galnorex.scene;

public class Transform {

	
}
