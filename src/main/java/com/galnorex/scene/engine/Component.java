package com.galnorex.scene.engine;

import android.annotation.SuppressLint;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.galnorex.debug.DebugFlags;
import com.galnorex.debug.RenderWarnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * A Component is a node of the drawing tree. It holds a position, a size, a pivot, an optional
 * paint and optional children, and draws itself and its children onto a Canvas. Children are drawn
 * relative to the position of their parent.
 */
@SuppressLint("WrongCall")
public class Component implements Iterable {

  /**
   * The scene which is set for this component. May be {@code null}.
   */
  protected Scene scene;

  /**
   * The component's own visible state.
   */
  protected boolean visibleSelf;

  /**
   * The actual visible state, combined with the visibility of the parents.
   */
  protected boolean visible;

  /**
   * Pivot X value. Default is 0.5, which is the middle of the width.
   */
  protected float pivotX;

  /**
   * Pivot Y value. Default is 0.5, which is the middle of the height.
   */
  protected float pivotY;

  /**
   * Scale X value. Default is one, which is identity scaling.
   */
  protected float scaleX;

  /**
   * Scale Y value. Default is one, which is identity scaling.
   */
  protected float scaleY;

  /**
   * Scale of the whole object. Will default to 1 (not scaled).
   */
  protected float scale;

  /**
   * The rotation of this object along the Z axis.
   */
  protected float rotationZ;

  /**
   * The rotation of this object along the X axis.
   */
  protected float rotationX;

  /**
   * The rotation of this object along the Y axis.
   */
  protected float rotationY;

  /**
   * The offset of this object along the X axis, relative to its parent.
   */
  protected float offsetX;

  /**
   * The offset of this object along the Y axis, relative to its parent.
   */
  protected float offsetY;

  /**
   * The offset of this object along the Z axis, used when drawing with a camera.
   */
  protected float offsetZ;

  /**
   * The width of this component.
   */
  protected float width;

  /**
   * The height of this component.
   */
  protected float height;

  /**
   * The margin of this component. Created on first request.
   */
  protected RectF margin;

  /**
   * The padding of this component. Created on first request.
   */
  protected RectF padding;

  /**
   * The drawn left position.
   */
  protected float drawnLeft;

  /**
   * The drawn top position.
   */
  protected float drawnTop;

  /**
   * Z ordering, used when the parent draws its children sorted.
   */
  protected float zOrder;

  /**
   * A camera instance held by this component.
   */
  protected Camera camera;

  /**
   * The distance of the camera, also known as front depth. Default is zero.
   */
  protected float cameraDepth;

  /**
   * A flag used for some use cases.
   */
  protected boolean flagged;

  /**
   * If the children of this component are drawn ordered by Z.
   */
  protected boolean sortChildren;

  /**
   * Set when there is no paint or the paint is fully transparent; the contents are then not drawn.
   */
  protected boolean transparent;

  /**
   * If the rotations of this component are applied when drawing.
   */
  protected boolean rotationEnabled;

  /**
   * If this component should be scaled.
   */
  protected boolean scaleEnabled;

  /**
   * If this component's transformation matrix should be stored as a member variable.
   */
  protected boolean saveMatrix;

  /**
   * Set to {@code true} if the culling test always runs for this component.
   */
  protected boolean alwaysCull;

  /**
   * Set to {@code true} if the shape's matrix should affect its culling.
   */
  protected boolean useMatrixBounds;

  /**
   * If {@code false}, positions are rounded to whole pixels before drawing.
   */
  protected boolean subpixelPositioning;

  /**
   * If this component should clip its drawing to its bounds.
   */
  protected boolean clipChildren;

  /**
   * If this component contains a paint object.
   */
  protected boolean hasPaint;

  /**
   * If this component is culled, meaning that it's not drawn.
   */
  protected boolean culled;

  /**
   * If bounds are enabled. Enabled by a scale other than one.
   */
  protected boolean boundsEnabled;

  /**
   * If set, the screen bounds are not updated while drawing.
   */
  protected boolean skipBounds;

  /**
   * The bounds on screen (in pixels).
   */
  protected RectF screenBounds;

  /**
   * The paint used for this component.
   */
  protected Paint paint;

  /**
   * The paint used for the background of this component.
   */
  protected Paint backgroundPaint;

  /**
   * The event dispatcher of this component.
   */
  protected EventDispatcher listener;

  /**
   * The canvas matrix saved while drawing when {@link #saveMatrix} is set.
   */
  protected Matrix transformMatrix;

  /**
   * The name of this component.
   */
  protected String name;

  /**
   * The children of this component. Null unless this component is a group.
   */
  protected ArrayList children;

  /**
   * Array used to draw the children sorted by Z. Reused between draws.
   */
  protected Component[] sortedChildren;

  /**
   * An iterator over the children, reused when set.
   */
  protected ChildIterator cachedIterator;

  /**
   * The debug painter used for this component.
   */
  protected Painter debug;

  /**
   * The parent of this component.
   */
  protected Component parent;

  /**
   * A stored index, -1 when none.
   */
  protected int index;

  /**
   * Drawing mode used with a camera. With 2, the children are drawn without the camera.
   */
  protected int renderMode;

  /**
   * Default constructor. Initializes a new component with default values.
   */
  public Component(Scene scene) {
    this.scene = scene;

    // Default transformations
    index = -1;
    visibleSelf = true;
    visible = true;
    pivotX = 0.5f;
    pivotY = 0.5f;
    scaleX = 1.0f;
    scaleY = 1.0f;
    scale = 1.0f;

    // Other defaults
    transparent = true;
    subpixelPositioning = true;

    // Mark the component as never drawn
    drawnLeft = Integer.MIN_VALUE;
    drawnTop = Integer.MIN_VALUE;
  }

  /**
   * Called before being drawn.
   */
  protected void onPrepare() {
  }

  /**
   * Called after being added to a new parent.
   */
  protected void onAddedTo(Component newParent) {
  }

  /**
   * Called after being removed from a parent.
   */
  protected void onRemovedFrom(Component formerParent) {
  }

  /**
   * Gets the display name.
   */
  public String getDisplayName() {
    String name = getClass().getName();
    int index = name.lastIndexOf('.');
    if (index != -1) {
      name = name.substring(index + 1);
    }
    name += '@' + Integer.toHexString(hashCode());
    // The class simple name plus the hash in hex identifies the instance. A set name is shown
    // first when present.
    return this.name != null ? this.name + " (" + name + ")" : name;
  }

  /**
   * Ensuring paint.
   */
  public void ensurePaint() {
    // hasPaint is set even when a paint already exists, so debug warnings stop for it.
    hasPaint = true;
    if (paint == null) {
      // Anti-aliasing and bitmap filtering are enabled only from API level 11 on.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        setPaint(new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
      else
        setPaint(new Paint());
    }
  }

  /**
   * Gets the listener of this Component. If it's null, then it auto-creates one.
   * 
   * @return The {@link EventDispatcher} instance.
   */
  public EventDispatcher getListener() {
    if (this.listener == null) {
      this.listener = new EventDispatcher();
    }
    return this.listener;
  }

  /**
   * Makes sure that this component has children. If it doesn't, an exception is thrown.
   */
  protected void requireChildren() {
    if (children == null) {
      throw new IllegalStateException("Component has no children." + describe());
    }
  }

  /**
   * Makes sure that this component has a scene with a context. If it doesn't, an exception is
   * thrown.
   */
  protected void requireScene() {
    if (scene == null || scene.getContext() == null) {
      throw new IllegalStateException("A Scene with a Context must be provided." + describe());
    }
  }

  /**
   * Handy method for debugging. Returns a message which describes this component.
   */
  private String describe() {
    return " Component: " + this;
  }

  /**
   * Draws the background rectangle with the background paint, faded by the current alpha.
   */
  private void drawBackground(Canvas canvas) {
    int alpha = backgroundPaint.getAlpha();
    // The background alpha is scaled by this component's own paint alpha. The original alpha is
    // put back after the rectangle, so the background paint keeps its value between draws.
    int faded = Math.round(alpha * getAlpha());
    if (faded > 0) {
      backgroundPaint.setAlpha(faded);
      canvas.drawRect(0, 0, width, height, backgroundPaint);
      backgroundPaint.setAlpha(alpha);
    }
  }

  /**
   * Returns the actual alpha. If there is no paint, then it's zero.
   * 
   * @return A value between 0 and 1. Zero means fully transparent and 1, fully opaque.
   */
  public float getAlpha() {
    if (DebugFlags.enabled) {
      if (!hasPaint) {
        RenderWarnings.warnNotPrepared(this);
      }
    }
    // The paint alpha from 0 to 255 is mapped to 0 to 1. For example 128 becomes about 0.502.
    return paint != null ? paint.getAlpha() * 0.003921569f /* 1f / 255f */: 0f;
  }

  /**
   * Sets the alpha of the paint. Does nothing if there is no paint.
   * 
   * @param alpha A value between 0 and 1.
   */
  public void setAlpha(float alpha) {
    if (DebugFlags.enabled && !hasPaint) {
      RenderWarnings.warnNotPrepared(this);
    }
    if (paint != null) {
      // The limits are half a step of 1/255 on each side. Alphas that would round to 0 or 255 are
      // pinned there, and the transparent flag follows the result.
      if (alpha < 0.0019607844f) {
        paint.setAlpha(0);
        transparent = true;
      } else if (alpha > 0.9980392f) {
        paint.setAlpha(255);
        transparent = false;
      } else {
        paint.setAlpha(Math.round(255.0f * alpha));
        transparent = false;
      }
      // The original float is passed to the listener, not the rounded value that was stored.
      if (listener != null && listener.valueListenerCount != 0) {
        listener.notifyValue(this, alpha);
      }
    }
  }

  /**
   * Gets the set scale.
   * 
   * @return The scale that has been set using {@link #setScale(float)}.
   */
  public float getScale() {
    return this.scale;
  }

  /**
   * Gets the paint object. Returns null if none exists.
   */
  public final Paint getPaint() {
    return this.paint;
  }

  /**
   * Gets the padding, creating it if needed.
   */
  public final RectF getPadding() {
    if (padding == null) {
      padding = new RectF();
    }
    return padding;
  }

  /**
   * Gets the margin, creating it if needed.
   */
  public final RectF getMargin() {
    if (margin == null) {
      margin = new RectF();
    }
    return margin;
  }

  /**
   * Flag indicating if the component has been drawn at all. The drawn position getters return
   * invalid data if this flag returns false.
   * 
   * @return {@code true} if the Component has been drawn once, {@code false} otherwise.
   */
  public boolean isDrawn() {
    return this.drawnLeft != Integer.MIN_VALUE;
  }

  /**
   * Gets the last drawn position of the left.
   */
  public final float getDrawnLeft() {
    return this.drawnLeft;
  }

  /**
   * Gets the last drawn position of the top.
   */
  public final float getDrawnTop() {
    return this.drawnTop;
  }

  /**
   * Updates the culled state from the parent. Called upon insertion and removal of children.
   */
  protected void updateCulled() {
    // A child takes the culled state of its parent when attached, and becomes unculled when
    // detached.
    boolean value = parent != null && parent.culled;
    if (value != culled) {
      setCulled(value);
    }
  }

  /**
   * Sort children. Fills the internal array with the children ordered by their {@link #zOrder}
   * value, from lowest to highest, using an insertion sort.
   */
  protected void sortChildrenByZ() {

    // Get the size and make sure the array fits
    final int count = children.size();
    if (sortedChildren == null || sortedChildren.length < count || sortedChildren.length > count
        * 4) {
      sortedChildren = new Component[count];
    }

    // First of all, populate it
    children.toArray(sortedChildren);

    final Component[] items = sortedChildren;
    for (int i = 1; i < count; ++i) {
      final Component current = items[i];
      final float zOrder = current.zOrder;
      // This is a stable insertion sort: equal zOrder values keep their list order, because the
      // comparison is strictly less than.
      if (zOrder < items[i - 1].zOrder) {

        // Keep moving the items up until the place of the current one is found
        items[i] = items[i - 1];
        int j;
        for (j = i - 2; j >= 0 && zOrder < items[j].zOrder; --j) {
          items[j + 1] = items[j];
        }
        items[j + 1] = current;
      }
    }
  }

  /**
   * Gets the total width. If the padding of the component is set, it is included in the result.
   * 
   * @return The width in pixels.
   */
  public final float getTotalWidth() {
    return padding != null ? width + padding.left + padding.right : width;
  }

  /**
   * Gets the total height. If the padding of the component is set, it is included in the result.
   * 
   * @return The height in pixels.
   */
  public final float getTotalHeight() {
    return padding != null ? height + padding.top + padding.bottom : height;
  }

  /**
   * Sets the size of this component.
   * 
   * @param newWidth The new width in pixels.
   * @param newHeight The new height in pixels.
   */
  public void setSize(float newWidth, float newHeight) {
    if (DebugFlags.enabled) {
      RenderWarnings.checkFiniteValues(this, newWidth, newHeight);
    }

    this.width = newWidth;
    this.height = newHeight;

    if (listener != null && listener.positionListenerCount != 0) {
      listener.notifyPosition(this, newWidth, newHeight);
    }
  }

  /**
   * Sets the size of this component in density independent pixels. Requires a scene with a
   * context.
   * 
   * @param dpWidth The new width in dp.
   * @param dpHeight The new height in dp.
   */
  public void setSizeInDp(float dpWidth, float dpHeight) {
    requireScene();
    DisplayMetrics metrics = scene.getContext().getResources().getDisplayMetrics();
    setSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpWidth, metrics),
      TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpHeight, metrics));
  }

  /**
   * Toggles the visibility of this component. An invisible component and its children are not
   * drawn.
   * 
   * @param visibleSelf If the component should be drawn.
   */
  public void setVisible(boolean visibleSelf) {
    if (visibleSelf != this.visibleSelf) {
      this.visibleSelf = visibleSelf;
      updateVisibility();
    }
  }

  /**
   * Gets the actual visibility, combined with the visibility of the parents.
   */
  public boolean isVisible() {
    return visible;
  }

  /**
   * Gets whether this component is culled.
   */
  public final boolean isCulled() {
    return culled;
  }

  /**
   * Sets this component to the size of another component.
   * 
   * @param source The component to take the size from.
   * @param withInsets If the padding and margin of the source must be set to this component.
   */
  public void setSizeFrom(Component source, boolean withInsets) {
    if (source != null) {
      // The total size, with padding, becomes this component's plain width and height.
      setSize(source.getTotalWidth(), source.getTotalHeight());
      if (withInsets) {
        // The getters create empty insets on the source if it has none, and the values are copied
        // into this component's own rectangles.
        setMargin(source.getMargin());
        setPadding(source.getPadding());
      }
    } else {
      throw new IllegalStateException("Trying to set size to null component." + describe());
    }
  }

  /**
   * Gets the stored index, -1 when none.
   */
  public final int getStoredIndex() {
    return this.index;
  }

  /**
   * Gets the actual index in the parent. If this component has no parent, then -1 is returned.
   * 
   * @return The index of this component in the parent.
   */
  public int getIndexInParent() {
    return parent != null ? parent.indexOfChild(this) : -1;
  }

  /**
   * Gets this component's parent.
   * 
   * @return A Component which is the parent of this component or null if doesn't have one.
   */
  public final Component getParent() {
    return parent;
  }

  /**
   * Method invoked upon attaching to a Scene.
   * 
   * @param scene The new scene.
   */
  protected void onAttach(Scene scene) {
  }

  /**
   * Method invoked upon detaching from a Scene.
   * 
   * @param scene The former scene.
   */
  protected void onDetach(Scene scene) {
  }

  /**
   * Method invoked after a child has been added.
   * 
   * @param child The new child.
   */
  protected void onChildAdded(Component child) {
  }

  /**
   * Method invoked after a child has been removed.
   * 
   * @param child The former child.
   */
  protected void onChildRemoved(Component child) {
  }

  /**
   * Gets the scene of this component.
   * 
   * @return The scene, may be {@code null}.
   */
  public final Scene getScene() {
    return scene;
  }

  /**
   * Attach to scene.
   */
  protected final void attach(Scene scene) {
    onAttach(scene);
  }

  /**
   * Detach from scene.
   */
  protected final void detach(Scene scene) {
    // Detaching from the scene clears only this node's culled flag. The children are not changed.
    culled = false;
    onDetach(scene);
  }

  /**
   * Propagates an added child up the hierarchy.
   */
  protected final void propagateReplace(final Component oldParent, final Component newParent) {
    if (listener != null && listener.visitorCount != 0) {
      listener.visitAll(oldParent, newParent);
    }
    if (parent != null) {
      parent.propagateReplace(oldParent, newParent);
    }
  }

  /**
   * Propagates a removed child up the hierarchy.
   */
  protected final void propagateRemove(final Component oldRoot, final Component newRoot) {
    if (listener != null && listener.visitorCount != 0) {
      listener.leaveAll(oldRoot, newRoot);
    }
    if (parent != null) {
      parent.propagateRemove(oldRoot, newRoot);
    }
  }

  /**
   * Propagates the culled state to all children, no matter how deep they are. A child that is
   * always culled keeps its culled state when {@code culled} is {@code false}.
   * 
   * @param culled The culled value to propagate.
   */
  protected void propagateCulled(boolean culled) {
    int count = children != null ? children.size() : 0;
    for (int i = 0; i < count; i++) {
      Component c = (Component) children.get(i);
      // When culling is switched off, children marked alwaysCull keep their flag so their own test
      // keeps running. Their descendants are still updated.
      if (culled || !c.alwaysCull) {
        c.setCulled(culled);
      }
      c.propagateCulled(culled);
    }
  }

  /**
   * Updates the visibility of this and all children recursively.
   */
  protected void updateVisibility() {
    // A detached component is visible exactly when its own flag is set. An attached one also needs
    // a visible parent.
    boolean hasVisibleParent = parent != null ? parent.visible : false;
    boolean isVisible = visibleSelf && (parent != null ? hasVisibleParent : true);
    if (isVisible != visible) {
      updateVisible(isVisible);
    }
  }

  /**
   * Updates the visibility of this and all children recursively.
   */
  protected void updateVisible(boolean value) {
    visible = value;

    // Notifies listener if applicable
    if (listener != null && listener.toggleCount != 0) {
      listener.notifyToggleOn(this, value);
    }

    // Propagates
    int count = children != null ? children.size() : 0;
    for (int i = 0; i < count; i++) {
      final Component sub = (Component) children.get(i);

      // A child is visible only if this component and the child itself are visible
      boolean isOn = (value && sub.visibleSelf);
      if (isOn != sub.visible) {
        sub.updateVisible(isOn);
      }
    }
  }

  /**
   * Sets the culled property. A culled object is not drawn.
   * 
   * @param culled If the object is not drawn.
   */
  protected void setCulled(boolean culled) {
    this.culled = culled;

    // Event may be raised, as well
    if (listener != null && listener.toggleCount != 0) {
      listener.notifyToggleOff(this, culled);
    }
  }

  /**
   * Sets the paint of this component.
   * 
   * @param paint The paint, may be {@code null}.
   */
  public void setPaint(Paint paint) {
    this.paint = paint;
    // A paint with alpha zero marks the component transparent, so its contents are skipped until
    // setAlpha raises the alpha.
    this.transparent = paint == null || paint.getAlpha() == 0;
    this.hasPaint = paint != null;
  }

  /**
   * Draws this component and all its children from the origin, even if it is currently not
   * visible.
   * 
   * @param canvas The Canvas to draw the components onto.
   */
  public final void draw(Canvas canvas) {

    // Ensure visibility
    boolean wasVisible = visible;
    boolean wasVisibleSelf = visibleSelf;
    if (!wasVisible) {
      setVisible(true);
      // visible is forced even when setVisible did nothing: for example visibleSelf is already
      // true but a parent is hidden.
      visible = true;
    }

    // Get the current frame
    final Transformation frame = scene != null ? scene.getFrame() : new Transformation();
    if (frame != null) {
      render(canvas, 0, 0, frame);
    }

    // Restore
    if (!wasVisible) {
      // setVisible recomputes visible from the parents. The explicit false afterwards restores the
      // state seen before the call.
      setVisible(wasVisibleSelf);
      visible = false;
    }
  }

  /**
   * Draws itself and all children. It is invoked by this Component's parent. The component and
   * its children are drawn relative to the given position.
   * 
   * @param canvas The Canvas to draw the components onto.
   * @param parentLeft The parent's left position.
   * @param parentTop The parent's top position.
   * @param transform The current drawing state.
   */
  public void render(Canvas canvas, float parentLeft, float parentTop, Transformation transform) {

    // If the component is not visible then we don't need to do anything more
    if (visibleSelf) {
      onPrepare();

      // Step 1 - translate the canvas to the left and top
      float offsetX = this.offsetX, offsetY = this.offsetY;
      float posX, posY;

      // Calculate the offset based on the pivot & padding
      if (padding != null) {
        posX = -pivotX * getTotalWidth() + padding.left;
        posY = -pivotY * getTotalHeight() + padding.top;
      } else {
        posX = -pivotX * width;
        posY = -pivotY * height;
      }

      // Fit on pixels if required
      if (!subpixelPositioning) {
        // restX is the fractional part of the absolute position. For parentLeft + offsetX = 10.7,
        // restX is 0.7 and offsetX grows by 0.3, landing on 11. For 10.3 it shrinks by 0.3,
        // landing on 10.
        float restX = parentLeft + offsetX - (int) (parentLeft + offsetX);
        float restY = parentTop + offsetY - (int) (parentTop + offsetY);
        // Rounds half away from zero, since a bare (int) cast truncates toward zero. For example
        // -2.6 becomes -3 and 2.6 becomes 3.
        posY = (int) (posY < 0 ? posY - .5f : posY + .5f);
        posX = (int) (posX < 0 ? posX - .5f : posX + .5f);
        offsetY = offsetY - (restY < .5f ? restY : restY - 1f);
        offsetX = offsetX - (restX < .5f ? restX : restX - 1f);
      }

      // Update position
      float left = parentLeft + offsetX;
      float top = parentTop + offsetY;

      // Set default bounds
      drawnLeft = left + posX;
      drawnTop = top + posY;

      // Update bounds
      if (boundsEnabled) {
        if (!skipBounds && screenBounds != null) {
          screenBounds.set(drawnLeft, drawnTop, drawnLeft + width, drawnTop + height);
        }
        // Transformation.apply may return another state, and all later steps use the returned one.
        transform = transform.apply(this);
      }

      // Test the culling
      if ((alwaysCull || culled)) {

        // Use the matrix bounds if requested
        if (transformMatrix != null && useMatrixBounds) {
          RectF rect = transform.state.bounds;
          Geometry.computeBounds(this, rect);
          if (updateCulling(rect.left, rect.top, rect.right, rect.bottom, transform.bounds)) {
            // Returning here skips this component and all its children, and also skips onDraw.
            return;
          }
        }

        // Otherwise use the drawn bounds
        else if (updateCulling(drawnLeft, drawnTop, drawnLeft + width, drawnTop + height,
          transform.bounds)) {
          return;
        }
      }

      // If we have a camera, use it and that's all
      final Camera camera = transform.camera;
      if (camera != null) {
        final Matrix matrix = transform.state.matrix;
        camera.save();

        // Rotate by all available depth and rotation
        if (cameraDepth == 0) {
          camera.translate(offsetX, -offsetY, offsetZ);
          if (rotationEnabled) {
            if (rotationZ != 0) {
              camera.rotateZ(rotationZ);
            }
            if (rotationY != 0) {
              // rotationY is negated for the same axis reason as the Y translation.
              camera.rotateY(-rotationY);
            }
            if (rotationX != 0) {
              camera.rotateX(rotationX);
            }
          }
        }

        // If the camera depth is applied
        else {
          // Move the camera back depending on the rotations, then forward by the depth after
          // rotating
          final float depth =
            (float) (Math.cos(rotationX * 0.017453292519943295) * Math
              .sin((-90.0f - rotationY) * 0.017453292519943295));
          camera.translate(offsetX, -offsetY, offsetZ - (1.4f * cameraDepth) * depth);

          // Apply the rotation, if applicable
          if (rotationEnabled) {
            if (rotationZ != 0) {
              camera.rotateZ(rotationZ);
            }
            if (rotationY != 0) {
              camera.rotateY(-rotationY);
            }
            if (rotationX != 0) {
              camera.rotateX(rotationX);
            }
          }

          // The forward move comes after the rotations, so the rotation happens around a point
          // that is cameraDepth away from the component.
          camera.translate(0, 0, cameraDepth);
        }
        camera.getMatrix(matrix);

        // Scaling
        if (scaleEnabled) {
          matrix.preScale(scaleX, scaleY);
        }

        // preTranslate applies posX, posY before the camera matrix, so the pivot ends up at the
        // camera origin and the rotation happens around the pivot.
        matrix.preTranslate(posX, posY);

        // Concat the matrix to the current Canvas
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.concat(matrix);

        // Draw the contents
        drawContents(canvas, transform);

        // Children are drawn in 2D within the transformed canvas
        if (renderMode == 2) {
          // The camera state is popped before the children are drawn. Because the canvas still
          // holds the concatenated matrix, the children are drawn flat within the projected plane
          // of this component.
          camera.restore();

          if (children != null) {
            if (clipChildren) {
              clipToBounds(canvas);
            }
            // This undoes only the pivot shift. The children's origin becomes the pivot point
            // inside the transformed canvas.
            canvas.translate(-posX, -posY);

            // The camera is hidden from the children so that they take the 2D path. It is put back
            // afterwards because the same Transformation object is shared by the siblings.
            transform.camera = null;
            drawChildren(canvas, left, top, transform);
            transform.camera = camera;
            if (clipChildren) {
              canvas.restore();
            }
          }

          // Restore canvas to original state
          canvas.restore();

        }

        // Children are drawn with the camera
        else {
          if (DebugFlags.enabled) {
            if (clipChildren) {
              RenderWarnings.warnClippingIn3D(this);
            }
          }

          // Restore canvas to original state
          canvas.restore();
          if (children != null) {
            if (DebugFlags.enabled) {
              if (scaleEnabled) {
                RenderWarnings.warnScalingIn3D(this);
              }
            }

            drawChildren(canvas, left, top, transform);
          }

          // Restore camera transforms after the children have been drawn
          camera.restore();
        }
      }

      // No scaling and rotation: translate only
      else if (!scaleEnabled && rotationZ == 0) {

        if (DebugFlags.enabled) {
          if (offsetZ != 0 || rotationX != 0 || rotationY != 0) {
            RenderWarnings.warnTransformIn2D(this);
          }
        }

        // Without paint and saved matrix, only the children are drawn
        if (!hasPaint && !saveMatrix) {
          if (children != null) {
            if (offsetX == 0 && offsetY == 0) {
              drawChildren(canvas, left, top, transform);
            } else {
              canvas.translate(offsetX, offsetY);
              drawChildren(canvas, left, top, transform);
              canvas.translate(-offsetX, -offsetY);
            }
          }
        } else {
          // The paint path moves to the top left corner, draws, then moves back by the pivot shift
          // so the children start at the pivot. Each translate must be undone exactly, because no
          // canvas save is made here.
          canvas.translate(offsetX + posX, offsetY + posY);
          if (clipChildren) {
            clipToBounds(canvas);
          }
          drawContents(canvas, transform);
          if (children != null) {
            canvas.translate(-posX, -posY);
            drawChildren(canvas, left, top, transform);
            canvas.translate(-offsetX, -offsetY);
          } else {
            // With no children, the offset and the pivot shift are undone together.
            canvas.translate(-posX - offsetX, -posY - offsetY);
          }
          if (clipChildren) {
            canvas.restore();
          }
        }
      }

      // Scaling or rotation in 2D
      else {

        if (DebugFlags.enabled) {
          if (offsetZ != 0 || rotationX != 0 || rotationY != 0) {
            RenderWarnings.warnTransformIn2D(this);
          }
        }

        // The matrix is applied in following order:
        // 1. Position the [0,0] position to [posX, posY]
        // 2. Apply scale
        // 3. Apply rotation
        // 4. Translate to [offsetX, offsetY]
        final Matrix matrix = transform.state.matrix;
        // The matrix is built right to left from the local origin: shift so the pivot sits at the
        // origin, scale and rotate about that pivot, then move to the offset. With posX = -0.5 *
        // 100 = -50, a 100 px wide component with pivot 0.5 scales and rotates around its centre.
        matrix.setTranslate(posX, posY);
        if (scaleEnabled) {
          matrix.postScale(scaleX, scaleY);
        }
        if (rotationEnabled) {
          // The rotation is negated, so a positive rotationZ turns the opposite way to
          // Matrix.postRotate.
          matrix.postRotate(-rotationZ);
        }
        matrix.postTranslate(offsetX, offsetY);

        // Shift canvas to the new coordinates
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.concat(matrix);

        if (clipChildren) {
          clipToBounds(canvas);
        }

        drawContents(canvas, transform);
        if (children != null) {
          // The matrix is still on the canvas, so children inherit the scale and rotation. Undoing
          // only posX, posY puts their origin at the pivot point instead of the top left corner.
          canvas.translate(-posX, -posY);
          drawChildren(canvas, left, top, transform);
        }

        // Restore to what it was before
        if (clipChildren) {
          canvas.restore();
        }

        // This restore must pair with the save before concat. When clipping, the clip save is
        // popped first so the saves unwind in order.
        canvas.restore();
      }
    }
  }

  /**
   * Draws the contents of this component: the background and {@link #onDraw(Canvas)}, faded by
   * the alpha of the drawing state. Also saves the canvas matrix if requested.
   * 
   * @param canvas The Canvas to draw onto.
   * @param transform The current drawing state.
   */
  protected void drawContents(Canvas canvas, Transformation transform) {
    if (saveMatrix) {
      if (transformMatrix == null) {
        transformMatrix = new Matrix();
      }
      canvas.getMatrix(transformMatrix);
    }
    // Nothing is drawn while the component is transparent, meaning it has no paint or its alpha is
    // zero. The saved matrix and the debug overlays are still handled.
    if (!transparent) {
      // 0.9980392 is 254.5 / 255. Above it the inherited alpha rounds to 255, so the paint's own
      // alpha is used unchanged.
      if (transform.scale < 0.9980392f) {
        float ownAlpha = getAlpha();
        float combinedAlpha = transform.scale * ownAlpha;
        // 0.0019607844 is 0.5 / 255. Below it the combined alpha would round to zero, so drawing
        // is skipped.
        if (combinedAlpha >= 0.0019607844f) {
          // The paint alpha is changed only for this draw and restored right after onDraw. Because
          // setAlpha is called, alpha listeners are notified twice per faded frame.
          setAlpha(combinedAlpha);
          // On the faded path, a background whose colour is 0, fully transparent black, is
          // skipped. The opaque path still draws it.
          if (backgroundPaint != null && backgroundPaint.getColor() != 0) {
            drawBackground(canvas);
          }
          onDraw(canvas);
          // Restoring through the float alpha can shift the stored byte by rounding. For example
          // 128 becomes 0.50196, which multiplies back to 128.0 and so returns 128.
          setAlpha(ownAlpha);
        }
      } else {
        if (backgroundPaint != null) {
          drawBackground(canvas);
        }
        onDraw(canvas);
      }
    }
    if (DebugFlags.enabled) {
      if (Painter.debugEnabled || debug != null && debug.showBounds) {
        Painter.drawNode(this, canvas);
      }
      if (debug != null && debug.showInfo) {
        Painter.drawLabel(this, canvas);
      }
    }
  }

  /**
   * Draws the own contents of this component. Does nothing by default.
   * 
   * @param canvas The Canvas to draw onto.
   */
  protected void onDraw(Canvas canvas) {
  }

  /**
   * Draws the children, sorted by Z if requested.
   */
  protected void drawChildren(Canvas canvas, float left, float top, Transformation transform) {
    // Sorting runs on every draw and works on the array, never on the children list itself.
    if (sortChildren) {
      sortChildrenByZ();
      int size = this.children.size();
      Component[] items = this.sortedChildren;
      for (int i = 0; i < size; i++) {
        items[i].render(canvas, left, top, transform);
      }
      // The slots are cleared after drawing so the reused array does not keep references to
      // children removed later.
      Arrays.fill(this.sortedChildren, null);
      return;
    }
    ArrayList children = this.children;
    int size = children.size();
    for (int i = 0; i < size; i++) {
      ((Component) children.get(i)).render(canvas, left, top, transform);
    }
  }

  /**
   * Handles the clipping of the component's Canvas.
   * 
   * @param canvas The Canvas instance upon which the Component wants to draw.
   */
  private void clipToBounds(Canvas canvas) {
    canvas.save(Canvas.CLIP_SAVE_FLAG);
    canvas.clipRect(0, 0, width, height);
  }

  /**
   * Updates the culled state from the given bounds and the viewport.
   * 
   * @param minX The left offset of this object.
   * @param minY The top offset of this object.
   * @param maxX The right offset of this object.
   * @param maxY The bottom offset of this object.
   * @param viewport The visible area, may be {@code null}.
   * @return True if culled and should not be drawn at all (including children).
   */
  protected boolean updateCulling(float minX, float minY, float maxX, float maxY, RectF viewport) {
    // Determine the culling
    boolean value =
      viewport != null
        && (minX > viewport.right || minY > viewport.bottom || maxX < viewport.left || maxY < viewport.top);

    // If it has changed, then propagate it to children
    if (value != culled) {
      setCulled(value);
      propagateCulled(value);
    }
    return value;
  }

  /**
   * Gets the width for the given mode: 1 for the width, 2 for the width less the margin, any other
   * value for the total width.
   * 
   * @param mode The mode.
   * @return The width in pixels.
   */
  public float measureWidth(int mode) {
    float result;
    if (mode == 1) {
      result = width;
    } else if (mode == 2) {
      // getMargin creates the margin if it is missing, so measuring can allocate a margin.
      RectF margin = getMargin();
      result = width - margin.left - margin.right;
    } else {
      result = getTotalWidth();
    }
    return result;
  }

  /**
   * Gets the height for the given mode: 1 for the height, 2 for the height less the margin, any
   * other value for the total height.
   * 
   * @param mode The mode.
   * @return The height in pixels.
   */
  public float measureHeight(int mode) {
    float result;
    if (mode == 1) {
      result = height;
    } else if (mode == 2) {
      RectF margin = getMargin();
      result = height - margin.top - margin.bottom;
    } else {
      result = getTotalHeight();
    }
    return result;
  }

  /**
   * Replaces the component at the specified position.
   * 
   * @param index The index of the Component to replace.
   * @param child The new Component.
   * @return The component previously at the specified position.
   */
  public Component setChild(int index, Component child) {
    // Replacing with the same child, or with one that already has a parent, is not checked here.
    // attachChild simply sets the new parent.
    requireChildren();
    // The new child is stored before the old one is detached. Detach hooks therefore already see
    // the replacement in the list.
    Component exChild = (Component) children.set(index, child);
    detachChild(index, exChild);
    attachChild(index, child);
    return exChild;
  }

  /**
   * Returns the component at the specified position.
   * 
   * @param index The 0-based index to fetch.
   * @return The Component instance.
   */
  public Component getChild(int index) {
    requireChildren();
    return (Component) children.get(index);
  }

  /**
   * Gets the attached child count.
   * 
   * @return The number of children of this Component, or zero.
   */
  public int getChildCount() {
    return children != null ? children.size() : 0;
  }

  /**
   * Replaces an existing component with the new one.
   * 
   * @param oldChild The child to replace.
   * @param newChild The new child.
   * @return {@code true} if the old child was found and replaced.
   */
  public boolean replaceChild(Component oldChild, Component newChild) {
    if (children != null) {
      int index = children.indexOf(oldChild);
      if (index != -1) {
        setChild(index, newChild);
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the index of the specified child.
   * 
   * @param child A Component.
   * @return The 0-based index of the component or -1 if it's not parented by us.
   */
  public int indexOfChild(Component child) {
    // This throws a NullPointerException when the component has never had children.
    // getIndexInParent is unaffected, because a parent always has a list.
    return this.children.indexOf(child);
  }

  /**
   * Gets a local X position from a relative value. Mode 2 includes the padding and the margin, mode
   * 1 the padding, any other mode uses {@link #toLocalX(float)}.
   * 
   * @param left The relative left position.
   * @param mode The mode.
   * @return The local X position.
   */
  public float computeX(float left, int mode) {
    // offset is the left edge relative to the pivot. Mode 2 adds the margin and padding, then
    // spreads the relative value over the width less the margin. For width 100, pivot 0.5, no
    // insets and left 0.25, mode 1 gives -50 + 25 = -25.
    float offset = -pivotX * getTotalWidth();
    return mode == 2 ? (margin != null ? margin.left : 0f)
        + ((padding != null ? padding.left : 0f) + offset) + measureWidth(2) * left
        : mode == 1 ? offset + (padding != null ? padding.left : 0f) + width * left
            : toLocalX(left);
  }

  /**
   * Gets a local Y position from a relative value. Mode 2 includes the padding and the margin, mode
   * 1 the padding, any other mode uses {@link #toLocalY(float)}.
   * 
   * @param top The relative top position.
   * @param mode The mode.
   * @return The local Y position.
   */
  public float computeY(float top, int mode) {
    float offset = -pivotY * getTotalHeight();
    return mode == 2 ? (margin != null ? margin.top : 0f)
        + ((padding != null ? padding.top : 0f) + offset) + measureHeight(2) * top
        : mode == 1 ? offset + (padding != null ? padding.top : 0f) + height * top
            : toLocalY(top);
  }

  /**
   * Sets the padding around the component.
   * 
   * @param newPadding A RectF to set the padding to.
   */
  public void setPadding(RectF newPadding) {
    if (DebugFlags.enabled) {
      RenderWarnings.checkFiniteValues(this, newPadding.left, newPadding.top, newPadding.right,
        newPadding.bottom);
    }
    // The values are copied into this component's own rectangle, so later changes to newPadding
    // have no effect here.
    getPadding().set(newPadding);
  }

  /**
   * Sets the margin around the component.
   * 
   * @param newMargin A RectF to set the margin to.
   */
  public void setMargin(RectF newMargin) {
    if (DebugFlags.enabled) {
      RenderWarnings.checkFiniteValues(this, newMargin.left, newMargin.top, newMargin.right,
        newMargin.bottom);
    }
    getMargin().set(newMargin);
  }

  /**
   * Sets the X position.
   * 
   * @param value A pixel value of the X position.
   */
  public void setX(float value) {
    if (DebugFlags.enabled) {
      RenderWarnings.checkFiniteValue(this, value);
    }
    offsetX = value;
  }

  /**
   * Sets the Y position.
   * 
   * @param value A pixel value of the Y position.
   */
  public void setY(float value) {
    if (DebugFlags.enabled) {
      RenderWarnings.checkFiniteValue(this, value);
    }
    offsetY = value;
  }

  /**
   * Translates X position by an offset.
   * 
   * @param offsetX An offset in pixels to change the X position.
   */
  public void translateX(float offsetX) {
    if (DebugFlags.enabled) {
      RenderWarnings.checkFiniteValue(this, offsetX);
    }
    this.offsetX += offsetX;
  }

  /**
   * Translates Y position by an offset.
   * 
   * @param offsetY An offset in pixels to change the Y position.
   */
  public void translateY(float offsetY) {
    if (DebugFlags.enabled) {
      RenderWarnings.checkFiniteValue(this, offsetY);
    }
    this.offsetY += offsetY;
  }

  /**
   * Translates the component by an offset.
   * 
   * @param offsetX An offset in pixels to change the X position.
   * @param offsetY An offset in pixels to change the Y position.
   */
  public void translate(float offsetX, float offsetY) {
    if (DebugFlags.enabled) {
      RenderWarnings.checkFiniteValues(this, offsetX, offsetY);
    }
    this.offsetX += offsetX;
    this.offsetY += offsetY;
  }

  /**
   * Sets the position of the component.
   * 
   * @param x The X position in pixels.
   * @param y The Y position in pixels.
   */
  public void setPosition(float x, float y) {
    this.offsetX = x;
    this.offsetY = y;
  }

  /**
   * Gets the immediate X offset of the component.
   * 
   * @return The X offset.
   */
  public float getX() {
    return offsetX;
  }

  /**
   * Gets the immediate Y offset of the component.
   * 
   * @return The Y offset.
   */
  public float getY() {
    return offsetY;
  }

  /**
   * Returns the sum of the X offsets of this component and all its parents.
   * 
   * @return The world x value.
   * @see #getWorldY() for y value.
   */
  public float getWorldX() {
    return getXRelativeTo(null);
  }

  /**
   * Returns the sum of the Y offsets of this component and all its parents.
   * 
   * @return The world y value.
   * @see #getWorldX() for x value.
   */
  public float getWorldY() {
    return getYRelativeTo(null);
  }

  /**
   * Determines whether the component is a descendant of {@code supposedAncestor}.
   * 
   * @param supposedAncestor The Component which is the supposed ancestor of this Component.
   * @return {@code true} if the {@code supposedAncestor} is an ancestor of this component,
   *         otherwise {@code false}.
   */
  public boolean isDescendantOf(Component supposedAncestor) {
    // The walk starts at the parent, so a component is not its own descendant.
    Component node = parent;
    while (node != null) {
      if (node == supposedAncestor) {
        return true;
      }
      node = node.parent;
    }
    return false;
  }

  /**
   * Returns the X position of this Component relative to the given {@code root} Component, the sum
   * of the X offsets up to it. If {@code root} is not an ancestor of this component, an exception
   * is thrown. If {@code root} is null, all parents are included.
   * 
   * @param root The Component relative to which the x value is taken.
   * @return The x value of this Component which is relative to the given {@code root}.
   * @see #getYRelativeTo(Component) for y value.
   */
  public float getXRelativeTo(Component root) {
    float x = offsetX;
    Component node = parent;
    // The loop adds the offsets of every ancestor below root, but not root's own offset. A root
    // that is not an ancestor runs off the top of the chain and throws.
    while (node != root) {
      if (node == null) {
        throw new IllegalArgumentException(
          "Supplied root is not an ancestor of this component." + describe());
      }
      x += node.offsetX;
      node = node.parent;
    }
    return x;
  }

  /**
   * Returns the Y position of this Component relative to the given {@code root} Component, the sum
   * of the Y offsets up to it. If {@code root} is not an ancestor of this component, an exception
   * is thrown. If {@code root} is null, all parents are included.
   * 
   * @param root The Component relative to which the y value is taken.
   * @return The y value of this Component which is relative to the given {@code root}.
   * @see #getXRelativeTo(Component) for x value.
   */
  public float getYRelativeTo(Component root) {
    float y = offsetY;
    Component node = parent;
    while (node != root) {
      if (node == null) {
        throw new IllegalArgumentException(
          "Supplied root is not an ancestor of this component." + describe());
      }
      y += node.offsetY;
      node = node.parent;
    }
    return y;
  }

  /**
   * Fits the component's width and height to the size of its parent, without the insets.
   */
  public void fitToParent() {
    setSizeToParent(false);
  }

  /**
   * Fits the component's width and height to be exactly the size of its parent.
   * 
   * @param withInsets if we must change the padding and margin as well to match the parent's.
   */
  public void setSizeToParent(boolean withInsets) {
    final Component parent = getParent();
    if (parent != null) {
      setSizeFrom(parent, withInsets);
    } else {
      throw new IllegalStateException(
        "Trying to set size to parent, but component has no parent." + describe());
    }
  }

  /**
   * Adds a component at the end of the children.
   * 
   * @param child The child component to add
   */
  public void addChild(Component child) {
    if (child != null) {
      // A component can belong to only one parent. It must be removed first, otherwise visibility
      // and culling would follow two parents.
      if (child.parent != null) {
        throw new IllegalStateException("Component already has a parent." + describe());
      }
      if (children == null) {
        // The list is created lazily. A component stays a leaf, with children null, until its
        // first child is added.
        children = new ArrayList(6);
      }
      children.add(child);
      attachChild(children.size() - 1, child);
    } else {
      throw new IllegalArgumentException("Cannot add a null child." + describe());
    }
  }

  /**
   * Adds a component at the start of the children.
   * 
   * @param child The Component to add
   */
  public void addChildToBack(Component child) {
    addChildAt(0, child);
  }

  /**
   * Adds a component to this component.
   * 
   * @param index The 0-based index of where the component is inserted.
   * @param child The component to add to at the specified index.
   */
  public void addChildAt(int index, Component child) {
    if (child != null) {
      if (child.parent != null) {
        throw new IllegalStateException("Component already has a parent." + describe());
      }
      if (children == null) {
        children = new ArrayList(6);
      }

      children.add(index, child);
      attachChild(index, child);

    } else {
      throw new IllegalArgumentException("Cannot add a null child." + describe());
    }
  }

  /**
   * Returns the first child defined for this Component, same as {@link #getChild(int)} with 0.
   * 
   * @return The first component.
   */
  public Component getFirstChild() {
    return getChild(0);
  }

  /**
   * Attach a child to this Component.
   * 
   * @param index The index position at which the component is added.
   * @param child A component instance.
   */
  protected final void attachChild(int index, Component child) {
    // parent must be set before updateVisibility and updateCulled, because both read it. The hooks
    // run last, when the child is fully wired.
    child.parent = this;
    child.updateVisibility();
    child.updateCulled();
    // propagateReplace starts at this component and walks up, so every ancestor's dispatcher sees
    // the added child.
    propagateReplace(child, this);

    // Dispatch
    onChildAdded(child);
    child.onAddedTo(this);
  }

  /**
   * Removes a child from this component.
   * 
   * @param index The 0-based index of the Component to remove.
   * @return The component removed.
   */
  public Component removeChildAt(int index) {
    requireChildren();
    Component child = (Component) children.remove(index);
    detachChild(index, child);
    return child;
  }

  /**
   * Removes a child from this component.
   * 
   * @param child The component to remove.
   * @return The index of the component removed or -1 if was not found.
   */
  public int removeChild(Component child) {
    if (children != null && child != null) {
      int index = children.indexOf(child);
      if (index != -1) {
        children.remove(index);
        detachChild(index, child);
        return index;
      }
    }
    return -1;
  }

  /**
   * Removes all children from this component, recursively.
   */
  public void removeChildren() {
    clearChildren(true, false);
  }

  /**
   * Removes this component from its parent.
   * 
   * @return {@code true} if this component has been removed from it's parent.
   */
  public boolean removeFromParent() {
    // This always returns true when there is a parent, since removeChild finds this component in
    // the parent's list.
    if (parent != null) {
      parent.removeChild(this);
      return true;
    }
    return false;
  }

  /**
   * Detaches a child from this Component.
   * 
   * @param index The index position from which the component is removed.
   * @param child A component instance.
   */
  protected final void detachChild(int index, Component child) {
    // This mirrors attachChild. Clearing parent makes the child visible if its own flag is set,
    // and unculled.
    child.parent = null;
    child.updateVisibility();
    child.updateCulled();
    propagateRemove(child, this);

    // Dispatch
    onChildRemoved(child);
    child.onRemovedFrom(this);
  }

  /**
   * Clears all children from this component.
   * 
   * @param recursive Recursively removes all children.
   * @param detachScene Also clear the scene of the children.
   */
  protected void clearChildren(boolean recursive, boolean detachScene) {
    if (children != null) {

      // Remove the children from the last one, then drop the list
      for (int i = children.size() - 1; i >= 0; --i) {
        Component child = (Component) children.remove(i);
        detachChild(i, child);

        if (detachScene) {
          child.scene = null;
        }
        if (recursive) {
          // Recursion happens after detaching, so a subtree is already cut off from this node
          // while it is being cleared.
          child.clearChildren(recursive, detachScene);
        }
      }
      // Setting the list to null turns the component back into a leaf. requireChildren then throws
      // until a child is added again.
      children = null;
    }
  }

  /**
   * Sets the name of this Component.
   * 
   * @param name The name of this component.
   */
  public void setName(String name) {
    this.name = name;
    if (listener != null && listener.valueListenerCount != 0) {
      listener.notifyText(this, name);
    }
  }

  /**
   * Gets the name stored in this Component.
   * 
   * @return A string value representing the name.
   */
  public final String getName() {
    return this.name;
  }

  /**
   * Set to {@code true} if the canvas matrix should be stored while drawing and be accessible via
   * {@link #getTransformMatrix()}.
   * 
   * @param saveMatrix The saveMatrix flag.
   */
  public void setSaveMatrix(boolean saveMatrix) {
    this.saveMatrix = saveMatrix;
  }

  /**
   * Returns the last matrix stored while drawing. It is only stored if
   * {@link #setSaveMatrix(boolean)} was set to {@code true}.
   * 
   * @return A Matrix instance holding the last drawn matrix of this component, or {@code null}.
   */
  public Matrix getTransformMatrix() {
    return transformMatrix;
  }

  /**
   * Sets the scale of the object. A value different than one enables the bounds.
   * 
   * @param scale The scale to set.
   */
  public void setScale(float scale) {
    this.scale = scale;

    // If the scale is not one, then boundaries must be enabled
    if (scale != 1.0f) {
      boundsEnabled = true;
    }
  }

  /**
   * Enables or disables the screen bounds. Disabling drops the bounds.
   * 
   * @param boundsEnabled The boundsEnabled flag.
   */
  public void setBoundsEnabled(boolean boundsEnabled) {
    if (boundsEnabled) {
      if (screenBounds == null)
        screenBounds = new RectF();
      this.boundsEnabled = true;
    } else {
      // Disabling drops the rectangle but leaves boundsEnabled true. Rendering still applies the
      // transform, and skips the bounds because screenBounds is null.
      screenBounds = null;
    }
  }

  /**
   * Converts a relative value to a local X position, relative to the pivot.
   * 
   * @param value The relative value.
   */
  public float toLocalX(float value) {
    // For a total width of 200 and pivot 0.5, the value 1 maps to 100 and the value 0 maps to
    // -100.
    return (value - pivotX) * getTotalWidth();
  }

  /**
   * Converts a relative value to a local Y position, relative to the pivot.
   * 
   * @param value The relative value.
   */
  public float toLocalY(float value) {
    return (value - pivotY) * getTotalHeight();
  }

  /**
   * Sets the flag of this component.
   * 
   * @param flagged The flag value.
   */
  public void setFlagged(boolean flagged) {
    this.flagged = flagged;
  }

  /**
   * Helper function that returns a description on this component
   */
  @Override
  public String toString() {
    int size = children != null ? children.size() : 0;

    String left;
    String top;
    if (isDrawn()) {
      left = String.valueOf(drawnLeft);
      top = String.valueOf(drawnTop);
    }

    else {
      left = "<never drawn>";
      top = "<never drawn>";
    }

    // Scene written as: SceneName[(added)]
    String sceneName =
      scene != null ? isDescendantOf(scene) ? scene.getDisplayName() + "(added)" : scene
        .getDisplayName() : "<none>";

    // Components parent
    String parentName = parent != null ? parent.getDisplayName() : "<none>";
    String parentInfo = parent != null ? ", child=" + getIndexInParent() : "";

    // All fields
    String text = getDisplayName();
    return text + " [x=" + offsetX + ", y=" + offsetY + ", w=" + width + ", h=" + height
        + ", visible=" + visible + ", culled=" + culled + ", wx=" + getWorldX() + ", wy="
        + getWorldY() + ", drawnleft=" + left + ", drawntop=" + top + ", children=" + size
        + ", scene=" + sceneName + ", parent=" + parentName + parentInfo + "]";
  }

  /**
   * Returns an iterator over the children. The cached iterator is reset and reused if set.
   * 
   * @return an Iterator
   */
  @Override
  public Iterator iterator() {
    ChildIterator iterator;
    // The shared iterator is reset and returned again. Two iterations at the same time would
    // disturb each other.
    if (cachedIterator != null) {
      cachedIterator.reset();
      iterator = cachedIterator;
    } else {
      iterator = new ChildIterator(this);
    }
    return iterator;
  }
}
