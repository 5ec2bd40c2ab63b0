// Stand-in for AndEngine (GLES2 API), written for this game: no GL, nothing is drawn.
package org.andengine.entity.sprite;

/** Frames firstFrameIndex .. firstFrameIndex + frameCount - 1, durations in milliseconds. */
public interface IAnimationData {
	public static final int LOOP_CONTINUOUS = -1;

	public long[] getFrameDurations();

	public int getFirstFrameIndex();

	public int getFrameCount();

	/** LOOP_CONTINUOUS, or the number of replays after the first play (0 = play once). */
	public int getLoopCount();
}
