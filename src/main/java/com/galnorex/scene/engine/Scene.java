/*
 * Root Component that ties a component tree to an Android View. It owns the frame timeline, routes
 * touch and hover events down the tree, and draws the tree plus one-shot extras on each render.
 * Frames flow through requestFrame, FrameRunnable posted on the view, timeline.runFrame,
 * processPending and invalidateScene, then the view's draw into render. Touch goes first to
 * TouchOverlay entries, then through consumeAction, then into the tree from the topmost child
 * down. The dirty and frameQueued flags keep repeated invalidations and frame requests from piling
 * up.
 */
package com.galnorex.scene.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.galnorex.animation2.BitmapCache;
import com.galnorex.animation2.ConditionTracker;
import com.galnorex.animation2.FrameCallback;
import com.galnorex.animation2.TaskScheduler;
import com.galnorex.debug.DebugFlags;
import com.galnorex.debug.TouchWarnings;
import com.galnorex.accessibility.AccessibleHost;
import com.galnorex.wrapper.WrapperManager;

import java.util.ArrayList;
import java.util.Deque;

@SuppressLint("WrongCall")
public class Scene extends Component
{
	/**
	 * Once set, requestFrame posts nothing.
	 */
	protected boolean destroyed;
	protected boolean dirty;
	protected boolean drawn;
	protected boolean dragging;
	protected boolean consumeAll;
	/**
	 * True from requestFrame until FrameRunnable starts, so no second frame task is posted while
	 * one is waiting.
	 */
	protected boolean frameQueued;
	/**
	 * Set by flag and layout changes; render applies the draw filter once and clears it.
	 */
	protected boolean needsFilter;
	protected boolean pressed;
	protected int updateMode;
	protected long startTime;
	protected ArrayList sizeListeners;
	protected ArrayList touchListeners; 	// List<TouchOverlay>.
	protected ArrayList drawListeners; 	// List<SceneDrawListener>.
	protected ArrayList pendingBitmaps; 	// List<Bitmap>.
	protected ArrayList pendingViews; 	// List<View>.
	protected View view;
	protected Context context;
	protected TaskScheduler timeline;
	/**
	 * Deepest component that accepted the current touch; reset to null before each dispatch that
	 * gets past the overlays.
	 */
	protected Component touchTarget;
	protected FrameRunnable frameTask;
	protected BitmapCache bitmapCache;
	protected RectF dirtyRect;
	protected Paint bitmapPaint;
	/**
	 * Callbacks waiting to join the timeline; render moves them in after the tree is drawn.
	 */
	protected Deque pendingTasks;
	protected FrameThreadLocal threadFrame;
	protected WrapperManager wrapperManager;
	protected ConditionTracker focusManager;
	protected Object renderListener;

    public Scene()
    {
        // Component is built with no scene, then pointed at itself, so the root is its own scene.
        super(null);
        scene = this;
        startTime = System.currentTimeMillis();
        timeline = createTimeline();
        frameTask = new FrameRunnable(this);
        touchListeners = new ArrayList();
        focusManager = new ConditionTracker(1);
        dirtyRect = new RectF();
        threadFrame = new FrameThreadLocal();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Turning the flag on also sets needsFilter, so the first render applies the filtering
			// draw filter.
			setFlagged(true);
		}
        setUpdateMode(2);
        setConsumeAll(true);
        setBoundsEnabled(true);
        clearFocus();
        // SceneChildListener attaches components entering the tree to this scene and detaches
        // those that leave.
        getListener().addVisitor(new SceneChildListener(this));
    }

    /**
     * Decides whether the scene swallows an action without dispatching it to children. When focus
     * is held, every action passes to children; without it, only a drag does. Up or cancel
     * ends a drag in both branches.
     */
    private boolean consumeAction(int action) 
    {
    	final boolean hasFocus = hasFocus();
        boolean consume = true;
		if (hasFocus) {
			// With focus held, up or cancel ends a drag, but the action is still passed on.
			if (dragging) {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    dragging = false;
                }
                consume = false;
			}
			else {
				consume = false;
            }
		}
        else if (dragging) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                dragging = false;
            }
            consume = false;
        }
        else if (DebugFlags.enabled) {
			// Reached with neither focus nor a drag: the action is consumed, with a warning when
			// DebugFlags.enabled is set.
			TouchWarnings.warnTouchDisabled();
		}
        return consume;
    }
	
	public WrapperManager getWrapperManager() {
		return wrapperManager;
	}
	
	public BitmapCache getBitmapCache() {
		return bitmapCache;
	}
	
	public void invalidateScene() {
		// Skips another view.invalidate while a redraw is already pending, unless the view itself
		// still reports dirty; render clears dirty.
		if (!dirty || view.isDirty()) {
			dirty = true;
			view.invalidate();
		}
	}
	
	public boolean isDirty() {
		return dirty;
	}
	
	public void clearFocus() {
		setFocus(null, false);
	}

	public boolean hasFocus() {
		return focusManager.evaluate();
	}
	
	/**
	 * Returns the same Transformation object for every call on a given thread.
	 */
	protected Transformation getFrame() {
		return (Transformation)threadFrame.get();
	}

	// Mode 2 redraws while the timeline has active tasks, mode 1 redraws every frame.
	protected void processPending() {
        if (updateMode != 0) {
           if (updateMode == 2) {
               if (timeline.hasActiveTasks()) {
                   invalidateScene();
               }
           } else if (updateMode == 1) {
               invalidateScene();
           }
       }
    }
	
	protected void update() {
		timeline.runFrame();
	}
	
	public void setUpdateMode(int updateMode) {
		this.updateMode = updateMode;
	}

	/**
	 * Size listeners hear first, then every component in the tree that implements
	 * SceneSizeListener, the scene included.
	 */
	public void notifySceneSized(int width, int height) {
		int count = sizeListeners != null ? sizeListeners.size() : 0;
		for (int i = 0; i < count; ++i) {
			((SceneSizeListener)sizeListeners.get(i)).onSceneSize(this, width, height);
		}
		notifyChildSized(this, width, height);
	}

	public void notifySceneLayout(int oldw, int oldh, int w, int h) {
		int count = sizeListeners != null ? sizeListeners.size() : 0;
		for (int i = 0; i < count; ++i) {
			((SceneSizeListener)sizeListeners.get(i)).onSceneLayout(this, oldw, oldh, w, h);
		}
		notifyChildLayout(this, oldw, oldh, w, h);
		// Makes the next render reapply the draw filter.
		needsFilter = true;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	@Override
	public void render(Canvas canvas, float x, float y, Transformation transform)
    {
		drawn = true;
		// Clearing dirty before drawing lets invalidations made during this render, such as from
		// processPending, reach the view again.
		dirty = false;
		int count = 0;
		if (drawListeners != null) {
			count = drawListeners.size();
			for (int i = 0; i < count; ++i) {
				((SceneDrawListener)drawListeners.get(i)).onSceneDrawStart(this, canvas);
			}
		}
		// One-shot bitmaps and views are drawn first, beneath the tree, and each list is emptied
		// afterwards.
		if (pendingBitmaps != null) {
			drawPendingBitmaps(canvas);
		}
		if (pendingViews != null) {
			drawPendingViews(canvas);
		}
		if (needsFilter) {
			applyDrawFilter(canvas);
		}
        if (flagged) {
			canvas.scale(1.00001f, 1.00001f);
		}
        super.render(canvas, x, y, transform);
        processPending();
        // Queued callbacks join the timeline only after this frame's tree has been drawn.
        if (pendingTasks != null) {
			while (!pendingTasks.isEmpty()) {
				FrameCallback callback = (FrameCallback)pendingTasks.pollFirst();
				timeline.addTask(callback);
			}
        }
		count = 0;
		// Overlays draw above the tree, under the same lock that dispatchTouch holds while
		// iterating them.
		synchronized (touchListeners) {
			count = touchListeners.size();
			for (int i = 0; i < count; ++i) {
				TouchOverlay overlay = (TouchOverlay)touchListeners.get(i);
				overlay.draw(canvas);
			}
		}
		if (drawListeners != null) {
			count = drawListeners.size();
			for (int i = 0; i < count; ++i) {
				((SceneDrawListener)drawListeners.get(i)).onSceneDrawEnd(this, canvas);
			}
		}
    }
	
	/**
	 * Rejects null; the view is drawn once onto the scene canvas in the next render, then dropped
	 * from the list.
	 */
	public void addPendingView(View view) {
		if (view == null) {
			throw new IllegalArgumentException("null view not allowed");
		}
		if (pendingViews == null) {
			pendingViews = new ArrayList();
		}
		pendingViews.add(view);
		invalidateScene();
	}
	
	public void setRenderListener(Object renderListener) {
		this.renderListener = renderListener;
	}

	public void setWrapperManager(WrapperManager wrapperManager) {
		this.wrapperManager = wrapperManager;
	}

	/**
	 * Pre-order walk: a node is told before its children, e.g. the scene, then child A, then A's
	 * children, then child B.
	 */
	protected void notifyChildSized(Component child, int w, int h) {
		if (child instanceof SceneSizeListener) {
			((SceneSizeListener)child).onSceneSize(this, w, h);
		}
		int count = child.getChildCount();
		for (int i = 0; i < count; ++i) {
			Component childNode = child.getChild(i);
			notifyChildSized(childNode, w, h);
		}
	}

	protected void notifyChildLayout(Component child, int oldw, int oldh, int w, int h) {
		if (child instanceof SceneSizeListener) {
			((SceneSizeListener)child).onSceneLayout(this, oldw, oldh, w, h);
		}
		int count = child.getChildCount();
		for (int i = 0; i < count; ++i) {
			Component childNode = child.getChild(i);
			notifyChildLayout(childNode, oldw, oldh, w, h);
		}
	}
	
	public void setFocus(Object key, boolean touching) {
		// dragging becomes true only if setValue returns true, touching is passed and the scene is
		// pressed; clearFocus passes false, so it always ends a drag.
		dragging = focusManager.setValue(key, true) && touching && pressed;
	}

	public void setSuspended(boolean suspended) {
		
	}
	
	public boolean dispatchTouch(MotionEvent event)
    {
        boolean captured = true;
        int action = event.getAction();
        synchronized (touchListeners) {
        	 final int count = touchListeners.size();
        	 for (int i = 0; i < count; ++i) {
        		 TouchOverlay overlay = (TouchOverlay)touchListeners.get(i);
        		 System.out.println("### [" + Thread.currentThread().getName() + "] Scene.dispatchTouchEvent(): " + i + ". " + touchListeners.get(i));
        		 // The first overlay that accepts the event ends dispatch with true; consumeAction
        		 // and the tree never see it, and touchTarget keeps its old value.
        		 if (overlay.touch(event)) {
        			 return captured;
        		 }
    		 }
		}
        touchTarget = null;
        if (consumeAction(action)) {
            captured = consumeAll;
        } else {
            // pressed is updated before the tree sees the event, so setFocus called during
            // dispatch reads the current press.
            switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                pressed = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                pressed = false;
                break;
            }
            // consumeAll makes the scene report the event handled even when no component took it.
            captured = dispatchTouchTo(this, event) || consumeAll;
            if (DebugFlags.enabled && !captured) {
				TouchWarnings.warnUnconsumedTouch(event);
			}
        }
        return captured;
    }
	
	public boolean dispatchTouchTo(Component component, MotionEvent event) {
		boolean captured = false;
        
        // The loop goes from the last child to the first, so the topmost child gets the event
        // first. Hidden and culled children are skipped. The first child that takes the event
        // becomes touchTarget.
        if (component instanceof TouchFocusable && ((TouchFocusable)component).onTouch(event)) {
            return true;
        }
        if (!(component instanceof TouchConsumer)) {
            for (int i = component.getChildCount() - 1; i >= 0; i--) {
                Component child = component.getChild(i);
                if (!child.visibleSelf || child.culled || !dispatchTouchTo(child, event)) {
                    continue;
                }
                // Nested calls set touchTarget first, so it ends up as the deepest child that took
                // the event. For scene, A, B with B accepting, A's loop sets B and the scene's
                // loop keeps it.
                if (touchTarget == null) {
                    touchTarget = child;
                }
                captured = true;
                break;
            }

		} else if (((TouchConsumer)component).onTouch(event)) {
			captured = true;
		}
		// TouchReceiver is a fallback, asked only when neither the component nor its children took
		// the event.
		if (!captured && component instanceof TouchReceiver) {
			captured = ((TouchReceiver)component).onTouch(event);
		}
		return captured;
	}

	public boolean addAnimation(FrameCallback callback) {
		return addAnimationWithKey(null, callback);
	}

	public boolean addAnimationWithKey(Object key, FrameCallback callback) {
		return timeline.addTaskWithKey(key, callback);
	}

	public Context getContext() {
		return context;
	}

	public void setView(View view) {
		this.view = view;
	}

	public void setConsumeAll(boolean consumeAll) {
		this.consumeAll = consumeAll;
	}
	
	public boolean dispatchHover(MotionEvent event) {
		// Hover has no overlay pass and leaves touchTarget alone; consumeAll still forces true.
		boolean s = dispatchHoverTo(this, event);
		return s || consumeAll;
	}
	
	public boolean dispatchHoverTo(Component component, MotionEvent event) {
		boolean hovered = false;
		if (component instanceof TouchFocusable && ((TouchFocusable)component).onHover(event)) {
			return true;
		}
		if (!(component instanceof TouchConsumer)) {
			for (int i = component.getChildCount() - 1; i >= 0; i--) {
				Component child = component.getChild(i);
				// Unlike touch, a child that takes the hover returns at once, so a TouchReceiver
				// parent is not asked.
				if (child.visibleSelf && !child.culled && dispatchHoverTo(child, event)) {
					return true;
				}
			}
		}
		else if (((TouchConsumer)component).onHover(event)) {
			hovered = true;
		}
		if (!hovered && component instanceof TouchReceiver) {
			hovered = ((TouchReceiver)component).onHover(event);
		}
		return hovered;
	}

	public boolean removeAnimation(FrameCallback frameTask) {
		return timeline.removeTask(frameTask);
	}

	public View getView() {
		return view;
	}

	protected void drawPendingBitmaps(Canvas canvas) {
		final int count = pendingBitmaps.size();
		if (count > 0) {
			for (int i = 0; i < count; ++i) {
				Bitmap bitmap = (Bitmap)pendingBitmaps.get(i);
				canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
			}
			pendingBitmaps.clear();
		}
	}
	
	public void invalidateRect(RectF rect) {
		dirty = true;
		// Rounds the right and bottom edges up: right 10.2 becomes 11, while 10.0 stays 10; left
		// and top are truncated.
		view.invalidate((int)rect.left, (int)rect.top, (int)(rect.right + 0.9999999), (int)(rect.bottom + 0.9999999));
	}

	public boolean hoverChildren(Component component, MotionEvent event) {
		for (int i = component.getChildCount() - 1; i >= 0; i--) {
			Component child = component.getChild(i);
			if (child.visibleSelf && !child.culled && dispatchHoverTo(child, event)) {
				return true;
			}
		}
		return false;
	}

	public Handler getHandler() {
		// Null while the view is not attached to a window, as View.getHandler returns.
		return view.getHandler();
	}
	
	protected void drawPendingViews(Canvas canvas) {
		final int count = pendingViews.size();
		if (count > 0) {
			for (int i = 0; i < count; ++i) {
				View subview = (View)pendingViews.get(i);
				subview.draw(canvas);
			}
			pendingViews.clear();
		}
	}
	
	public FrameTicker createTimeline() {
		return new FrameTicker(this);
	}

	protected void applyDrawFilter(Canvas canvas) {
    	needsFilter = false;
    	// Flagged adds anti-aliasing and bitmap filtering, unflagged removes them. Either way only
    	// the next render applies it.
    	if (flagged) {
        	canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    	}
    	else {
    		canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG, 0));
    	}
	}
	
	public TaskScheduler getTimeline() {
		return timeline;
	}
	
	public void requestFrame() {
		if (!destroyed && !frameQueued) {
			frameQueued = true;
			// On Jelly Bean and later, the task runs with the next animation frame; earlier
			// versions post it to the view's message queue.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				view.postOnAnimation(frameTask);
			}
			else {
				view.post(frameTask);
			}
		}
	}

	@Override
	public void setFlagged(boolean flagged) {
		super.setFlagged(flagged);
		// Makes the next render reapply the draw filter, so filtering matches the new flag.
		needsFilter = true;
	}

	public void invalidateChild(Component child) {
		dirty = true;
		// dirtyRect is one shared scratch rect, so it is filled and read under its own lock.
		synchronized (dirtyRect) {
			Geometry.computeBounds(child, dirtyRect);
			view.invalidate((int)dirtyRect.left, (int)dirtyRect.top, (int)(dirtyRect.right + 0.9999999), (int)(dirtyRect.bottom + 0.9999999));
		}
	}
}
