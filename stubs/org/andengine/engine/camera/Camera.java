// Stand-in for AndEngine (GLES2 API), written for this game: the visible 800x480 window onto the scene; nothing is drawn.
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.UpdateHandlerList;
import org.andengine.entity.IEntity;

/**
 * Keeps no rotation, so conversions from scene to HUD coordinates are plain shifts; AndEngine's
 * Camera also has a rotation that its touch conversions apply.
 */
public class Camera {
	/** Nothing registers camera update handlers in this game, so it stays null (RunnerCamera checks). */
	protected UpdateHandlerList mUpdateHandlers;

	private float mXMin;
	private float mXMax;
	private float mYMin;
	private float mYMax;
	private HUD mHUD;
	private IEntity mChaseEntity;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.set(pX, pY, pX + pWidth, pY + pHeight);
	}

	public float getXMin() {
		return this.mXMin;
	}

	public float getXMax() {
		return this.mXMax;
	}

	public float getYMin() {
		return this.mYMin;
	}

	public float getYMax() {
		return this.mYMax;
	}

	public void set(final float pXMin, final float pYMin, final float pXMax, final float pYMax) {
		this.mXMin = pXMin;
		this.mYMin = pYMin;
		this.mXMax = pXMax;
		this.mYMax = pYMax;
	}

	public float getWidth() {
		return this.mXMax - this.mXMin;
	}

	public float getHeight() {
		return this.mYMax - this.mYMin;
	}

	public float getCenterX() {
		return (this.mXMin + this.mXMax) * 0.5f;
	}

	public float getCenterY() {
		return (this.mYMin + this.mYMax) * 0.5f;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		final float dX = pCenterX - this.getCenterX();
		final float dY = pCenterY - this.getCenterY();
		this.set(this.mXMin + dX, this.mYMin + dY, this.mXMax + dX, this.mYMax + dY);
	}

	public HUD getHUD() {
		return this.mHUD;
	}

	public void setHUD(final HUD pHUD) {
		this.mHUD = pHUD;
	}

	public void setChaseEntity(final IEntity pChaseEntity) {
		this.mChaseEntity = pChaseEntity;
	}

	/** Runs the camera's update handlers and its HUD, then centres on the chase entity. */
	public void onUpdate(final float pSecondsElapsed) {
		if (this.mUpdateHandlers != null) {
			this.mUpdateHandlers.onUpdate(pSecondsElapsed);
		}
		if (this.mHUD != null) {
			this.mHUD.onUpdate(pSecondsElapsed);
		}
		if (this.mChaseEntity != null) {
			final float[] centerCoordinates = this.mChaseEntity.getSceneCenterCoordinates();
			this.setCenter(centerCoordinates[0], centerCoordinates[1]);
		}
	}

	/** The base camera keeps no state that a reset would restore. */
	public void reset() {
	}

	/** Scene coordinates to camera-scene (HUD) coordinates, in place. */
	protected void applySceneToCameraSceneOffset(final float[] pCoordinates) {
		pCoordinates[0] -= this.mXMin;
		pCoordinates[1] -= this.mYMin;
	}
}
