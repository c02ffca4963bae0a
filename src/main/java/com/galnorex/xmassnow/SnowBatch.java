package com.galnorex.xmassnow;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

/**
 * The scenes' sprite batch. It keeps the premultiplied blend (GL_ONE, GL_ONE_MINUS_SRC_ALPHA) that
 * the scenes draw with, which SpriteBatch would otherwise reset on each flush.
 */
public class SnowBatch extends SpriteBatch {

	public SnowBatch() {
		// Premultiplied colours already carry their alpha, so the source is added at full weight.
		setBlendFunction(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}

	/** Changes only the alpha of the current tint. */
	public void setAlpha(float alpha) {
		Color color = getColor();
		setColor(color.r, color.g, color.b, alpha);
	}

	/** Draws the region scaled and rotated by rotation degrees about its origin. */
	public void drawRotated(TextureRegion region, float x, float y, float originX, float originY, float width,
			float height, float scaleX, float scaleY, float rotation) {
		draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
	}

	/** Draws the region scaled and turned so that its x axis points along (directionX, directionY). */
	public void drawAligned(TextureRegion region, float x, float y, float originX, float originY, float width,
			float height, float scaleX, float scaleY, float directionX, float directionY) {
		// atan2 takes y first and returns radians, which draw needs as degrees. Direction (0, 1)
		// gives 90.
		drawRotated(region, x, y, originX, originY, width, height, scaleX, scaleY,
				MathUtils.atan2(directionY, directionX) * MathUtils.radiansToDegrees);
	}
}
