/*
 * Draws a sky image, an optional moon and a vignette with snow falling over them, and lets
 * horizontal drags pan the sky. load reads settings under keyPrefix and creates the textures. It
 * then builds a TaskScheduler, a spring-backed MoonWindListener, a Scroller and a
 * TouchGestureDetector: drags reach the scroller, its MoonBodyListener retargets the spring, and
 * the wind listener copies the spring value into scrollPosition, which render uses to shift the
 * sky. Flakes move and respawn as in the forest scene but with other spawn ranges, drift and wind
 * strength. getScreenshot reads the framebuffer back into a Pixmap.
 */
package com.galnorex.xmassnow;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.TimeUtils;
import com.galnorex.motion.Scroller;
import com.galnorex.motion.SpringAnimation;
import com.galnorex.motion.TaskScheduler;
import com.galnorex.motion.TouchGestureDetector;

import java.io.IOException;
import java.nio.ByteBuffer;

public class MoonSnow extends BaseScene {
	private Texture sky;
	private Texture moon;
	private Texture vignette;
	private float moonSize;
	private boolean scrolling;
	private float brightness;
    private int frameCount;
	float sizeSum;
	int particleCount;

	/** Settings keys start with this: Moon or Mountains. */
	private final String keyPrefix;
	private final String skyPath;
	private final boolean hasMoon;

	/**
	 * Uses the Moon settings and moon/sky.jpg with the moon enabled.
	 */
	public MoonSnow(Preferences prefs) {

		this(prefs, "Moon", "moon/sky.jpg", true);
	}

	/**
	 * A scene drawn like the moon scene over the sky image at skyPath, reading its settings under
	 * keyPrefix; without hasMoon no moon is loaded or drawn.
	 */
	protected MoonSnow(Preferences prefs, String keyPrefix, String skyPath, boolean hasMoon) {
		super(prefs);
		this.keyPrefix = keyPrefix;
		this.skyPath = skyPath;
		this.hasMoon = hasMoon;
	}

	public static float lerp(float a, float b, float t) {
		return (b - a) * t + a;
	}

	private float sway() {
		return MathHelper.interpolate(0.3f, 1, (float) Math.abs(Math
				.sin(TimeUtils.nanoTime() * 2e-11)));
	}

	/**
	 * Reads a w×h block at (x, y) of the current framebuffer into a new RGBA8888 Pixmap and logs
	 * how long the read takes; the returned Pixmap belongs to the caller.
	 */
	public com.badlogic.gdx.graphics.Pixmap getScreenshot(int x, int y, int w,
			int h, boolean flipY) {
		// Pack alignment 1 keeps rows tightly packed at w × 4 bytes, which matches the Pixmap
		// buffer and the row arithmetic of the flip.
		com.badlogic.gdx.Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);
		com.badlogic.gdx.graphics.Pixmap pixmap = new com.badlogic.gdx.graphics.Pixmap(w,
				h, com.badlogic.gdx.graphics.Pixmap.Format.RGBA8888);
		ByteBuffer pixels = pixmap.getPixels();

		System.out.println("### [" + Thread.currentThread().getName() + "] "
				+ "Painter.getScreenshot(): Reading pixels RGBA...");
		long startTime = System.nanoTime();
		com.badlogic.gdx.Gdx.gl.glReadPixels(x, y, w, h, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixels);
		System.out.println("### [" + Thread.currentThread().getName() + "] "
				+ "Painter.getScreenshot(): Reading finished in "
				+ (System.nanoTime() - startTime) / 1000000 + " ms.");

		if (flipY) {
			int numBytesPerLine = w * 4;
			byte[] line = new byte[numBytesPerLine];
			byte[] otherLine = new byte[numBytesPerLine];
			// Swaps row i with row h − 1 − i across the top half: with h = 5, rows 0 and 4 swap,
			// rows 1 and 3 swap, and row 2 stays.
			for (int i = 0; i < h / 2; i++) {
				pixels.position(i * numBytesPerLine);
				pixels.get(line, 0, numBytesPerLine);
				pixels.position((h - i - 1) * numBytesPerLine);
				pixels.get(otherLine, 0, numBytesPerLine);
				pixels.position((h - i - 1) * numBytesPerLine);
				pixels.put(line);
				pixels.position(i * numBytesPerLine);
				pixels.put(otherLine);
			}
			// clear() sets position back to 0 and the limit to capacity after the relative get and
			// put calls moved them.
			pixels.clear();
		}

		return pixmap;
	}

	@Override
	public void load() {

		// Same counts as the forest scene (1→100, 2 default→250, 3→500, 4→1000, anything else→50),
		// read under keyPrefix.
		switch (prefs.getInteger(keyPrefix + "SnowAmount", 2)) {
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
		super.load();

		// The size key is always MoonMoonSize. The default 1 gives moonSize 2, while a stored 0 or
		// less keeps moonSize at 1 or below, so the moon is not loaded.
		moonSize = hasMoon ? 1 + prefs.getInteger("MoonMoonSize", 1) : 1;
		scrolling = prefs.getBoolean(keyPrefix + "Scrolling", true);
		// 0 gives 0.65, 1 gives 1.0, the default 2 gives 1.35.
		brightness = 0.65f + 0.7f * prefs.getInteger(keyPrefix + "Brightness", 2) / 2;

		sky = new Texture(skyPath);
		disposables.add(sky);
		// moon stays null unless moonSize exceeds 1, and render draws it only when it is not null.
		if (moonSize > 1) {

			moon = new Texture("moon/moon.jpg");
			disposables.add(moon);
		}
		vignette = new Texture("vignette.png");
		disposables.add(vignette);

		// A new scheduler replaces the one held before, and render ticks it each frame.
		scheduler = new TaskScheduler();
		// The wind controller is built first because MoonBodyListener needs it to retarget the
		// spring and re-register it.
		MoonWindListener windListener = new MoonWindListener(this,
				new SpringAnimation(20f, 1f));
		scheduler.add(windListener);
		Scroller scroller = new Scroller(scheduler);

		scroller.setMode(1);

		scroller.setHardFlingThreshold(Float.NaN);
		scroller.scale(0.6f);
		scroller.scaleFlingStiffness(5f);
		// The scroller's range is -2 to 2, and render multiplies the resulting scrollPosition by
		// maxScroll × 0.5.
		scroller.setBounds(-2, 2);
		scroller.setOverscrollDistance(0);
		scroller.setSnapEnabled(true);

		scroller.addListener(new MoonBodyListener(this, windListener));

		TouchGestureDetector gestureDetector;

		gestureDetector = new TouchGestureDetector();

		// Only horizontal gestures are passed on, matching the sideways pan.
		gestureDetector.setVerticalEnabled(false);

		gestureDetector.addListener(scroller);

		// The detector becomes the app's input processor, replacing any earlier one.
		com.badlogic.gdx.Gdx.app.getInput().setInputProcessor(gestureDetector);

		// Seeds flake positions for the current size; resize skips the work when the size is
		// unchanged.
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
			resetParticle(snowflake);
			snowflake.x = left + random.nextFloat() * (right - left);
			snowflake.y = top + random.nextFloat() * (bottom - top);
			// Starting velocityX is in [-20, 60) and velocityY in (-30, 10], each scaled by sway
			// once.
			snowflake.velocityX = (random.nextFloat() * 2f * 40f + -20f) * sway;
			snowflake.velocityY = (10.0f + random.nextFloat() * 2f * -20f) * sway;
		}
	}

	public void resetParticle(Snowflake snowflake) {
		float r1 = random.nextFloat();
		float r2 = random.nextFloat();

		float r4 = random.nextFloat();
		float r5 = random.nextFloat();
		float r6 = random.nextFloat();
		// Four random factors make big flakes rarer than in the forest scene; size spans 0.5 to
		// 4.5 times flakeScale.
		snowflake.size = (0.5f + r4 * r5 * r6 * 4.0f * random.nextFloat()) * flakeScale;

		sizeSum += snowflake.size;

		particleCount++;

		float w = 0.6f;
		float h = 0.25f;
		// 60% of flakes (r1 < 0.6) start at the left edge, with y moving from a quarter screen
		// height past top toward 0 as r2 rises, and velocityY from 10 down to -30 as r6 rises.
		if (r1 < w) {// left flex
			snowflake.x = left;
			float topv = top + h * screenHeight;
			float bottomV = 0 * screenHeight;
			snowflake.y = lerp(topv, bottomV, r2);
			snowflake.velocityX = 0 + 30 * r4;
			float topg = 10;
			snowflake.velocityY = topg - r6 * 40;

		} else {

			// bottom flex
			snowflake.x = lerp(left, 0.25f * screenWidth, r2);
			// Here r1 ≥ 0.6, so y lies 0.15 to 0.25 screen heights past top and velocityY between
			// -20 and -12.
			snowflake.y = top
					+ h * screenHeight * r1;
			snowflake.velocityX = -10 + 30 * r2;
			snowflake.velocityY = 0 - 20 * r1;

		}

		// growth is never negative, so these flakes only grow; r4 = 0.5 with r1 = 0.8 gives 0.008.
		snowflake.growth = 0.02f * r4 * r1;

		snowflake.velocityX *= 0.25f;
		snowflake.velocityY *= 0.25f;

		snowflake.alpha = (0.3f + 0.7f * r5) * 0.7f;
		snowflake.targetAlpha = 1.0f;
	}

	@Override
	public void render() {
		frameLimiter.tick();

		frameCount++;
		scheduler.tick();
		com.badlogic.gdx.Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		com.badlogic.gdx.Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		com.badlogic.gdx.Gdx.gl.glEnable(GL20.GL_BLEND);
		com.badlogic.gdx.Gdx.gl.glBlendFunc(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);

		batch.begin();

		if (sky != null) {
			batch.setColor(brightness, brightness, brightness, 1F);
			batch.setAlpha(1f);
			// The sky is fitted by its own texture size with no extra enlargement, so maxScroll is
			// 0 unless the fitted sky is wider than the screen.
			float scale = MathHelper.fitScale(sky.getWidth(), sky.getHeight(), screenWidth, screenHeight,
					true);

			// The moon's centre sits at (620, 820) in a 2276×1280 reference frame, scaled
			// separately on each axis.
			float xScale = screenWidth / 2276f;
			float yScale = screenHeight / 1280f;
			int size = Math.round(sky.getWidth() * scale);
			int height = Math.round(sky.getHeight() * scale);
			float maxScroll = Math.max(0, (size - screenWidth) / 4 - 2);
			float xPos = (screenWidth - size) * 0.5f;
			float scroll;
			if (scrolling) {
				scroll = scrollPosition;
			} else {
				scroll = 0;
			}
			// The sky shifts by half of scroll × maxScroll: scroll 2 with maxScroll 50 moves it 50
			// pixels.
			batch.draw(sky, scroll * maxScroll * 0.5f + xPos, screenHeight - height,
					size, height);
			batch.setColor(brightness, brightness, brightness, 0F);
			if (moon != null) {
				// With the default moonSize 2 and scale 0.5, the moon is drawn 122 × 127 pixels,
				// centred on its reference point.
				float moonW = 122 * scale * moonSize;
				float moonH = 127 * scale * moonSize;
				batch.draw(moon, 620 * xScale - moonW * 0.5f, 820 * yScale - moonH
						* 0.5f, moonW, moonH);
			}

		}

		int terrainSizeX = terrainX.length;
		int terrainSizeY = terrainX[0].length;
		float terrainScaleX = 0.5f * terrainSizeX / screenWidth;
		float terrainScaleY = 0.5f * terrainSizeY / screenHeight;

		// the sampling window drifts slowly across the wind field
		float terrainXOffset = (float) (0.5f * terrainSizeX / 2 + Math
				.cos(System.currentTimeMillis() * 0.3 * 0.00132) * terrainSizeX
				* 0.2f);
		float terrainYOffset = (float) (terrainSizeY * Math.sin(System
				.currentTimeMillis()
				* 0.3 * 0.000854 + 0.1234)
				* 0.19f + 0.5f * terrainSizeY / 2);

		// Flakes are tinted near white with a slight blue bias at 0.6 alpha.
		batch.setColor(brightness * 0.9f, brightness * 0.9f, brightness * 1f, 0.6f);
		float sway = sway();
		int visibleParticles = 0;
		for (int i = 0, l = flakes.length; i < l; i++) {

			Snowflake flake = flakes[i];

			float x = flake.x;
			float y = flake.y;

			if (x > 0 - flake.width * 0.5f&& x < screenWidth + flake.width * 0.5f
					&& y > 0 - flake.height * 0.5f&& y < screenHeight + flake.height * 0.5f) {
				visibleParticles++;
			}
			int xTerrainPos = (int) (x * terrainScaleX + terrainXOffset);
			int yTerrainPos = (int) (y * terrainScaleY + terrainYOffset);
			// Same index handling as the forest scene: negative x indices move up by length − 1,
			// and y indices past the end reflect back.
			if (xTerrainPos < 0)
				xTerrainPos += terrainX.length - 1;
			if (yTerrainPos > terrainX[0].length - 1) {
				yTerrainPos = terrainX[0].length * 2 - 1 - yTerrainPos;
			}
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
							// Drift adds 40 sideways and -20 vertically, scaled by sway squared;
							// the whole step is then scaled by size and applied per frame.
							float vxt = flake.velocityX + 40 * sway*sway;
							float vyt = flake.velocityY + -20 * sway*sway;

							vxt *= flake.size;
							vyt *= flake.size;

							// Grid wind here uses 600 and sway to the first power, and it changes
							// the stored velocity, so it shows in the next frame's step.
							flake.velocityX += 600 * terrainX[xTerrainPos][yTerrainPos]
									* sway * flake.size;
							flake.velocityY += 600 * terrainY[xTerrainPos][yTerrainPos]
									* sway * flake.size;

							flake.x += vxt;
							flake.y += vyt;

							// Growth scales with sway each frame: growth 0.008 at sway 0.5 adds
							// 0.004 per frame.
							flake.size += flake.growth * sway;

							float speedLength = (float) Math.sqrt(vxt * vxt
									+ vyt * vyt);
							// Infinite at zero speed, which is why that case takes the drawRotated
							// branch.
							float inverseSpeed = 1.0f / speedLength;
							// Faster flakes stretch and fade by the same factor, never below 1:
							// speed 20 at size 0.5 gives 2.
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
		if (vignette != null) {

			// The vignette is drawn last, over the sky and the flakes, across the whole screen.
			batch.setColor(1, 1, 1, 0.8f);
			batch.setAlpha(1);
			batch.draw(vignette, 0, 0, screenWidth, screenHeight);
		}
		batch.end();

		// Past 20,000,000 frames, every frame is read back and saved to local storage as a noise
		// PNG numbered frameCount − 200; at 60 frames per second that takes about 3.9 days.
		if (frameCount > 20000000) {
			// flipY is false here because the PNG writer is set to flip the rows instead.
			com.badlogic.gdx.graphics.Pixmap pm = getScreenshot(0, 0, screenWidth, screenHeight
					, false);

			PixmapIO.PNG png = new PixmapIO.PNG();
			{
				png.setFlipY(true);

				try {
					long startTime = System.nanoTime();
					png.write(com.badlogic.gdx.Gdx.files.local(String.format("noise%04d.png", frameCount - 200)), pm);
					System.out.println("### ["
							+ Thread.currentThread().getName() + "] "
							+ "Painter.getScreenshot(): Saving finished in "
							+ (System.nanoTime() - startTime) / 1000000 + " ms. "+String.format("noise%04d.png", frameCount - 200));
				} catch (IOException e) {
					// A failed write is printed and the frame goes on.
					e.printStackTrace();
				}
			}

		}

		frameLimiter.sync();
	}

}
