package com.galnorex.scene.engine;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.galnorex.animation2.BitmapCache;
import com.galnorex.debug.DebugFlags;
import com.galnorex.debug.RenderWarnings;

/**
 * Draws a bitmap scaled to the sprite's size.
 * 
 */
public class BitmapSprite extends Component {
	protected int resId;
	protected Bitmap bitmap;
	protected RectF bounds;
	protected Rect srcRect;
	protected boolean fromCache;
	protected boolean autoSize;

	/**
	 * Create a bitmap sprite with an empty bitmap reference -- just to be set later.
	 */
	public BitmapSprite(Scene scene) {
		this(scene, null);
	}

	/**
	 * Create a bitmap sprite with an image resource.
	 */
	public BitmapSprite(Scene scene, int resId) {
		super(scene);
		ensurePaint();
		setAutoSize(true);
		setResource(resId);
	}

	/**
	 * Create a bitmap sprite with a bitmap instance.
	 */
	public BitmapSprite(Scene scene, Bitmap bitmap) {
		super(scene);
		ensurePaint();
		setAutoSize(true);
		setBitmap(bitmap);
	}

	/**
	 * With auto-size on, the sprite takes the bitmap's pixel size, or 0x0 for a null bitmap;
	 * bounds are recomputed either way so draw mode matches the new size.
	 */
	private void setBitmapInternal(Bitmap bitmap) {
		this.bitmap = bitmap;
		if (autoSize) {
			if (this.bitmap != null) {
				fitToBitmap();
			} else {
				setSize(0, 0);
			}
		}

		updateBounds();
	}

	@Override
	public String getDisplayName() {
		return super.getDisplayName() + ": " + bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Throws instead of returning null, so a resource that fails to decode is reported at the call
	 * site and never leaves the sprite with a silent null bitmap.
	 */
	protected Bitmap decodeResource(Resources res, int resId,
			BitmapFactory.Options opts) {
		Bitmap b = BitmapFactory.decodeResource(res, resId, opts);
		if (b == null) {
			throw new IllegalArgumentException("Invalid bitmap resource: 0x"
					+ Integer.toHexString(resId));
		}
		return b;
	}

	/**
	 * Set the resource ID.
	 */
	public void setResource(int resId) {
		setResourceWithOptions(resId, null);
	}

	/**
	 * Set the resource ID with decode options.
	 */
	public void setResourceWithOptions(int resId, BitmapFactory.Options opts) {
		// Resource ID 0 clears the sprite rather than loading anything.
		if (resId == 0) {
			setBitmap(null);
			return;
		}
		// The scene supplies both the cache and the resources, so it must exist before loading.
		requireScene();

		this.resId = resId;

		// The scene's cache is tried first; fromCache records whether the bitmap came from there
		// or was decoded by this sprite.
		Bitmap b = loadBitmap(scene);
		if (b != null) {
			fromCache = true;
		} else {
			b = decodeResource(scene.getContext().getResources(), resId, opts);
			fromCache = false;
		}

		setBitmapInternal(b);
	}

	/**
	 * Set the resource bitmap.
	 */
	public void setBitmap(Bitmap bitmap) {
		// A directly given bitmap has no resource ID and is marked as cached.
		resId = 0;
		fromCache = true;

		setBitmapInternal(bitmap);
	}

	public void setAutoSize(boolean autoSize) {
		this.autoSize = autoSize;
	}

	/**
	 * Requires a non-null bitmap.
	 */
	public void fitToBitmap() {
		setSize(bitmap.getWidth(), bitmap.getHeight());
	}

	/**
	 * Set the image size to match the given values.
	 */
	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);

		updateBounds();
	}

	/**
	 * Bounds are non-null only when the sprite size differs from the bitmap size, for example a
	 * 64x64 bitmap on a 128x32 sprite, and then the bitmap is stretched. At equal size the bitmap
	 * is drawn 1:1 at the origin, unless a source rectangle is set, which keeps the existing
	 * bounds.
	 */
	protected void updateBounds() {
		if (bitmap != null
				&& (width != bitmap.getWidth()
				|| height != bitmap.getHeight())) {
			if (bounds == null) {
				// Stretch at will
				bounds = new RectF(0, 0, width, height);
			} else {
				bounds.set(0, 0, width, height);
			}
		} else if (srcRect == null) {
			// Exact draw
			bounds = null;
		}
	}

	@Override
	public void onDraw(Canvas c) {
		if (bitmap != null) {
			if (bounds != null) {
				c.drawBitmap(bitmap, srcRect, bounds, paint);
			} else {
				c.drawBitmap(bitmap, 0, 0, paint);
			}
		} else {
			if (DebugFlags.enabled) {
				RenderWarnings.warnInvisible(this);
			}
		}
	}

	/**
	 * Returns null when the scene has no cache, so the caller falls back to decoding.
	 */
	protected Bitmap loadBitmap(Scene scene) {
		BitmapCache cache = scene.getBitmapCache();
		return cache != null ? cache.getBitmap(resId) : null;
	}
}
