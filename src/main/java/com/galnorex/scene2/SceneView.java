/*
 * FrameLayout that hosts a Scene: it creates the scene, feeds it the view's size and its touch and
 * hover events, and draws it in onDraw. Touch points just outside the edges are clamped in, and
 * events with a NaN coordinate are dropped. The first size change announces the scene's size and
 * adds the content component; later changes report both the old and new sizes. Optional fixed
 * dimensions override measurement, and each measured dimension is rounded up to an even number.
 */
package com.galnorex.scene2;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.galnorex.debug.DebugFlags;
import com.galnorex.scene.engine.Component;
import com.galnorex.scene.engine.Scene;
import com.galnorex.scene.engine.TouchRippleView;
import com.galnorex.accessibility.AccessibleHost;
import com.galnorex.wrapper.WrapperManager;
import com.galnorex.widget.ComponentContainer;

public class SceneView extends FrameLayout {

	private boolean proxyAttached;
	private Scene scene;
	private int drawCount;
	private int sceneViewWidth;
	private int sceneViewHeight;
	private boolean sizeInitialized;
	private Component contentComponent;
	
	public SceneView(Context context) {
		super(context);
		init(context, null);
	}
	
	public final AccessibleHost createAccessibleHost() {
		AccessibleHost node = new AccessibleHost(getContext());
		scene.setRenderListener(node);
		node.attachTo(this);
		return node;
	}
	
	private void init(Context context, Scene givenScene) {
		// The Context constructor passes null here, so createScene supplies the scene, choosing
		// TouchRippleView when DebugFlags.enabled is set.
		scene = givenScene != null ? givenScene : createScene();
		scene.setContext(context);
		scene.setView(this);
		// FrameLayout skips onDraw by default; clearing willNotDraw lets onDraw draw the scene.
		setWillNotDraw(false);
	}
	
	protected Scene createScene() {
		return DebugFlags.enabled ? new TouchRippleView() : new Scene();
	}
	
	public final WrapperManager attachOverlay() {
		// Replaces any existing overlay, so no more than one WrapperManager stays attached.
		if (hasOverlay()) {
			detachOverlay();
		}
		WrapperManager overlay = new WrapperManager(getContext());
		overlay.attachTo(this);
		scene.setWrapperManager(overlay);
		return overlay;
	}

	/**
	 * Detaches the current overlay, if any, and removes it from the scene.
	 */
	public final void detachOverlay() {
		WrapperManager overlay = scene.getWrapperManager();
		if (overlay != null) {
			overlay.detach();
			scene.setWrapperManager(null);
		}
	}

	public final boolean hasOverlay() {
		return scene.getWrapperManager() != null;
	}
	
	protected boolean clampTouchPoints(MotionEvent event) {
		boolean valid = true;
		int count = event.getPointerCount();
		for (int i = 0; i < count; ++i) {
			boolean changed = false;
			float x = event.getX(i), y = event.getY(i);
			// With width 400: x = -0.5 becomes 0 and x = 399.6 becomes 399, while x = -3 is left
			// out of range.
			if (x < 0 && x >= -1) {
				x = 0;
				changed = true;
			}
			if (y < 0 && y >= -1) {
				y = 0;
				changed = true;
			}
			if (x > getWidth() - 1 && x <= getWidth()) {
				x = getWidth() - 1;
				changed = true;
			}
			if (y > getHeight() - 1 && y <= getHeight()) {
				y = getHeight() - 1;
				changed = true;
			}
			if (changed) {
				// The event can only move as a whole, so every pointer shifts by this one's step.
				event.offsetLocation(x - event.getX(i), y - event.getY(i));
			}
			// x != x holds only for NaN; one NaN pointer makes the whole event invalid.
			if (x != x || y != y) {
				valid = false;
				break;
			}
		}
		return valid;
	}

	public final int getDrawCount() {
		return drawCount;
	}

	public final Scene getScene() {
		return scene;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		++drawCount;
		scene.draw(canvas);
	}

	@Override
	public boolean onHoverEvent(MotionEvent event) {
		return scene.dispatchHover(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure runs only when a dimension is unset; each dimension that is set replaces
		// the measured value.
		if (sceneViewWidth <= 0 || sceneViewHeight <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		int w = getMeasuredWidth(), h = getMeasuredHeight();
		if (sceneViewWidth > 0) {
			w = sceneViewWidth;
		}
		if (sceneViewHeight > 0) {
			h = sceneViewHeight;
		}
		// Adding 1 and then clearing the low bit rounds odd sizes up to even: 301 becomes 302, and
		// 300 stays 300.
		w += 1;
		h += 1;
		setMeasuredDimension(w & ~1, h & ~1);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		w = getWidth();
		h = getHeight();
		// Read before setSize, so notifySceneLayout gets the previous size.
		int oldWidth = (int) scene.getTotalWidth();
		int oldHeight = (int) scene.getTotalHeight();
		scene.setSize((float) w, (float) h);
		// The scene's position is the view's center, e.g. 720 by 1280 gives (360, 640).
		int x = (int) (0.5f * w);
		int y = (int) (0.5f * h);
		scene.setPosition(x, y);
		if (!sizeInitialized) {
			sizeInitialized = true;
			onSceneSizeChanged(scene, w, h);
			scene.notifySceneSized(w, h);
			// The content component is added after the size notifications, so it joins a scene
			// that already has its size.
			if (contentComponent != null) {
				scene.addChild(contentComponent);
			}
		}
		else {
			onSceneResized(scene, oldWidth, oldHeight, w, h);
			scene.notifySceneLayout(oldWidth, oldHeight, w, h);
		}
	}

	protected void onSceneSizeChanged(Scene scene, int w, int h) {}
	
	protected void onSceneResized(Scene scene, int oldw, int oldh, int w, int h) {}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events that fail clamping are returned as unhandled without reaching the scene.
		if (clampTouchPoints(event)) {
			return scene.dispatchTouch(event);
		}
		return false;
	}
	
	public final void setContentComponent(Component contentComponent) {
		this.contentComponent = contentComponent;
	}
	
	public final void setSceneViewHeight(int sceneViewHeight) {
		this.sceneViewHeight = sceneViewHeight;
		requestLayout();
	}

	public final void setSceneViewWidth(int sceneViewWidth) {
		this.sceneViewWidth = sceneViewWidth;
		requestLayout();
	}
	
	public final void setupProxyViewTesting(int proxyAlpha) {
		// Builds a ComponentContainer for the scene with the given alpha and adds it as a child
		// view.
		ComponentContainer view = new ComponentContainer(getContext(), scene, proxyAlpha);
		setupProxyViewTesting(view);
	}
	
	public final void setupProxyViewTesting(ComponentContainer view) {
		addView(view);
		proxyAttached = true;
	}
}
