package com.galnorex.xmassnow;

import com.badlogic.gdx.utils.TimeUtils;

public class TextureLoader {

	private long now;
	private long startTime = TimeUtils.nanoTime();
	private long frameDuration;
	private long lastTime;
	private long nextFrameTime;
	
	public TextureLoader(double fps) {
		this.frameDuration = Math.round(1000000000.0 / fps);
		this.lastTime = -1;
		this.nextFrameTime = -1;
	}
	
	public void tick() {
		//---- Get System Time -----------------------------------------------------------------------------------------
		this.now = TimeUtils.nanoTime();
		if (this.nextFrameTime == -1) {
			this.nextFrameTime = now;
		}
		// Each tick moves the deadline on by one frame, about 33.3 ms at 30 fps. The first tick
		// anchors it to the current time.
		this.nextFrameTime += frameDuration;
	}
	
	public void sync() {
			
		// Sleeps in 1 ms steps until 15.67 ms before the deadline, that is deadline - 16.67 ms + 1
		// ms.
		if (TimeUtils.nanoTime() < nextFrameTime - 16666666L + 1000000L) {
			while (TimeUtils.nanoTime() < nextFrameTime - 16666666L + 1000000L) {
				try {
					Thread.sleep(1);
				} 
				catch (InterruptedException e) {
					e.printStackTrace();
					Thread.currentThread().interrupt();
					return;
				}
			}
		} 
		else if (TimeUtils.nanoTime() > nextFrameTime + 16666666L) {
			// fell too far behind: resynchronise to the last tick
			nextFrameTime = this.now;
		}
	}
}
