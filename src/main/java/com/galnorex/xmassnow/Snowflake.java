/*
 * One flake's sprite plus its motion state as public fields. The constructor caches the region's
 * size and centres the origin, so a 32 x 32 region gives an origin of 16, 16.
 */
package com.galnorex.xmassnow;

public final class Snowflake extends com.badlogic.gdx.graphics.g2d.Sprite {
	
	public float x, y, velocityX, velocityY, size, growth, alpha, targetAlpha;
	
	public float fallSpeed;
	public float swaySpeed;
	public float swayPhase;
	public float rotationSpeed;
	public float angle;
	public float wobblePhase;
	public float wobbleAmount;
	public float scale = 1f;
	public float width;
	public float height;
	public float originX;
	public float originY;
	
	public Snowflake(int textureIndex, com.badlogic.gdx.graphics.g2d.TextureRegion texture) {
		super(texture);
		this.width = this.getWidth();
		this.height = this.getHeight();
		this.originX = this.width * 0.5f;
		this.originY = this.height * 0.5f;
	}
}
