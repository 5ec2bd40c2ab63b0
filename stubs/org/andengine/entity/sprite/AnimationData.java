// Stand-in for AndEngine (GLES2 API), written for this game: no GL, nothing is drawn.
package org.andengine.entity.sprite;

public class AnimationData implements IAnimationData {
	private final long[] mFrameDurations;
	private final int mFirstFrameIndex;
	private final int mFrameCount;
	private final int mLoopCount;

	/** Tiles pFirstTileIndex to pLastTileIndex (inclusive), looping forever or playing once. */
	public AnimationData(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		this(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop ? LOOP_CONTINUOUS : 0);
	}

	/** Tiles pFirstTileIndex to pLastTileIndex (inclusive), played pLoopCount + 1 times. */
	public AnimationData(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final int pLoopCount) {
		this.mFrameDurations = pFrameDurations;
		this.mFirstFrameIndex = pFirstTileIndex;
		this.mFrameCount = pLastTileIndex - pFirstTileIndex + 1;
		this.mLoopCount = pLoopCount;
	}

	@Override
	public long[] getFrameDurations() {
		return this.mFrameDurations;
	}

	@Override
	public int getFirstFrameIndex() {
		return this.mFirstFrameIndex;
	}

	@Override
	public int getFrameCount() {
		return this.mFrameCount;
	}

	@Override
	public int getLoopCount() {
		return this.mLoopCount;
	}
}
