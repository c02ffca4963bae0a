package com.galnorex.xmassnow;

import com.badlogic.gdx.c_2;
import com.badlogic.gdx.t;
import com.galnorex.render.ViewCamera;
import com.galnorex.scene.RenderAssets;
import com.galnorex.scene.RootNode;

public class SnowGame extends c_2 {
	
	protected BaseScene scene;
	protected RootNode renderer;
	
	@Override
	public void a() {
		
		final int screenWidth = com.badlogic.gdx.h.b.a();
		final int screenHeight = com.badlogic.gdx.h.b.b();
		
		// Scaling is computed once from the startup size, before any scene is built; later resizes
		// do not update it.
		DisplayScaler.setDisplayScaling(screenWidth, screenHeight);
		
		t prefs = com.badlogic.gdx.h.a.a("SnowPreferences");
		// Falls back to Forest when nothing is stored; any id other than Moon or Forest selects
		// the mountain scene.
		String sceneId = prefs.b("CurrentScene", "Forest");
		
		if (sceneId.equals("Moon")) 
			scene = new MoonSnow(prefs);
		
		else if (sceneId.equals("Forest"))
			scene = new ForestSnow(prefs);
		
		else scene = new MountainSnowScene(prefs);
		
		scene.a();
		
		ViewCamera camera = new ViewCamera(screenWidth, screenHeight, 22.5f, 0.1f, 10f);
		camera.position.a(0f, 0f, 1f);
		camera.lookAt(0f, 0f, 0f);
		camera.refresh();
		
		RenderAssets renderAssets = new RenderAssets();
		renderer = new RootNode(renderAssets, camera);
		renderer.resize(screenWidth, screenHeight);
	}
	
	@Override
	public void a(int width, int height) {
		scene.a(width, height);
	}
	
	@Override
	public void b() {
		// The scene steps before the renderer updates, each frame.
		scene.b();
		renderer.update();
	}
	
}
