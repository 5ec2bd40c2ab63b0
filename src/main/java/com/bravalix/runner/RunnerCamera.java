/*
 * A camera that follows an entity horizontally at an adjustable offset and can clamp its vertical
 * position to Y bounds. onUpdate drives it in order: it eases the offset toward zero when
 * resetOffset was called, runs update handlers and the HUD, then recentres on the chased entity
 * through setCenter, which applies the bounds. The chased entity is stored only in this class, so
 * following happens through updateChaseEntity alone.
 */
package com.bravalix.runner;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.util.math.MathUtils;

public class RunnerCamera extends Camera {
	// ===========================================================
	// Fields
	// ===========================================================
	float medieX =0f;

	protected boolean mBoundsEnabled;
	private IEntity mChaseEntity;
	private float mOffset;

	/**
	 * Derived in setBounds; ensureInBounds uses the centre when the bounds are shorter than the
	 * camera.
	 */
	private float mBoundsCenterY;
	private float mBoundsYMin;
	private float mBoundsYMax;
	private float mBoundsHeight;
	/**
	 * True while onUpdate is stepping mOffset to zero; setOffset cancels it.
	 */
	private boolean mResetting;

	// ===========================================================
	// Constructors
	// ===========================================================

	public RunnerCamera(final float pX, final float pY, final float pWidth,
			final float pHeight) {
		super(pX, pY, pWidth, pHeight);
		this.mResetting = false;
	}

	public RunnerCamera(final float pX, final float pY, final float pWidth,
			final float pHeight, final float pBoundMinY, final float pBoundMaxY) {
		super(pX, pY, pWidth, pHeight);
		this.setBounds(pBoundMinY, pBoundMaxY);
		this.mBoundsEnabled = true;
		this.mResetting = false;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public boolean isBoundsEnabled() {
		return this.mBoundsEnabled;
	}

	public void setBoundsEnabled(final boolean pBoundsEnabled) {
		this.mBoundsEnabled = pBoundsEnabled;
	}

	/**
	 * Does not turn clamping on by itself. Bounds 0 to 1000 give a height of 1000 and a centre of
	 * 500.
	 */
	public void setBounds(final float pBoundsYMin, final float pBoundsYMax) {
		this.mBoundsYMin = pBoundsYMin;
		this.mBoundsYMax = pBoundsYMax;
		this.mBoundsHeight = pBoundsYMax - this.mBoundsYMin;
		this.mBoundsCenterY = this.mBoundsYMin + this.mBoundsHeight * 0.5f;
	}

	@Override
	public void setChaseEntity(final IEntity pChaseEntity) {
		this.mChaseEntity = pChaseEntity;
	}

	public void setOffset(final float pOffset) {
		this.mOffset = pOffset;
		this.mResetting = false;
	}

	/**
	 * Set the Camera's location and ensure the bounds of the BoundCamera.
	 */

	@Override
	public void setCenter(final float pCenterX, final float pCenterY) {
		super.setCenter(pCenterX, pCenterY);

		if (this.mBoundsEnabled) {
			this.ensureInBounds();
		}
	}
	public void updateChaseEntity(float pSecondsElapsed){
		if (this.mChaseEntity != null) {

			final float[] centerCoordinates = this.mChaseEntity
					.getSceneCenterCoordinates();
			
			float newSpeedX = (centerCoordinates[0]-mOffset-getCenterX())/pSecondsElapsed;
			
			medieX = (3456f+newSpeedX)/10;
			// Places the camera centre mOffset units left of the entity's scene centre on X and on
			// its centre on Y, before any bounds clamping.
			this.setCenter(centerCoordinates[0]
					- this.mOffset,
					centerCoordinates[1]);
		}
	}
	@Override
	public void onUpdate(float pSecondsElapsed) {
		
		// Moves the offset back towards zero one unit per update, stopping at zero
		if (mResetting) {
			// An offset of 2.5 steps to 1.5, 0.5 and then 0, and the update after that clears
			// mResetting. Each step is one unit per update, whatever the elapsed time.
			if (mOffset < 0) mOffset = Math.min(mOffset + 1, 0);
			else if (mOffset > 0) mOffset = Math.max(mOffset - 1, 0);
			else mResetting=false;
		}
		// The base Camera.onUpdate is not called, so handlers and the HUD are updated here before
		// recentring.
		if (this.mUpdateHandlers != null)
			this.mUpdateHandlers.onUpdate(pSecondsElapsed);

		if (this.getHUD() != null) {
			this.getHUD().onUpdate(pSecondsElapsed);
		}
		updateChaseEntity(pSecondsElapsed);
		
	}

	@Override
	public void reset() {
		this.mChaseEntity = null;
		this.mOffset = 0;
		this.set(0, 0, RunnerActivity.CAMERA_WIDTH, RunnerActivity.CAMERA_HEIGHT);
		// When bounds are enabled, this centre is clamped as well.
		this.setCenter(400f, 240f);
	}
	
	public void resetOffset() {
	  this.mResetting = true;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	protected void ensureInBounds() {
		final float centerY;
		if (this.mBoundsHeight < this.getHeight()) {
			centerY = this.mBoundsCenterY;
		} else {
			centerY = this.getBoundedY(this.getCenterY());
		}

		super.setCenter(this.getCenterX(), centerY);

	}

	private float getBoundedY(final float pY) {
		// Shifts pY by how far the current view passes each bound. With bounds 0 to 1000, camera
		// height 480 and centre 100, the view spans -140 to 340. The min bound is exceeded by 140
		// and the max is not, so the result is 240 and the view becomes 0 to 480.
		final float minYBoundExceededAmount = this.mBoundsYMin - this.getYMin();
		final boolean minYBoundExceeded = minYBoundExceededAmount > 0;
		final float maxYBoundExceededAmount = this.getYMax() - this.mBoundsYMax;
		final boolean maxYBoundExceeded = maxYBoundExceededAmount > 0;

		if (minYBoundExceeded) {
			if (maxYBoundExceeded) {
				return pY - maxYBoundExceededAmount + minYBoundExceededAmount;
			} else {
				return pY + minYBoundExceededAmount;
			}
		} else if (maxYBoundExceeded) {
			return pY - maxYBoundExceededAmount;
		} else {
			return pY;
		}
	}

	@Override
	public void applySceneToCameraSceneOffset(final float[] pCoordinates) {
		// The camera has no zoom, so the scale around its centre is 1.
		MathUtils.scaleAroundCenter(pCoordinates, 1.0f,
				1.0f, this.getCenterX(), this.getCenterY());
		super.applySceneToCameraSceneOffset(pCoordinates);
	}
}
