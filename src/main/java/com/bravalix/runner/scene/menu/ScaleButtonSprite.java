/*
 * Single-texture button sprite that shows a press by scaling up rather than changing its image.
 * onAreaTouched maps touch events to ButtonSprite.State values, and changeState turns each one
 * into a scale or visibility change: PRESSED scales by the factor, NORMAL restores scale 1 and
 * shows the sprite, and DISABLED hides it. A release inside the visible sprite after a press fires
 * the optional click listener.
 */
package com.bravalix.runner.scene.menu;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ScaleButtonSprite extends Sprite {

	/**
	 * Scale used while pressed by the constructors that take no factor.
	 */
	private static final float DEFAULT_SCALE_FACTOR = 1.2f;

	private float mScaleFactor;

	private ButtonSprite.State mState;
	/**
	 * The constructors never set this, so it starts false and isEnabled reports false until
	 * setEnabled(true) is called.
	 */
	private boolean mEnabled;

	private OnClickListener mOnClickListener;

	public ScaleButtonSprite(float pX, float pY,
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager vertexBufferObjectManager) {
		this(pX, pY, pTextureRegion, DEFAULT_SCALE_FACTOR, vertexBufferObjectManager, null);
	}

	public ScaleButtonSprite(float pX, float pY,
			ITextureRegion pTextureRegion,
			float pScaleFactor,
			VertexBufferObjectManager vertexBufferObjectManager) {
		this(pX, pY, pTextureRegion, pScaleFactor, vertexBufferObjectManager, null);
	}

	public ScaleButtonSprite(float pX, float pY,
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager vertexBufferObjectManager,
			OnClickListener pOnClickListener) {
		this(pX, pY, pTextureRegion, DEFAULT_SCALE_FACTOR, vertexBufferObjectManager, pOnClickListener);
	}

	public ScaleButtonSprite(float pX, float pY,
			ITextureRegion pTextureRegion,
			float pScaleFactor,
			VertexBufferObjectManager vertexBufferObjectManager,
			OnClickListener pOnClickListener) {
		super(pX, pY, pTextureRegion, vertexBufferObjectManager);
		this.mScaleFactor = pScaleFactor;
		this.mOnClickListener = pOnClickListener;

		// mState is null here, so NORMAL always applies, making the sprite visible at scale 1.
		this.changeState(ButtonSprite.State.NORMAL);
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public boolean isEnabled() {
		return this.mEnabled;
	}

	public void setEnabled(final boolean pEnabled) {
		this.mEnabled = pEnabled;
		// Disabling hides the sprite through DISABLED; enabling brings it back only if it was
		// DISABLED.
		if (this.mEnabled && this.mState == ButtonSprite.State.DISABLED) {
			this.changeState(ButtonSprite.State.NORMAL);
		}
		else if (!this.mEnabled) {
			this.changeState(ButtonSprite.State.DISABLED);
		}
	}

	public boolean isPressed() {
		return this.mState == ButtonSprite.State.PRESSED;
	}


	public ButtonSprite.State getState() {
		return this.mState;
	}

	public void setOnClickListener(final OnClickListener pOnClickListener) {
		this.mOnClickListener = pOnClickListener;
	}
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// Just change State depending on Events

		if (pSceneTouchEvent.isActionDown()) {
			// Any touch-down delivered to this area presses the sprite.
			this.changeState(ButtonSprite.State.PRESSED);
		} else if (!pSceneTouchEvent.isActionCancel() && this.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
			// A release over the visible sprite after a press counts as a click; moves inside keep
			// the press.
			if (pSceneTouchEvent.isActionUp() && this.mState == ButtonSprite.State.PRESSED) {
				this.changeState(ButtonSprite.State.NORMAL);

				if (this.mOnClickListener != null) {
					this.mOnClickListener.onClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			}
		} else {
			// Outside of the ButtonSprite
			this.changeState(ButtonSprite.State.NORMAL);
		}

		// Returning true reports every touch here as handled, even one that changes nothing.
		return true;
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		// An invisible sprite contains no point, so moves and releases while hidden fall to the
		// outside branch.
		return this.isVisible() ? super.contains(pX, pY) : false;
	}

	private void changeState(final ButtonSprite.State pButtonSpriteState) {
		if (pButtonSpriteState != this.mState) {
			this.mState = pButtonSpriteState;

				if (this.mState == ButtonSprite.State.PRESSED) {
		            setScale(mScaleFactor);
                } else if (this.mState == ButtonSprite.State.NORMAL){
		        	// NORMAL is the only state that shows the sprite again after DISABLED has
		        	// hidden it.
		        	if(!isVisible()) setVisible(true);
                	setScale(1.0f);
				} else {
					// DISABLED hides the sprite and keeps whatever scale it had.
					setVisible(false);
				}
		}
	}

	// ===========================================================
	// Inner Classes
	// ===========================================================



	public static interface OnClickListener {
		// ===========================================================
		// Methods
		// ===========================================================

		public void onClick(ScaleButtonSprite pButtonSprite,
							float pTouchAreaLocalX, float pTouchAreaLocalY);
	}
}
