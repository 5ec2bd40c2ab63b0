/*
 * Moves the parallax value with time: each frame adds rate times elapsed seconds unless paused,
 * then lets the base class move the sprites. Pause and resume only flip the flag, so the value is
 * kept and scrolling carries on from where it stopped.
 */
package com.bravalix.runner.map.background;

/**
 * Parallax background whose value grows by a fixed amount a second while it is not paused.
 */
public class AutoParallaxBackground extends ParallaxBackground {

	private final float mParallaxChangePerSecond;
	private boolean mPaused;

	public AutoParallaxBackground(final float pRed, final float pGreen, final float pBlue, final float pParallaxChangePerSecond) {
		super(pRed, pGreen, pBlue);
		this.mParallaxChangePerSecond = pParallaxChangePerSecond;
	}

	public void pause() {
		this.mPaused = true;
	}

	public void resume() {
		this.mPaused = false;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (!this.mPaused) {
			// At 150 per second and a 1/60 s frame, the value grows by 2.5.
			this.mParallaxValue += this.mParallaxChangePerSecond * pSecondsElapsed;
		}
		// Still called while paused; the sprites then see an unchanged value and do not move.
		super.onUpdate(pSecondsElapsed);
	}
}
