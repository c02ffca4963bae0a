/*
 * Receives a Scene's first size and later resizes, with old and new dimensions.
 */
package com.galnorex.scene.engine;

public interface SceneSizeListener {

	void onSceneSize(Scene scene, int w, int h);

	void onSceneLayout(Scene scene, int oldw, int oldh, int w, int h);
}
