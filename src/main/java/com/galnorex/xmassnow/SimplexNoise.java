package com.galnorex.xmassnow;

import java.util.Random;

/**
 * Simplex Noise over a 2D planar surface, using a seeded permutation table.
 */

public class SimplexNoise {
	
	/**
	 * A seed equal to this is replaced by a fresh random seed, so such generators differ on every
	 * construction.
	 */
	public static int randomSeedSentinel = 0;
	
	/**
	 * Number of random pair swaps. A pair may repeat or pick the same slot twice, which leaves
	 * that entry in place.
	 */
	private static int shuffleCount = 400;
	
	/** Gradient vectors for 3D noise sampling */
	private static Grad grad3[] = {new Grad(1,1,0), new Grad(-1,1,0), new Grad(1,-1,0), new Grad(-1,-1,0), 
									new Grad(1,0,1), new Grad(-1,0,1), new Grad(1,0,-1), new Grad(-1,0,-1), 
									new Grad(0,1,1), new Grad(0,-1,1), new Grad(0,1,-1), new Grad(0,-1,-1)};
	
	/** Gradient vectors for 4D noise sampling */
	private static Grad grad4[] = {new Grad(0,1,1,1), new Grad(0,1,1,-1), new Grad(0,1,-1,1), new Grad(0,1,-1,-1), 
									new Grad(0,-1,1,1), new Grad(0,-1,1,-1), new Grad(0,-1,-1,1), new Grad(0,-1,-1,-1), 
									new Grad(1,0,1,1), new Grad(1,0,1,-1), new Grad(1,0,-1,1), new Grad(1,0,-1,-1), 
									new Grad(-1,0,1,1), new Grad(-1,0,1,-1), new Grad(-1,0,-1,1), new Grad(-1,0,-1,-1), 
									new Grad(1,1,0,1), new Grad(1,1,0,-1), new Grad(1,-1,0,1), new Grad(1,-1,0,-1), 
									new Grad(-1,1,0,1), new Grad(-1,1,0,-1), new Grad(-1,-1,0,1), new Grad(-1,-1,0,-1), 
									new Grad(1,1,1,0), new Grad(1,1,-1,0), new Grad(1,-1,1,0), new Grad(1,-1,-1,0), 
									new Grad(-1,1,1,0), new Grad(-1,1,-1,0), new Grad(-1,-1,1,0), new Grad(-1,-1,-1,0)};

	/** Permutation table */
	private static short permTemplate[] = {151,160,137,91,90,15,
           131,13,201,95,96,53,194,233,7,225,140,36,103,30,69,142,8,99,37,240,21,10,23,
           190, 6,148,247,120,234,75,0,26,197,62,94,252,219,203,117,35,11,32,57,177,33,
           88,237,149,56,87,174,20,125,136,171,168, 68,175,74,165,71,134,139,48,27,166,
           77,146,158,231,83,111,229,122,60,211,133,230,220,105,92,41,55,46,245,40,244,
           102,143,54, 65,25,63,161, 1,216,80,73,209,76,132,187,208, 89,18,169,200,196,
           135,130,116,188,159,86,164,100,109,198,173,186, 3,64,52,217,226,250,124,123,
           5,202,38,147,118,126,255,82,85,212,207,206,59,227,47,16,58,17,182,189,28,42,
           223,183,170,213,119,248,152, 2,44,154,163, 70,221,153,101,155,167, 43,172,9,
           129,22,39,253, 19,98,108,110,79,113,224,232,178,185, 112,104,218,246,97,228,
           251,34,242,193,238,210,144,12,191,179,162,241, 81,51,145,235,249,14,239,107,
           49,192,214, 31,181,199,106,157,184, 84,204,176,115,121,50,45,127, 4,150,254,
           138,236,205,93,222,114,67,29,24,72,243,141,128,195,78,66,215,61,156,180
	};
	
	/** Permutation tables */
	private short perm[];
	/**
	 * Doubled to 512 so lookups never need a second wrap. ii + i1 + permExtended[jj + j1] is at
	 * most 255 + 1 + 255 = 511.
	 */
	private short permExtended[];
	/**
	 * Precomputed gradient index in 0..11, one per grad3 entry.
	 */
	private short permMod12[];
	
	/**
	 * F2 = (sqrt(3) - 1) / 2, about 0.366, and G2 = (3 - sqrt(3)) / 6, about 0.211.
	 */
	private static final double skew2D = 0.5 * (Math.sqrt(3.0) - 1.0);
	private static final double unskew2D = (3.0 - Math.sqrt(3.0)) / 6.0;
	
	private static final double skew4D = (Math.sqrt(5.0) - 1.0) / 4.0;
	private static final double unskew4D = (5.0 - Math.sqrt(5.0)) / 20.0;

	/**
	 * Construct the SimplexNoise generator
	 * @param seed The random number generator seed value
	 */
	public SimplexNoise(int seed) {
		
		perm = new short[permTemplate.length];
		permExtended = new short[512];
		permMod12 = new short[512];
		
		// Duplicate the contents of the permutation template
		perm = (short[]) permTemplate.clone();
		
		// If the default seed (0) is used, choose a random seed value
		if (seed == randomSeedSentinel) {
			seed = new Random().nextInt();
		}
		// Shuffle the permutation table using the seed
		Random seeder = new Random(seed);
		// The same seed always gives the same shuffled table, so the noise can be reproduced.
		for (int i=0; i<shuffleCount; i++) {
			int x = seeder.nextInt(perm.length);
			int y = seeder.nextInt(perm.length);
			short temp = perm[x];
	        perm[x] = perm[y];
	        perm[y] = temp;
		}
		
		for(int i = 0; i < 512; i++) {
			// perm needs at least 256 entries, because every index is masked to 0..255.
			permExtended[i] = perm[i & 0xff];
			permMod12[i] = (short) (permExtended[i] % 12);
		}
	}
	
	/**
	 * Dot product of utility gradient vector and stored vector
	 * @param g The gradient vector to process
	 * @param x X component
	 * @param y Y component
	 */
	private static double dot(Grad g, double x, double y) {
        return g.x * x + g.y * y; 
    }
	
	/**
     * Fast floor of a double
     */
    private static int fastFloor(double x) {
        // A cast truncates toward zero, so negative fractions need one less: -1.5 casts to -1 and
        // returns -2. Exact values such as -2.0 stay -2.
        int xi = (int)x;
        return x<xi ? xi-1 : xi;
    }
 
    /**
     * 2D simplex noise
     * 
     * @param xin X Coordinate of the noise sampler
     * @param yin Y coordinate of the noise sampler
     * 
     * @return Floating-point noise value between (-1,1)
     */
    public double noise(double xin, double yin) {
    	
    	double x0, y0, x1, y1, x2, y2; 
    	
        // Skew the input space to determine which simplex cell we're in
        final double s = (xin + yin) * skew2D; // Hairy factor for 2D
        final int i = fastFloor(xin + s);
        final int j = fastFloor(yin + s);
        final double t = (i + j) * unskew2D;
 
        // Unskew the cell origin back to (x,y) space
        final double X0 = i - t; 
        final double Y0 = j - t;
 
        // The x,y distances from the cell origin
        x0 = xin - X0;
        y0 = yin - Y0;
 
        // Ties where x0 == y0 take the second triangle and step along j first.
        final int i1, j1; 
        
        // For the 2D case, the simplex shape is an equilateral triangle.
          if (x0 > y0) {i1 = 1; j1 = 0;} else {i1 = 0; j1 = 1;} // Lower triangle, XY order
        
        // A step of (1,0) in (i,j) means a step of (1-c,-c) in (x,y), and
        // a step of (0,1) in (i,j) means a step of (-c,1-c) in (x,y), where
        // c = (3-sqrt(3))/6
 
        x1 = x0 - i1 + unskew2D;            // Offsets for middle corner in (x,y) unskewed coords
        y1 = y0 - j1 + unskew2D;
        x2 = x0 - 1.0 + 2.0 * unskew2D;     // Offsets for last corner in (x,y) unskewed coords
        y2 = y0 - 1.0 + 2.0 * unskew2D;
 
        // The mask also wraps negative cells, for example -1 & 0xff = 255, so the noise tiles
        // every 256 cells.
        final int ii = i & 0xff;
        final int jj = j & 0xff;
        
        // Calculate the contribution from the 3 corners
 
        final short gi0 = permMod12[ii + permExtended[jj]];
        final short gi1 = permMod12[ii + i1 + permExtended[jj + j1]];
        final short gi2 = permMod12[ii + 1 + permExtended[jj + 1]];
 
        // A corner contributes only while its squared distance is below 0.5. Farther away it adds
        // exactly zero.
        double t0 = 0.5 - x0 * x0-y0 * y0;
        final double n0;
        
        if(t0 < 0.0) {
        	n0 = 0.0;
        }
        else {
        	// Raising the weight to the fourth power gives (0.5 - r^2)^4, which fades smoothly to
        	// zero at the radius edge.
        	t0 *= t0; 
        	n0 = t0 * t0 * dot(grad3[gi0], x0, y0); 
        }
        
        double t1 = 0.5 - x1*x1-y1*y1;
        final double n1;
        
        if(t1<0.0) n1=0.0; 
        else {
        	t1 *= t1; 
        	n1 = t1 * t1 * dot(grad3[gi1 ], x1, y1); 
        }
      
        double t2 = 0.5 - x2 * x2 - y2 * y2;
        final double n2;
        
        if(t2 < 0.0) {
        	n2 = 0.0;
        }
        else {
        	t2 *= t2; 
        	n2 = t2 * t2 * dot(grad3[gi2], x2, y2);
        }
 
        // Scales the sum of the three corners to roughly -1..1.
        return 70.0 * (n0 + n1 + n2);
    }

	/** A gradient vector of three or four components. */
	private static class Grad {
		double x, y, z, w;

		Grad(double x, double y, double z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}

		Grad(double x, double y, double z, double w) {
			this(x, y, z);
			this.w = w;
		}
	}
}
