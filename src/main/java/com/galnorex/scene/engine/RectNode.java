/*
 * Component that fills its width-by-height box with its paint, drawing a rounded rectangle only
 * when cornerBounds exists and both radii are positive.
 */
package com.galnorex.scene.engine;

import android.graphics.Canvas;
import android.graphics.RectF;

public class RectNode extends Component {
	protected RectF cornerBounds;
	protected float radiusX, radiusY;

	
	public RectNode(Scene scene) {
		// A size of 0 by 0; -1 as an ARGB color int is opaque white.
		this(scene, 0, 0, -1);
	}

	public RectNode(Scene scene, float width, float height, int color) {
		super(scene);
		ensurePaint();
		setSize(width, height);
		setColor(color);
	}
	
	public void setColor(int color) {
		paint.setColor(color);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (cornerBounds != null && radiusX > 0 && radiusY > 0) {
			cornerBounds.set(0, 0, width, height);
			canvas.drawRoundRect(cornerBounds, radiusX, radiusY, paint);
		}
		else {
			canvas.drawRect(0, 0, width, height, paint);
		}
	}
}
