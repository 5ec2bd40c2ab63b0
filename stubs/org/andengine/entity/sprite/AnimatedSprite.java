// Stand-in for AndEngine (GLES2 API), written for this game: no GL, nothing is drawn.
package org.andengine.entity.sprite;

import java.util.Arrays;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Steps through tiles as update time passes. A loop count n plays the frames n + 1 times in
 * all (0 = once); looping forever is LOOP_CONTINUOUS. A finished animation rests on its last
 * frame. The listener hears of the start (first update), frame changes, ends of loops and the
 * finish; frame indices given to it count from the animation's first frame.
 */
public class AnimatedSprite extends TiledSprite {
	private static final long NANOSECONDS_PER_MILLISECOND = 1000000L;

	private IAnimationData mAnimationData;
	private IAnimationListener mAnimationListener;
	private boolean mAnimationRunning;
	private boolean mAnimationStartedFired;
	private long mAnimationProgress;
	private int mRemainingLoopCount;
	private int mCurrentFrameIndex;
	private int mAnimationGeneration;

	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public boolean isAnimationRunning() {
		return this.mAnimationRunning;
	}

	public void stopAnimation() {
		this.mAnimationRunning = false;
	}

	/** All tiles, pFrameDurationEach ms each, looping forever. */
	public void animate(final long pFrameDurationEach) {
		this.animate(pFrameDurationEach, IAnimationData.LOOP_CONTINUOUS, null);
	}

	public void animate(final long pFrameDurationEach, final int pLoopCount) {
		this.animate(pFrameDurationEach, pLoopCount, null);
	}

	public void animate(final long pFrameDurationEach, final int pLoopCount, final IAnimationListener pAnimationListener) {
		final int tileCount = this.getTiledTextureRegion().getTileCount();
		final long[] frameDurations = new long[tileCount];
		Arrays.fill(frameDurations, pFrameDurationEach);
		this.animate(new AnimationData(frameDurations, 0, tileCount - 1, pLoopCount), pAnimationListener);
	}

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		this.animate(new AnimationData(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop), null);
	}

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop, final IAnimationListener pAnimationListener) {
		this.animate(new AnimationData(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop), pAnimationListener);
	}

	public void animate(final IAnimationData pAnimationData) {
		this.animate(pAnimationData, null);
	}

	public void animate(final IAnimationData pAnimationData, final IAnimationListener pAnimationListener) {
		this.mAnimationGeneration++;
		this.mAnimationData = pAnimationData;
		this.mAnimationListener = pAnimationListener;
		this.mRemainingLoopCount = pAnimationData.getLoopCount();
		this.mAnimationProgress = 0;
		this.mCurrentFrameIndex = 0;
		this.mAnimationStartedFired = false;
		this.mAnimationRunning = true;
		this.setCurrentTileIndex(pAnimationData.getFirstFrameIndex());
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (this.mAnimationRunning) {
			this.onUpdateAnimation(pSecondsElapsed);
		}
	}

	private void onUpdateAnimation(final float pSecondsElapsed) {
		// A listener may start another animation or stop this one: then this update ends.
		final int generation = this.mAnimationGeneration;
		final IAnimationData data = this.mAnimationData;
		final IAnimationListener listener = this.mAnimationListener;
		if (!this.mAnimationStartedFired) {
			this.mAnimationStartedFired = true;
			if (listener != null) {
				// Only the start is reported here. AndEngine's AnimatedSprite, at this same point,
				// also calls onAnimationFrameChanged with an invalid old index (-1) and new frame
				// 0, and this stub never does. A listener that waits for that first frame-changed
				// call will hear nothing until the frame first moves on.
				listener.onAnimationStarted(this, data.getLoopCount());
				if (this.isAnimationChanged(generation)) {
					return;
				}
			}
		}
		final long[] durations = data.getFrameDurations();
		final int frameCount = data.getFrameCount();
		long loopDuration = 0;
		for (int i = 0; i < frameCount; i++) {
			loopDuration += durations[i] * NANOSECONDS_PER_MILLISECOND;
		}

		this.mAnimationProgress += (long) (pSecondsElapsed * 1e9);
		while (this.mAnimationProgress >= loopDuration) {
			if (this.mRemainingLoopCount == 0) {
				this.mAnimationRunning = false;
				this.changeFrame(frameCount - 1, data, listener);
				if (listener != null && generation == this.mAnimationGeneration) {
					listener.onAnimationFinished(this);
				}
				return;
			}
			this.mAnimationProgress -= loopDuration;
			if (this.mRemainingLoopCount > 0) {
				this.mRemainingLoopCount--;
			}
			if (listener != null) {
				listener.onAnimationLoopFinished(this, this.mRemainingLoopCount, data.getLoopCount());
				if (this.isAnimationChanged(generation)) {
					return;
				}
			}
		}

		int frame = 0;
		long progress = this.mAnimationProgress;
		while (progress >= durations[frame] * NANOSECONDS_PER_MILLISECOND) {
			progress -= durations[frame] * NANOSECONDS_PER_MILLISECOND;
			frame++;
		}
		this.changeFrame(frame, data, listener);
	}

	private void changeFrame(final int pFrameIndex, final IAnimationData pData, final IAnimationListener pListener) {
		if (pFrameIndex != this.mCurrentFrameIndex) {
			final int oldFrameIndex = this.mCurrentFrameIndex;
			this.mCurrentFrameIndex = pFrameIndex;
			this.setCurrentTileIndex(pData.getFirstFrameIndex() + pFrameIndex);
			if (pListener != null) {
				pListener.onAnimationFrameChanged(this, oldFrameIndex, pFrameIndex);
			}
		}
	}

	private boolean isAnimationChanged(final int pGeneration) {
		return !this.mAnimationRunning || this.mAnimationGeneration != pGeneration;
	}

	public static interface IAnimationListener {
		public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

		public void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}
}
