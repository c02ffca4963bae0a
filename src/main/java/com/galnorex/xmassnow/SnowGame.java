package com.galnorex.xmassnow;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.galnorex.render.ViewCamera;
import com.galnorex.scene.RenderAssets;
import com.galnorex.scene.RootNode;

public class SnowGame extends ApplicationAdapter {
	
	protected BaseScene scene;
	protected RootNode renderer;
	
	/** Set when the stored settings change; the scene is rebuilt when the wallpaper is shown again. */
	public static volatile boolean reloadPending;
	
	@Override
	public void create() {
		
		final int screenWidth = Gdx.graphics.getWidth();
		final int screenHeight = Gdx.graphics.getHeight();
		
		// Scaling is computed once from the startup size, before any scene is built; later resizes
		// do not update it.
		DisplayScaler.setDisplayScaling(screenWidth, screenHeight);
		
		loadScene();
		
		ViewCamera camera = new ViewCamera(screenWidth, screenHeight, 22.5f, 0.1f, 10f);
		camera.position.set(0f, 0f, 1f);
		camera.lookAt(0f, 0f, 0f);
		camera.refresh();
		
		RenderAssets renderAssets = new RenderAssets();
		renderer = new RootNode(renderAssets, camera);
		renderer.resize(screenWidth, screenHeight);
	}
	
	/** Builds and loads the scene that the stored CurrentScene setting names. */
	protected void loadScene() {
		Preferences prefs = Gdx.app.getPreferences("SnowPreferences");
		// Falls back to Forest when nothing is stored; any id other than Moon or Forest selects
		// the mountain scene.
		String sceneId = prefs.getString("CurrentScene", "Forest");
		
		if (sceneId.equals("Moon")) 
			scene = new MoonSnow(prefs);
		
		else if (sceneId.equals("Forest"))
			scene = new ForestSnow(prefs);
		
		else scene = new MountainSnowScene(prefs);
		
		scene.load();
	}
	
	/** Releases the running scene and loads the one that the stored settings now choose. */
	public void reload() {
		scene.dispose();
		loadScene();
	}
	
	/** Called each time the wallpaper is shown again. */
	@Override
	public void resume() {
		if (reloadPending) {
			reloadPending = false;
			reload();
		}
	}
	
	@Override
	public void resize(int width, int height) {
		scene.resize(width, height);
		renderer.resize(width, height);
	}
	
	@Override
	public void render() {
		// The scene steps before the renderer updates, each frame.
		scene.render();
		renderer.update();
	}
	
	@Override
	public void dispose() {
		scene.dispose();
	}
	
}
