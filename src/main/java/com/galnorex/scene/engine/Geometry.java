package com.galnorex.scene.engine;

import android.graphics.Matrix;
import android.graphics.RectF;

public class Geometry {
    /** Buffer for mapping points, so that allocations are kept to a minimum. */
    private static float[] quadBuffer = new float[8];

    /** Temporary scratch matrix array. */
    private static float[] matrixValues = new float[9];

    /** Barycentric coordinate buffer. */
    private static float[] barycentricBuffer = new float[2];

    /** Internal scratch rectangles of this class. */
    private static RectF scratchRect = new RectF(), scratchRectB = new RectF();


    public static void mapQuad(float left, float top, float right, float bottom, Matrix m, float[] pts) {
        // The corners are written in the order top-left, bottom-left, top-right, bottom-right.
        pts[0] = left; pts[1] = top;
        pts[2] = left; pts[3] = bottom;
        pts[4] = right; pts[5] = top;
        pts[6] = right; pts[7] = bottom;

        mapPoints(pts, 0, 4, m, pts); // map points with 0 offset and map to full quad
    }// maps points according to matrix m


    /**
     * Computes the bounds of the given node. Without a transform matrix the drawn position and size are used (empty when the node has no drawn position);
     * otherwise the bounds of the node's quad mapped by the matrix.
     * @param node the {@link Component} to measure
     * @param bounds receives the computed bounds
     */
    public static void computeBounds(Component node, RectF bounds) {
        Matrix m = node.getTransformMatrix();

        if(m == null) {
            // This sentinel marks a node that has no drawn position yet.
            if(node.drawnLeft != -2.1474836E9f) {
                bounds.left = node.drawnLeft; bounds.top = node.drawnTop; bounds.right = bounds.left + node.width; bounds.bottom = bounds.top + node.height;
            } else {
                bounds.setEmpty();
            }
        } else {
            synchronized(quadBuffer) { // lock local shared quad buffer
                float[] buffer = quadBuffer;

                // map the node's quad by its matrix
                mapQuad(0, 0, node.width, node.height, m, buffer); // generate mapped quad in buffer
                pointsBounds(buffer, 0, 8, bounds); // get bounds for quad

            }// lock buffer
        }// else compute mapped bounds
    }// computes the bounds for the given node


    /**
     * The mapping is done in place when result is pts.
     */
    public static void mapPoints(float pts[], int offset, int count, Matrix m, float[] result) {
        synchronized(matrixValues) {
            // do point mapping
            final float[] sM = matrixValues;

            // The full 3x3 matrix is read so that skew and perspective are kept.
            m.getValues(sM); // slower but does full mapping with skew / rotation

            // compute each point
            for(int i = offset, len = offset + count * 2; i < len; i += 2) {
                float x = pts[i], y = pts[i + 1]; float w;// temporary point location var

                float mx = (sM[0] * x) + (sM[1] * y) + sM[2]; // do scale then translate on x
                float my = (sM[3] * x) + (sM[4] * y) + sM[5]; // do scale then translate on y

                w = (sM[6] * x) + (sM[7] * y) + sM[8]; // compute denominator

                // apply perspective division
                if(w != 0) {
                    w = 1 / w;

                    mx *= w; my *= w;
                }

                // store computed values in corresponding pairs
                result[i] = mx;
                result[i + 1] = my;
            }// compute point mappings
        }// lock matrix values buffer
    }// mapPoints


    /** Returns bounds as values obtained from each point in the float array. */
    public static void pointsBounds(float[] pts, int offset, int length, RectF result) {
        // With a length of zero the result is inverted infinities, which is not the same as an
        // empty rectangle.
        float left, right, top, bottom;

        float x;

        right = bottom = Float.NEGATIVE_INFINITY;
        left = top = Float.POSITIVE_INFINITY;

        // read x and y values and compute bounds
        for(int i = offset; i < offset + length; i += 2) {
            x = pts[i]; // store value to temp

            left = (x < left) ? x : left;
            right = (x > right) ? x : right;

            x = pts[i + 1]; // read y value

            top = (x < top) ? x : top;
            bottom = (x > bottom) ? x : bottom;
        }// for each point

        // assign to result
        result.left = left; result.top = top;
        result.right = right; result.bottom = bottom;
    }// pointsBounds


    public static boolean isInTriangle(float x, float y, float ax, float ay, float bx, float by, float cx, float cy, float[] result) {
        float v0x = cx - ax, v0y = cy - ay;
        float v1x = bx - ax, v1y = by - ay;
        float v2x = x - ax, v2y = y - ay;

        float dot00 = v0x * v0x + v0y * v0y;
        float dot01 = v0x * v1x + v0y * v1y;
        float dot02 = v0x * v2x + v0y * v2y;

        float dot11 = v1x * v1x + v1y * v1y;
        float dot12 = v1x * v2x + v1y * v2y;

        // For a degenerate triangle the divisor is zero, so u and v become infinite or NaN and the
        // test fails.
        float invD = 1.0f / (dot00 * dot11 - dot01 * dot01);
        float u = (dot11 * dot02 - dot01 * dot12) * invD;
        float v = (dot00 * dot12 - dot01 * dot02) * invD;

        float[] r = result; if(r != null) {
            r[0] = u; r[1] = v;
        }// barycentric output

        // The upper edge is strict, so a point on edge BC is outside the triangle.
        return (u >= 0) && (v >= 0) && (u + v < 1);
    }// returns true if the given point is contained within the triangle


    /** Returns whether the point lies within the bounds of the points in the float array. */
    public static boolean isInPointBounds(float x, float y, float[] pts, int offset, int length) {
        float left, right, top, bottom;

        float px;

        right = bottom = Float.NEGATIVE_INFINITY;
        left = top = Float.POSITIVE_INFINITY;

        // read x and y values and compute bounds
        for(int i = offset; i < offset + length; i += 2) {
            px = pts[i]; // store value to temp

            left = (px < left) ? px : left;
            right = (px > right) ? px : right;

            px = pts[i + 1]; // read Y value

            top = (px < top) ? px : top;
            bottom = (px > bottom) ? px : bottom;
        }// for each point

        return x >= left && x <= right && y >= top && y <= bottom;
    }// isInPointBounds


    /**
     * Tests whether both barycentric coordinates of the given point lie in [0, 1). When no result array is given, a shared buffer is used.
     * @param result receives the barycentric coordinates, may be null
     * @return true if both coordinates lie in [0, 1)
     */
    public static boolean isInTriangleUnit(float x, float y, float ax, float ay, float bx, float by, float cx, float cy, float[] result) {
        synchronized(barycentricBuffer) {
            // The coordinates are written into the caller's array when one is given.
            float[] r = null; if(result == null) {
                r = barycentricBuffer;
            } else {
                r = result;
            }// shared buffer when none given

            Geometry.isInTriangle(x, y, ax, ay, bx, by, cx, cy, r); // compute barycentric coordinates
            float u = r[0], v = r[1];

            return (u >= 0) && (v >= 0)
                    && (u < 1) && (v < 1)
            ;
        }// lock buffer
    }// isInTriangleUnit
}
