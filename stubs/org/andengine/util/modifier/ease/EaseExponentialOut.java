// Stand-in for AndEngine (GLES2 API), written for this game: no GL, nothing is drawn.
package org.andengine.util.modifier.ease;

/** Fast start, slowing exponentially towards 1. */
public class EaseExponentialOut implements IEaseFunction {
	private static final EaseExponentialOut INSTANCE = new EaseExponentialOut();

	private EaseExponentialOut() {
	}

	public static EaseExponentialOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float t = pSecondsElapsed / pDuration;
		return t >= 1 ? 1 : (float) (1 - Math.pow(2, -10 * t));
	}
}
