package com.galnorex.scene;

import com.galnorex.render.ViewCamera;

public class RootNode extends SceneNode {
	protected RenderAssets assets;
	protected ViewCamera camera;
	
	public RootNode(RenderAssets assets, ViewCamera camera){
		// The base constructor does not read root. Assigning it right after is enough to make this
		// node its own root.
		super(null);
		this.root = this;
		this.assets = assets;
		this.camera = camera;
		
		// This must come after camera is assigned, because toPixels reads camera.
		setSize(camera.getViewportWidth(), camera.getViewportHeight());
	}
	
	@Override
	public float toPixels(float v) {
		return v * camera.getUnitsPerPixel() * camera.display.scale;
	}
	
	/** Sets the camera's viewport and this node's size to the new screen size. */
	public void resize(int width, int height) {
		camera.setViewport(width, height);
		setSize(width, height);
	}
	
	/** Renders the tree for this frame; the camera counts as unchanged until it is moved again. */
	public void update() {
		invalidate();
		camera.dirty = false;
	}
	
	@Override
	public void invalidate() {
		tree.renderTree(camera);
	}
}
