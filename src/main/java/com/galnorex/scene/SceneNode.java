/*
 * Wraps a node of the render tree and adds size, origin and input dispatch to it. The constructor
 * makes the wrapper the tree node's listener, and getChild uses that link to turn each tree child
 * back into its SceneNode, so the hierarchy lives only in the render tree. Each input callback is
 * passed to all children in tree order and returns true if any of them handled it. Sizes are kept
 * in scene units and handed to the tree node as a pixel scale through toPixels, which reads the
 * root's camera.
 */
package com.galnorex.scene;

import com.badlogic.gdx.InputProcessor;
import com.galnorex.render.RenderCallback;

public class SceneNode implements InputProcessor, RenderCallback {
	protected SceneNode parent;
	protected int index = -1;
	
	protected float originX, originY;
	protected RootNode root;
	protected Transform transform;
	protected Transform worldTransform;
	protected com.galnorex.render.SceneNode tree;
	
	protected float x, y;
	protected float width, height;
	
	public SceneNode(RootNode root) {
		this(root, new com.galnorex.render.SceneNode());
	}
	
	public SceneNode(RootNode root, com.galnorex.render.SceneNode tree) {
		super();
		
		this.root = root;
		this.tree = tree;
		// Without this, getChild on the parent would find no SceneNode for this tree node.
		this.tree.setListener(this);
		
		this.transform = new Transform();
		this.worldTransform = new Transform();
		
		this.setOrigin(0.5f, 0.5f);
		// Assigned directly rather than through setSize, because setSize calls toPixels, which
		// reads root.camera, and root is still null while a RootNode is being constructed.
		this.width = 0;
		this.height = 0;
	}
	
	public float toPixels(float v) {
		// Example: v = 100 at 0.5 units per pixel and a display scale of 2 gives 100.
		return v * root.camera.getUnitsPerPixel() * this.getScaleFactor();
	}
	
	public String getName() {
		return tree.getLabel();
	}
	
	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;

		// Width and height stay in scene units; only the tree node receives the converted pixel
		// values.
		tree.getUserTransform().setToScaling(toPixels(width), toPixels(height), 1f);
	}
	
	public void setOrigin(float originX, float originY){
		this.originX = originX;
		this.originY = originY;
	}
	
	@Override
	public boolean keyTyped(char character) {
		boolean result = false;
		int childCount = getChildCount();
		for(int j=0;j<childCount;j++){
			SceneNode child = getChild(j);
			// Children whose tree node has no listener come back as null and are skipped.
			if(child != null)
			result |= child.keyTyped(character);
		}
		return result;
	}
	
	@Override
	public boolean keyDown(int keyCode) {
		boolean result = false;
		int childCount = getChildCount();
		for(int j=0;j<childCount;j++){
			SceneNode child = getChild(j);
			if(child != null)
			result |= child.keyDown(keyCode);
		}
		return result;
	}
	
	/**
	 * Returns only the display scale; toPixels multiplies it by units per pixel.
	 */
	protected float getScaleFactor(){
		return root.camera.display.scale;
	}
	
	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		boolean result = false;
		int childCount = getChildCount();
		for(int j=0;j<childCount;j++){
			SceneNode child = getChild(j);
			if(child != null)
			result |= child.touchDragged(x, y, pointer);
		}
		return result;
	}
	
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		boolean result = false;
		int childCount = getChildCount();
		for(int j=0;j<childCount;j++){
			SceneNode child = getChild(j);
			if(child != null)
			result |= child.touchDown(x, y, pointer, button);
		}
		return result;
	}
	
	@Override
	public boolean keyUp(int keyCode) {
		boolean result = false;
		int childCount = getChildCount();
		for(int j=0;j<childCount;j++){
			SceneNode child = getChild(j);
			if(child != null)
			result |= child.keyUp(keyCode);
		}
		return result;
	}
	
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		boolean result = false;
		int childCount = getChildCount();
		for(int j=0;j<childCount;j++){
			SceneNode child = getChild(j);
			if(child != null)
			result |= child.touchUp(x, y, pointer, button);
		}
		return result;
	}
	
	@Override
	public boolean mouseMoved(int x, int y) {
		boolean result = false;
		int childCount = getChildCount();
		for(int j=0;j<childCount;j++){
			SceneNode child = getChild(j);
			if(child != null)
			result |= child.mouseMoved(x, y);
		}
		return result;
	}
	
	public int getChildCount(){
		return tree.getChildCount();
	}
	
	@Override
	public boolean scrolled(float amountX, float amountY) {
		boolean result = false;
		int childCount = getChildCount();
		for(int j=0;j<childCount;j++){
			SceneNode child = getChild(j);
			if(child != null)
			result |= child.scrolled(amountX, amountY);
		}
		return result;
	}
	
	public SceneNode getParent(){
		return this.parent;
	}
	
	public SceneNode getChild(int index){
		// Returns null when the child tree node has no listener; a listener that is not a
		// SceneNode throws ClassCastException.
		return (SceneNode)((com.galnorex.render.SceneNode)tree.getChildren().getItem(index)).getListener();
	}
	
	public final boolean isVisible(){
		return tree.isEnabled();
	}
	
	public float getX(){
		return x;
	}
	
	public float getY(){
		return y;
	}
	
	public final float getWidth(){
		return width;
	}
	
	public final float getHeight(){
		return height;
	}
	
	public void invalidate() {
		// Renders the tree from this node down, using the root's camera.
		tree.renderTree(root.camera);
	}
	
	@Override
	public void beforeRender() {}
	
	public String getDebugName(){
		String name = this.getClass().getName();
		int lastIdx = name.lastIndexOf('.');
		if(lastIdx != -1){
			name = name.substring(lastIdx + 1);
		}
		// Example: a Button whose hash is 0x1b6d3586 becomes Button@1b6d3586, and with the label
		// ok it becomes "ok (Button@1b6d3586) ", trailing space included.
		name += '@' + Integer.toHexString(this.hashCode());
		if(getName() != null){
			name = getName() + " (" + name + ") ";
		}
		return name;
	}
	
	@Override
	public String toString() {
		int childCount = getChildCount(); 
		return "" + getDebugName() + " " +
				"[" +
					"x=" + getX() + ", " +
					"y=" + getY() + ", " +
					"w=" + getWidth() + ", " +
					"h=" + getHeight() + ", " +
					"visible=" + isVisible() + ", " +
					"children=" + childCount + ", " +
					"parent=" + (getParent() != null? getParent().getDebugName() : null) +
				"]";
	}
}
