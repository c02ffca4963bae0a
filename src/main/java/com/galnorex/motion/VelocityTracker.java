/*
 * Estimates pointer velocity from up to ten recent movement samples, each holding a position
 * change and the nanoseconds since the previous event. start clears the samples for a new touch.
 */
package com.galnorex.motion;

class VelocityTracker {
	int maxSamples = 10;

	float lastX;
	float lastY;

	long lastTime;

	int sampleCount;

	float[] xSamples = new float[maxSamples];
	float[] ySamples = new float[maxSamples];
	long[] timeSamples = new long[maxSamples];

	float deltaX, deltaY;

	private float averageOf(float[] array, int size) {
		float sum = 0;
		int n = Math.min(maxSamples, size);
		for (int i = 0; i < n; i++) 
			sum += array[i];
		return sum / n;
	}

	private long averageOfTimes(long[] array, int size) {
		long sum = 0;
		int n = Math.min(maxSamples, size);
		for (int i = 0; i < n; i++) 
			sum += array[i];
		return n == 0 ? 0 : sum / n;
	}

	/**
	 * Divides the average displacement by the average interval: samples of 5 px over 16,000,000 ns
	 * each give 5 / 0.016 = 312.5 px per second. With no samples, the time is zero and the result
	 * stays 0.
	 */
	public float getVelocityX() {
		float velocityX = 0;
		float timeSeconds = averageOfTimes(timeSamples, sampleCount) / 1000000000.0f;
		if (timeSeconds != 0) velocityX = averageOf(xSamples, sampleCount) / timeSeconds;
		return velocityX;
	}

	public void start(float x, float y, long time) {
		this.lastX = x;
		this.lastY = y;
		
		deltaX = 0;
		deltaY = 0;
		sampleCount = 0;
		
		for ( int i = 0; i<maxSamples; i++ ) {
			xSamples[i] = 0;
			ySamples[i] = 0;
			timeSamples[i] = 0;
		}
		
		this.lastTime = time ;
	}

	public float getVelocityY() {
		float velocityY = 0;
		float timeSeconds = averageOfTimes(timeSamples, sampleCount) / 1000000000.0f;
		if (timeSeconds != 0) velocityY = averageOf(ySamples, sampleCount) / timeSeconds;
		return velocityY;
	}

	public void addSample(float x, float y, long time) {
		deltaX = x - lastX;
		deltaY = y - lastY;
		lastX = x;
		lastY = y;

		long delta = time - lastTime;
		lastTime = time;

		// The index wraps at maxSamples, so the eleventh sample overwrites the first.
		int index = sampleCount % maxSamples;
		xSamples[index] = deltaX;
		ySamples[index] = deltaY;
		timeSamples[index] = delta;
		sampleCount++;
	}
	
}
