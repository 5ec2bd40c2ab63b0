// Stand-in for AndEngine (GLES2 API), written for this game: random numbers, angles, scaling.
package org.andengine.util.math;

import java.util.Random;

public class MathUtils {
	public static final Random RANDOM = new Random();

	/** A random int from pMin to pMax, both included. */
	public static int random(final int pMin, final int pMax) {
		return pMin + RANDOM.nextInt(pMax - pMin + 1);
	}

	public static float radToDeg(final float pRad) {
		return (float) Math.toDegrees(pRad);
	}

	/** Scales each x,y pair of pVertices around the centre, in place; returns pVertices. */
	public static float[] scaleAroundCenter(final float[] pVertices, final float pScaleX, final float pScaleY, final float pScaleCenterX, final float pScaleCenterY) {
		for (int i = 0; i + 1 < pVertices.length; i += 2) {
			pVertices[i] = pScaleCenterX + (pVertices[i] - pScaleCenterX) * pScaleX;
			pVertices[i + 1] = pScaleCenterY + (pVertices[i + 1] - pScaleCenterY) * pScaleY;
		}
		return pVertices;
	}
}
