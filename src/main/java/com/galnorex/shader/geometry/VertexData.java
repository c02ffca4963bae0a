package com.galnorex.shader.geometry;

/**
 * One unit quad centred on the origin, in triangle-strip order: bottom left, bottom right, top
 * left, top right. Texture v runs from 0 at the top to 1 at the bottom.
 */
public final class VertexData {
	public static final float[] quadPositions = {
		-0.5f, -0.5f, 0f,
		 0.5f, -0.5f, 0f,
		-0.5f,  0.5f, 0f,
		 0.5f,  0.5f, 0f,
	};

	public static final float[] quadTexCoords = {
		0f, 1f,
		1f, 1f,
		0f, 0f,
		1f, 0f,
	};

	public static final float[] quadColors = {
		1f, 1f, 1f, 1f,
		1f, 1f, 1f, 1f,
		1f, 1f, 1f, 1f,
		1f, 1f, 1f, 1f,
	};

	/**
	 * Drawn as a triangle strip, these four indices give the two triangles (0, 1, 2) and (1, 2,
	 * 3).
	 */
	public static final short[] quadIndices = {0, 1, 2, 3};

	private VertexData() {}
}
