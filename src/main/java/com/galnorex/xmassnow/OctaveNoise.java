/*
 * Sums seeded simplex octaves; each octave halves the frequency, and its amplitude is persistence
 * raised to the octaves remaining.
 */
package com.galnorex.xmassnow;

import java.util.Random;

public class OctaveNoise {

	private SimplexNoise[] octaves;
	private double[] frequencies;
	private double[] amplitudes;
	
	public OctaveNoise(int min, int max, double persistence, long seed) {
		
		int size = max - min;
		octaves = new SimplexNoise[size];
		frequencies = new double[size];
		amplitudes = new double[size];
		
		Random rand;
		// Long.MIN_VALUE asks for an unseeded generator.
		if (seed != Long.MIN_VALUE) rand = new Random(seed);
		else rand = new Random();
		
		for (int i=0; i<size; i++) {

			octaves[i] = new SimplexNoise(rand.nextInt());
	        frequencies[i] = 1.0 / Math.pow(2, min + i);
	        // With two octaves and persistence 0.5, frequency 1 gets 0.25 and frequency 0.5 gets
	        // 0.5.
	        amplitudes[i] = Math.pow(persistence, octaves.length - i);
		}
	}
	
	public double sample(double x, double y) {
		
		double outVal = 0.0;
		
		for (int i=0; i<octaves.length; i++) {
			outVal += octaves[i].noise((frequencies[i] * x), (frequencies[i] * y)) * amplitudes[i];
		}
		
		return outVal;
	}
}
