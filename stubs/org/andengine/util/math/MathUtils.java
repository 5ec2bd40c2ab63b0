// Stand-in for AndEngine (GLES2 API), written for this game: random numbers, angles, scaling.
package org.andengine.util.math;

import java.util.Random;

public class MathUtils {
	private static final Random RANDOM = new Random();

	/** A random int from pMin to pMax, both included. */
	public static int random(final int pMin, final int pMax) {
		return pMin + RANDOM.nextInt(pMax - pMin + 1);
	}

	public static float radToDeg(final float pRad) {
		return (float) Math.toDegrees(pRad);
	}

	public static float degToRad(final float pDegree) {
		return (float) Math.toRadians(pDegree);
	}

	/** Scales each x,y pair of pVertices around (pCenterX, pCenterY). */
	public static void scaleAroundCenter(final float[] pVertices, final float pScaleX, final float pScaleY, final float pCenterX, final float pCenterY) {
		for(int i = 0; i < pVertices.length - 1; i += 2) {
			pVertices[i] = pCenterX + (pVertices[i] - pCenterX) * pScaleX;
			pVertices[i + 1] = pCenterY + (pVertices[i + 1] - pCenterY) * pScaleY;
		}
	}
}
