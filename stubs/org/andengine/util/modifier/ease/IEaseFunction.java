// Stand-in for AndEngine (GLES2 API), written for this game: no GL, nothing is drawn.
package org.andengine.util.modifier.ease;

public interface IEaseFunction {
	/** Progress from 0 (start) to 1 (end); may leave that range on the way (overshoot). */
	public float getPercentage(float pSecondsElapsed, float pDuration);
}
