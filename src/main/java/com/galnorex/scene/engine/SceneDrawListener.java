/*
 * Callbacks around each Scene render: start before anything is drawn, end after the overlays.
 */
package com.galnorex.scene.engine;

import android.graphics.Canvas;

public interface SceneDrawListener {
	void onSceneDrawStart(Scene scene, Canvas canvas);

	void onSceneDrawEnd(Scene scene, Canvas canvas);
}
