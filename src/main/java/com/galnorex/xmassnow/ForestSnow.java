/*
 * Draws a layered forest backdrop with snow falling over it. load reads the snow amount,
 * scrolling, brightness and star settings, creates the texture layers and then calls resize, which
 * scatters every flake across the bounds and gives it a starting velocity. Each render pass draws
 * the layers shifted by scrollPosition at different parallax rates. It then moves each flake by
 * its own velocity plus a swaying drift, adds force sampled from the terrainX/terrainY grids, and
 * respawns the flake through resetParticle once it leaves the allowed area.
 */
package com.galnorex.xmassnow;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.TimeUtils;

public class ForestSnow extends BaseScene {
	protected Texture[] layers;
	private boolean scrolling;
	private float brightness;
	private boolean christmasStar;
	protected int frameCount;
	protected Texture overlay;
	/**
	 * sizeSum and particleCount each grow once per resetParticle call, including the calls made
	 * from resize, and nothing here resets them.
	 */
	float sizeSum;
	int particleCount;

	public ForestSnow(Preferences prefs) {

		super(prefs);
	}

	public static float lerp(float a, float b, float t) {
		return (b - a) * t + a;
	}

	/**
	 * Passes |sin(nanoTime × 2e-11)| to MathHelper.interpolate with 0.3 and 1; that absolute sine
	 * repeats about every 157 seconds, so everything scaled by sway cycles slowly.
	 */
	private float sway() {
		return MathHelper.interpolate(0.3f, 1, (float) Math.abs(Math
				.sin(TimeUtils.nanoTime() * 2e-11)));
	}

	@Override
	public void load() {

		// Setting 1 gives 100 flakes, 2 (the default) gives 250, 3 gives 500 and 4 gives 1000; any
		// other value, including 0, falls back to 50.
		switch (prefs.getInteger("ForestSnowAmount", 2)) {
		case 1:
			flakeCount = 100;
			break;
		case 2:
			flakeCount = 250;
			break;
		case 3:
			flakeCount = 500;
			break;
		case 4:
			flakeCount = 1000;
			break;
		default:
			flakeCount = 50;
		}
		// flakeCount is settled before super.load(), and the resize call at the end of this method
		// then walks the flakes array.
		super.load();

		christmasStar = prefs.getBoolean("ForestChristmasStar", true);
		scrolling = prefs.getBoolean("ForestScrolling", true);
		// 0 gives 0.65, 1 gives 1.0 and the default 2 gives 1.35; this value multiplies the RGB of
		// the backdrop and, further scaled, the flakes.
		brightness = 0.65f + 0.7f * prefs.getInteger("ForestBrightness", 2) / 2;

		layers = new Texture[6];
		layers[0] = new Texture("forest/forestbg.jpg");
		layers[1] = new Texture("forest/forestmid.cim");
		layers[2] = new Texture("forest/forestfgleft.cim");
		layers[3] = new Texture("forest/forestfgright.cim");
		layers[4] = new Texture("forest/forestfgleft2.cim");
		// Without the star setting layers[5] stays null, which render checks before drawing it.
		if (christmasStar)
			layers[5] = new Texture("forest/christmasstar.cim");
		for (int i = 0; i < layers.length; i++) {

			disposables.add(layers[i]);
		}

		overlay = null;
		disposables.add(overlay);
		// Seeds flake positions as soon as loading ends; resize returns early when the size equals
		// the stored screen size.
		resize(com.badlogic.gdx.Gdx.graphics.getWidth(), com.badlogic.gdx.Gdx.graphics.getHeight());
	}

	@Override
	public void resize(int width, int height) {
		if (width == screenWidth && height == screenHeight)
			return;
		super.resize(width, height);
		float sway = sway();
		for (int i = 0; i < flakes.length; i++) {
			Snowflake snowflake = flakes[i];
			// resetParticle runs first for its size, growth and alpha, then position and velocity
			// are overwritten so the flakes start spread over the whole area instead of at the
			// spawn edges.
			resetParticle(snowflake);
			snowflake.x = left + random.nextFloat() * (right - left);
			snowflake.y = top + random.nextFloat() * (bottom - top);
			// velocityX lies in [-30, 90) and velocityY in (-30, 10] before both are multiplied by
			// sway squared.
			snowflake.velocityX = (-30f + random.nextFloat() * 2f * 60f) * sway
					* sway;
			snowflake.velocityY = (10.0f + random.nextFloat() * 2f * -20f) * sway
					* sway;
		}
	}

	/**
	 * Respawns one flake with a fresh size, velocity, growth and alpha; it is called from resize
	 * and from render whenever a flake passes a limit.
	 */
	public void resetParticle(Snowflake snowflake) {
		float r1 = random.nextFloat();
		float r2 = random.nextFloat();

		float r4 = random.nextFloat();
		float r5 = random.nextFloat();
		float r6 = random.nextFloat();
		// Size spans 0.5 to 3.5 times flakeScale, and the product of three uniform values makes
		// big flakes rare: r4 = r5 = 0.5 with a last draw of 0.8 gives (0.5 + 0.6) × flakeScale.
		snowflake.size = (0.5f + r4 * r5 * 3.0f * random.nextFloat()) * flakeScale;

		sizeSum += snowflake.size;

		particleCount++;

		float w = 0.7f;
		float h = 0.25f;
		// About 70% of flakes (r1 < 0.7) start on the left edge. r4 also drives velocityX and
		// growth, and r5 drives alpha, so those values are tied to size.
		if (r1 < w) {// left flex
			snowflake.x = left;
			float topv = top + h * screenHeight;
			float bottomV = 0.15f * screenHeight;
			// y moves from a quarter screen height past top toward 0.15 × screenHeight as r6
			// grows, and the same r6 sets velocityY: r6 = 0 gives -20 and r6 = 1 gives 20, before
			// the 0.25 scaling.
			snowflake.y = lerp(topv, bottomV, r6);
			snowflake.velocityX = 0 + 30 * r4;
			float topg = 20;
			snowflake.velocityY = topg - (1.0f - r6) * 40;

		} else {

			// bottom flex
			snowflake.x = lerp(left, 0.15f * screenWidth, r2);
			// This branch only runs for r1 ≥ 0.7, so y falls 0.175 to 0.25 screen heights past top
			// and velocityY between -20 and -14.
			snowflake.y = top
					+ h * screenHeight * r1;
			snowflake.velocityX = -10 + 30 * r2;
			snowflake.velocityY = 0 - 20 * r1;

		}

		// growth is negative when r1 < 0.5, so those flakes shrink in render; r4 = 1 with r1 = 0.2
		// gives -0.03.
		snowflake.growth = 0.1f * r4 * (r1 - 0.5f);

		snowflake.velocityX *= 0.25f;
		snowflake.velocityY *= 0.25f;

		// alpha lies in [0.21, 0.7) and is later divided by the streak factor in render.
		snowflake.alpha = (0.3f + 0.7f * r5) * 0.7f;
		snowflake.targetAlpha = 1.0f;
	}

	@Override
	public void render() {
		// scheduler.tick runs before anything in this frame reads scrollPosition.
		frameLimiter.tick();

		frameCount++;

		scheduler.tick();
		com.badlogic.gdx.Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		com.badlogic.gdx.Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		com.badlogic.gdx.Gdx.gl.glEnable(GL20.GL_BLEND);
		com.badlogic.gdx.Gdx.gl.glBlendFunc(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);

		batch.begin();

		Texture skyImage = layers[0];
		if (skyImage != null) {
			batch.setColor(brightness, brightness, brightness, 1F);
			batch.setAlpha(1f);

			// Layers are sized from a 1714×1280 reference fitted to the screen and then enlarged
			// by 1/0.75, which leaves room to pan.
			float scale = MathHelper.fitScale(1714, 1280, screenWidth, screenHeight, true) / 0.75f;

			float yScale = screenHeight / 1280f;
			int size = Math.round(skyImage.getWidth() * scale);
			int height = Math.round(skyImage.getHeight() * scale);
			// maxScroll is how far scroll may shift the nearest layer; a backdrop no wider than
			// the screen gives 0, which stops panning.
			float maxScroll = Math.max(0, (size - screenWidth) / 4 - 2);
			float xPos = (screenWidth - size) * 0.5f;
			float scroll;
			if (scrolling) {
				scroll = scrollPosition;
			} else {
				scroll = 0;
			}
			// Each layer multiplies scroll × maxScroll by its own factor: sky 0.14, middle 0.69,
			// both front halves 0.93 and layers[4] 1.0. With scroll 1 and maxScroll 100 they shift
			// 14, 69, 93 and 100 pixels.
			batch.draw(layers[0], scroll * maxScroll * 0.14f + xPos, screenHeight - height,
					size, height);
			batch.draw(layers[1], scroll * maxScroll * 0.69f + xPos, 83 * scale, layers[1].getWidth()
					* scale, layers[1].getHeight() * scale);

			batch.draw(layers[2], scroll * maxScroll * 0.93f + xPos, 0, layers[2].getWidth()
					* scale, layers[2].getHeight() * scale);
			// The right front half starts where the scaled left half ends, so the two stay joined.
			batch.draw(layers[3], scroll * maxScroll * 0.93f + xPos + layers[2].getWidth()
					* scale, 0, layers[3].getWidth() * scale, layers[3].getHeight() * scale);

			batch.draw(layers[4], scroll * maxScroll + xPos, 120 * scale, layers[4]
					.getWidth()
					* scale, layers[4].getHeight() * scale);
			// The star shares the sky's 0.14 factor, so it keeps its place against the sky; its
			// height comes from yScale on a 1280-pixel reference, not from scale.
			if (layers[5] != null)
				batch.draw(layers[5],
						scroll * maxScroll * 0.14f + xPos + 740f * scale,
						+780f * yScale,
						layers[5].getWidth()
								* scale, layers[5].getHeight() * scale);
		}

		int terrainSizeX = terrainX.length;
		int terrainSizeY = terrainX[0].length;
		// Each scale maps the full screen onto half the grid, so on-screen flakes sample half of
		// the wind field at a time.
		float terrainScaleX = 0.5f * terrainSizeX / screenWidth;
		float terrainScaleY = 0.5f * terrainSizeY / screenHeight;

		// the sampling window drifts slowly across the wind field
		float terrainXOffset = (float) (0.5f * terrainSizeX / 2 + Math
				.cos(System.currentTimeMillis() * 0.3 * 0.00132) * terrainSizeX
				* 0.2f);
		// The X offset swings between 0.05 and 0.45 of the grid width with a period near 15.9 s;
		// this Y offset swings between 0.06 and 0.44 of the grid height, period near 24.5 s.
		float terrainYOffset = (float) (terrainSizeY * Math.sin(System
				.currentTimeMillis()
				* 0.3 * 0.000854 + 0.1234)
				* 0.19f + 0.5f * terrainSizeY / 2);

		// Flakes share a blue-leaning tint at 0.6 alpha; setAlpha below changes per flake.
		batch.setColor(brightness * 0.7f, brightness * 0.8f, brightness * 1f, 0.6f);
		float sway = sway();
		float swaySq = sway * sway;
		int visibleParticles = 0;
		for (int i = 0, l = flakes.length; i < l; i++) {

			Snowflake flake = flakes[i];

			float x = flake.x;
			float y = flake.y;

			if (x > 0 - flake.width * 0.5f && x < screenWidth + flake.width * 0.5f&& y > 0 - flake.height * 0.5f
					&& y < screenHeight + flake.height * 0.5f) {
				visibleParticles++;
			}
			int xTerrainPos = (int) (x * terrainScaleX + terrainXOffset);
			int yTerrainPos = (int) (y * terrainScaleY + terrainYOffset);
			// A negative x index is shifted up by length − 1.
			if (xTerrainPos < 0)
				xTerrainPos += terrainX.length - 1;
			// A y index past the end reflects back: with 64 rows, index 66 becomes 61.
			if (yTerrainPos > terrainX[0].length - 1) {
				yTerrainPos = terrainX[0].length * 2 - 1 - yTerrainPos;
			}
			// A flake past any of these four limits is respawned and is neither moved nor drawn
			// this frame.
			if (x < left - screenWidth) {

				resetParticle(flake);

			} else {
				if (x >= right) {
					resetParticle(flake);

				} else {
					if (y >= top + screenHeight) {
						resetParticle(flake);

					} else {
						if (y < bottom) {

							resetParticle(flake);

						} else {
							// The step is the stored velocity plus a sway-squared drift of 60
							// sideways and -20 vertically, then scaled by size, so bigger flakes
							// move faster; it is applied per frame, not per second.
							float vxt = flake.velocityX + 60 * swaySq;
							float vyt = flake.velocityY + -20 * swaySq;

							vxt *= flake.size;
							vyt *= flake.size;

							// Grid wind changes the stored velocity after vxt and vyt are taken,
							// so it first shows in the next frame's step.
							flake.velocityX += 800 * terrainX[xTerrainPos][yTerrainPos]
									* swaySq * flake.size;
							flake.velocityY += 800 * terrainY[xTerrainPos][yTerrainPos]
									* swaySq * flake.size;

							flake.x += vxt;
							flake.y += vyt;

							// A flake with growth 0.05 gains 0.00003 per frame, or 0.03 over 1000
							// frames.
							flake.size += flake.growth * 0.0006f;

							float speedLength = (float) Math.sqrt(vxt * vxt
									+ vyt * vyt);
							// inverseSpeed is infinite when speedLength is 0, which is why that
							// case takes the drawRotated branch below.
							float inverseSpeed = 1.0f / speedLength;
							// Fast flakes stretch along their motion and fade by the same factor,
							// never less than 1: speed 40 at size 1 gives 2, so double length and
							// half alpha.
							float sizeAbsolute = 0.05f * speedLength / flake.size;
							if (sizeAbsolute < 1.0f)
								sizeAbsolute = 1.0f;
							float alpha = flake.alpha / sizeAbsolute;
							batch.setAlpha(alpha);

							if (speedLength != 0)
								batch.drawAligned(flake, flake.x - flake.originX, flake.y
										- flake.originY, flake.originX, flake.originY, flake.width,
										flake.height, sizeAbsolute * (flake.size * 0.5f)
												* 0.6f, flake.size * 0.5f, vxt
												* inverseSpeed, vyt
												* inverseSpeed);
							else
								batch.drawRotated(flake, flake.x - flake.originX, flake.y
										- flake.originY, flake.originX, flake.originY, flake.width,
										flake.height, sizeAbsolute * (flake.size * 0.5f)
												* 0.6f, flake.size * 0.5f, 0.0f);
						}
					}
				}
			}

		}
		if (overlay != null) {
			batch.setColor(0.75f, 0.75f, 0.75f, 0.75f);
			batch.draw(overlay, 0, 0, screenWidth, screenHeight);

		}
		batch.end();

		frameLimiter.sync();
	}

}
