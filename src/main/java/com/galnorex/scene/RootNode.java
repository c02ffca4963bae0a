package com.galnorex.scene;

import com.galnorex.render.ViewCamera;

public class RootNode extends SceneNode {
	protected RenderAssets assets;
	protected ViewCamera config;
	
	public RootNode(RenderAssets assets, ViewCamera config){
		// The base constructor does not read root. Assigning it right after is enough to make this
		// node its own root.
		super(null);
		this.root = this;
		this.assets = assets;
		this.config = config;
		
		// This must come after config is assigned, because toPixels reads config.
		setSize(config.getViewportWidth(), config.getViewportHeight());
	}
	
	@Override
	public float toPixels(float v) {
		return v * config.getUnitsPerPixel() * config.display.scale;
	}
	
	/** Sets the camera's viewport and this node's size to the new screen size. */
	public void resize(int width, int height) {
		config.setViewport(width, height);
		setSize(width, height);
	}
	
	/** Renders the tree for this frame; the camera counts as unchanged until it is moved again. */
	public void update() {
		invalidate();
		config.dirty = false;
	}
	
	@Override
	public void invalidate() {
		tree.renderTree(config);
	}
}
