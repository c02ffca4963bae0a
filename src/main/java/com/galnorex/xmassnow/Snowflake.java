package com.galnorex.xmassnow;

public final class Snowflake extends com.badlogic.gdx.graphics.g2d.c {
	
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
	public float halfWidth;
	public float halfHeight;
	
	public Snowflake(int textureIndex, com.badlogic.gdx.graphics.g2d.j texture) {
		super(texture);
		// Sizes are copied at construction, so later changes to the sprite's size are not
		// reflected here.
		this.width = this.a();
		this.height = this.b();
		this.halfWidth = this.width * 0.5f;
		this.halfHeight = this.height * 0.5f;
	}
}
