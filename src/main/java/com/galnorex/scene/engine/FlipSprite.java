package com.galnorex.scene.engine;

import android.graphics.BitmapFactory;

/**
 * A toggle component that uses two {@link BitmapSprite} -components to render
 * toggle pictures
 */
public class FlipSprite extends ToggleComponent implements ComponentListener {
	public FlipSprite(Scene scene, int resId) {
		super(scene, createSprite(scene));
		setResource(resId);
	}

	/**
	 * Both toggle states start from an empty sprite, and the resource is set after the superclass
	 * is built.
	 */
	static protected BitmapSprite createSprite(Scene scene) {
		return new BitmapSprite(scene);
	}

	@Override
	public BitmapSprite getFirst() {
		return (BitmapSprite) super.getFirst();
	}

	public BitmapSprite getActive() {
		return getFirst();
	}

	public BitmapSprite getCurrent() {
		return getActive();
	}

	public void setResource(int res) {
		setResourceWithOptions(res, null);
	}

	/**
	 * When both states share one sprite, it is loaded only once. The component takes its size from
	 * the off sprite while sizeToFirst is set, and the selection is re-applied so the visible state
	 * shows the new bitmaps.
	 */
	public void setResources(int resOff, int resOn, BitmapFactory.Options opts) {
		BitmapSprite off = (BitmapSprite) first, on = (BitmapSprite) second;

		off.setResourceWithOptions(resOff, opts);
		if (on != off) {
			on.setResourceWithOptions(resOn, opts);
		}
		if (sizeToFirst) {
			setSizeFrom(off, true);
		}

		applySelection(isSelected());
	}

	public void setResourceWithOptions(int res, BitmapFactory.Options opts) {
		setResources(res, res, opts);
	}
}
