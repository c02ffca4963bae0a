package com.galnorex.xmassnow;

import com.badlogic.gdx.c_2;
import com.badlogic.gdx.t;
import com.badlogic.gdx.utils.a_2;
import com.galnorex.motion.Scroller;
import com.galnorex.motion.SpringAnimation;
import com.galnorex.motion.TaskScheduler;
import com.galnorex.motion.TouchGestureDetector;

import java.util.Random;

public class BaseScene extends c_2 {

	// fields

	protected a_2 disposables;
	protected com.badlogic.gdx.graphics.f camera;
	protected TextureLoader frameLimiter;
	protected Random random;
	protected com.badlogic.gdx.graphics.g2d.a batch;
	protected Snowflake[] flakes;
	protected float[][] offsetX;
	protected float[][] offsetY;
	protected int minX, maxY, maxX, minY;
	protected int screenWidth;
	protected int screenHeight;
	protected float sizeScale;
	protected float aspectScale;
	protected float flowSpeed;
	protected TaskScheduler particleWorld;
	
	protected int flakeCount;
	
	private com.badlogic.gdx.p stage;
	
	protected t prefs;
	
	// constructor and methods

	public BaseScene(t prefs) {
		this.prefs = prefs;
	}
	
	@Override
	public void a() {
		
		random = new Random();
		
		// Everything added here is released in e().
		disposables = new a_2(false, 16);
		
		camera = new com.badlogic.gdx.graphics.f();

		frameLimiter = new TextureLoader(30.0);

		//---- Load Snowflakes -----------------------------------------------------------------------------------------
		com.badlogic.gdx.graphics.g2d.d atlasLoader = new com.badlogic.gdx.graphics.g2d.d("snowblobs.atlas");
		a_2 textures = atlasLoader.a();
		int textureCount = textures.b;
		// The atlas is released with the other disposables in e(), so the flake regions taken from
		// it belong to this scene.
		disposables.a(atlasLoader);
		flakes = new Snowflake[flakeCount];
		for (int i=0; i<flakes.length; i++) {
			// nextFloat is below 1, so the index stays within 0..textureCount-1.
			int index = (int) (random.nextFloat() * textureCount);
			flakes[i] = new Snowflake(i, (com.badlogic.gdx.graphics.g2d.j) textures.a(index)); 
		}

		particleWorld = new TaskScheduler();

		SnowFlowListener behaviour = new SnowFlowListener(this, new SpringAnimation(20, 1));
		particleWorld.add(behaviour);
		
		Scroller listener = new Scroller(particleWorld);
		listener.setMode(1);
		listener.setHardFlingThreshold(Float.NaN);
		listener.scale(0.6f);
		listener.scaleFlingStiffness(5f);
		// The scroll position is limited to -2..2. SnowTouchListener passes it to the spring as
		// the target flow speed.
		listener.setBounds(-2f, 2f);
		listener.setOverscrollDistance(0);
		listener.setSnapEnabled(true);
		listener.addListener(new SnowTouchListener(this, behaviour));
		
		TouchGestureDetector detector = new TouchGestureDetector();
		// Only horizontal gestures drive the snow.
		detector.setVerticalEnabled(false);
		detector.addListener(listener);
		
		stage = new com.badlogic.gdx.p();
		stage.a(detector);
		
		// Input is registered last, so events only arrive once the scheduler and listeners exist.
		com.badlogic.gdx.h.a.c().a(stage);
	}

	@Override
	public void a(int width, int height) {
		// Rebuilds only when the size changes. The first call always rebuilds because both fields
		// start at 0, unless a reported size is 0.
		if (width != screenWidth || height != screenHeight) {
			// The old batch is released before it is replaced, so resizing does not leak it.
			if (batch != null) {
				batch.c();
				batch = null;
			}
			batch = new com.badlogic.gdx.graphics.g2d.a();

			// --------------------------------------------------------
			// Setup Noise Fields
			// --------------------------------------------------------

			buildNoiseFields();
			
			// --------------------------------------------
			// Factor in the aspect ratio, as this affects our layout
			// --------------------------------------------

			aspectScale = Math.min(1f, 0.66666667f / ((float) width / height));
			
			screenWidth = com.badlogic.gdx.h.b.a();
			screenHeight = com.badlogic.gdx.h.b.b();
			
			sizeScale = (float) Math.sqrt(screenWidth * screenHeight / (1920.0f * 1080.0f));

			minX = -Math.round(screenWidth * 0.02f);
			maxX = Math.round(screenWidth * 1.02f);
			maxY =  Math.round(screenHeight * 1.02f);
			minY = -Math.round(screenHeight * 0.02f);
			
			// The margin is 2% of the shorter side, so flakes can leave the screen entirely. For
			// 1920 x 1080 it is 22 px.
			int maxFlakeWidth = Math.round(Math.min(screenWidth, screenHeight) * 0.02f);
			
			minX = -maxFlakeWidth;
			maxX = screenWidth + maxFlakeWidth;
			maxY = screenHeight + maxFlakeWidth;
			minY = -maxFlakeWidth;		
		}
	}

	@Override
	public void b() {
	}

	@Override
	public void e() {
		if (batch != null) {
			batch.c();
			batch = null;
		}
		// Null entries are skipped. The list is cleared afterwards, so a second call releases
		// nothing twice.
		for (int i=0; i<disposables.b; i++) {
			com.badlogic.gdx.utils.e item = (com.badlogic.gdx.utils.e) disposables.a(i);
			if (item != null) 
				item.c();
		}
		disposables.b();
	}
	
	protected void buildNoiseFields() {
		// A new seed on each rebuild makes the flow fields change after every resize.
		long seed = random.nextLong();
		// Two octaves, with frequencies 1 and 0.5 and weights 0.25 and 0.5.
		OctaveNoise noise = new OctaveNoise(0, 2, 0.5, seed);
		float[][] amtX = new float[64][64];
		offsetX = new float[64][64];
		offsetY = new float[64][64];
		float N1, N2, sum, min, max;
		sum = 0f;
		min = Float.POSITIVE_INFINITY;
		max = Float.NEGATIVE_INFINITY;
		for (int y=0; y<64; y++) for (int x=0; x<64; x++) {
			N1 = (float) noise.sample(x, y);
			amtX[x][y] = N1;
			offsetX[x][y] = N1 * 0.03f;
			// Sampling 500 cells away keeps the Y field from mirroring the X field.
			N2 = (float) noise.sample(x + 500, y + 500);
			offsetY[x][y] = N2 * 0.03f;
			sum += N2;
			if (N2 < min) min = N2;
			if (N2 > max) max = N2;
		}
	}
}
