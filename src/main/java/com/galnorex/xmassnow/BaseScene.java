/*
 * Holds the shared setup for a snowfall scene. load() must run before resize() or dispose(),
 * because it creates random and disposables. load() gives each flake a random atlas region and
 * routes horizontal drags through a scroller to a spring whose position becomes scrollPosition.
 * resize() rebuilds the batch, the noise fields and the off-screen bounds. dispose() releases the
 * batch and every registered disposable.
 */
package com.galnorex.xmassnow;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.galnorex.motion.Scroller;
import com.galnorex.motion.SpringAnimation;
import com.galnorex.motion.TaskScheduler;
import com.galnorex.motion.TouchGestureDetector;

import java.util.Random;

public class BaseScene extends ApplicationAdapter {

	// fields

	protected Array disposables;
	protected OrthographicCamera camera;
	protected TextureLoader frameLimiter;
	protected Random random;
	protected SnowBatch batch;
	protected Snowflake[] flakes;
	protected float[][] terrainX;
	protected float[][] terrainY;
	protected int left, top, right, bottom;
	protected int screenWidth;
	protected int screenHeight;
	protected float flakeScale;
	protected float aspectScale;
	protected float scrollPosition;
	protected TaskScheduler scheduler;
	
	protected int flakeCount;
	
	private InputMultiplexer inputs;
	
	protected Preferences prefs;
	
	// constructor and methods

	public BaseScene(Preferences prefs) {
		this.prefs = prefs;
	}
	
	public void load() {
		
		random = new Random();
		
		// Everything added here is released in dispose().
		disposables = new Array(false, 16);
		
		camera = new OrthographicCamera();

		// Frame limiter for 30 fps, which makes one frame round(1e9 / 30) = 33,333,333 ns.
		frameLimiter = new TextureLoader(30.0);

		//---- Load Snowflakes -----------------------------------------------------------------------------------------
		TextureAtlas atlas = new TextureAtlas("snowblobs.atlas");
		Array textures = atlas.getRegions();
		int textureCount = textures.size;
		// The atlas is released with the other disposables in dispose(), so the flake regions taken from
		// it belong to this scene.
		disposables.add(atlas);
		// flakeCount must be set before load(); at 0 the array is empty.
		flakes = new Snowflake[flakeCount];
		for (int i=0; i<flakes.length; i++) {
			// nextFloat() is below 1, so the index stays below textureCount: with 5 regions, 0.99
			// gives 4.95, which truncates to 4.
			int index = (int) (random.nextFloat() * textureCount);
			flakes[i] = new Snowflake(i, (TextureRegion) textures.get(index)); 
		}

		scheduler = new TaskScheduler();

		SnowFlowListener flow = new SnowFlowListener(this, new SpringAnimation(20, 1));
		// The touch listener below removes and re-adds this spring on each update and retargets it
		// on each step.
		scheduler.add(flow);
		
		Scroller scroller = new Scroller(scheduler);
		scroller.setMode(1);
		scroller.setHardFlingThreshold(Float.NaN);
		scroller.scale(0.6f);
		scroller.scaleFlingStiffness(5f);
		scroller.setBounds(-2f, 2f);
		scroller.setOverscrollDistance(0);
		scroller.setSnapEnabled(true);
		scroller.addListener(new SnowTouchListener(this, flow));
		
		TouchGestureDetector detector = new TouchGestureDetector();
		detector.setVerticalEnabled(false);
		detector.addListener(scroller);
		
		inputs = new InputMultiplexer();
		inputs.addProcessor(detector);
		
		// Replaces any input processor installed before.
		Gdx.app.getInput().setInputProcessor(inputs);
	}

	@Override
	public void resize(int width, int height) {
		// Rebuilds only when the size changes; screenWidth starts at 0, so the first non-zero size
		// always rebuilds.
		if (width != screenWidth || height != screenHeight) {
			if (batch != null) {
				batch.dispose();
				batch = null;
			}
			batch = new SnowBatch();

			// --------------------------------------------------------
			// Setup Noise Fields
			// --------------------------------------------------------

			buildNoiseFields();
			
			// --------------------------------------------
			// Factor in the aspect ratio, as this affects our layout
			// --------------------------------------------

			aspectScale = Math.min(1f, 0.66666667f / ((float) width / height));
			
			screenWidth = Gdx.graphics.getWidth();
			screenHeight = Gdx.graphics.getHeight();
			
			// Area ratio to 1920 x 1080: 1280 x 720 gives sqrt(0.444) = 0.667.
			flakeScale = (float) Math.sqrt(screenWidth * screenHeight / (1920.0f * 1080.0f));

			left = -Math.round(screenWidth * 0.02f);
			right = Math.round(screenWidth * 1.02f);
			top =  Math.round(screenHeight * 1.02f);
			bottom = -Math.round(screenHeight * 0.02f);
			
			// A margin of 2% of the shorter side sets the bounds just outside the screen; a 1080
			// px side gives 21.6, rounded to 22.
			int maxFlakeWidth = Math.round(Math.min(screenWidth, screenHeight) * 0.02f);
			
			left = -maxFlakeWidth;
			right = screenWidth + maxFlakeWidth;
			top = screenHeight + maxFlakeWidth;
			bottom = -maxFlakeWidth;		
		}
	}

	@Override
	public void render() {
	}

	@Override
	public void dispose() {
		// The batch is kept out of disposables because resize() replaces it, so it is released
		// here.
		if (batch != null) {
			batch.dispose();
			batch = null;
		}
		for (int i=0; i<disposables.size; i++) {
			Disposable item = (Disposable) disposables.get(i);
			if (item != null) 
				item.dispose();
		}
		// Clearing stops a later dispose() from releasing the same items again.
		disposables.clear();
	}
	
	/**
	 * Both 64 x 64 fields come from one two-octave noise, with frequencies 1 and 0.5. Y samples
	 * 500 cells away so it differs from X, and both are scaled by 0.03.
	 */
	protected void buildNoiseFields() {
		long seed = random.nextLong();
		OctaveNoise noise = new OctaveNoise(0, 2, 0.5, seed);
		float[][] amtX = new float[64][64];
		terrainX = new float[64][64];
		terrainY = new float[64][64];
		float noiseX, noiseY, sum, min, max;
		sum = 0f;
		min = Float.POSITIVE_INFINITY;
		max = Float.NEGATIVE_INFINITY;
		for (int y=0; y<64; y++) for (int x=0; x<64; x++) {
			noiseX = (float) noise.sample(x, y);
			amtX[x][y] = noiseX;
			terrainX[x][y] = noiseX * 0.03f;
			noiseY = (float) noise.sample(x + 500, y + 500);
			terrainY[x][y] = noiseY * 0.03f;
			sum += noiseY;
			if (noiseY < min) min = noiseY;
			if (noiseY > max) max = noiseY;
		}
	}
}
