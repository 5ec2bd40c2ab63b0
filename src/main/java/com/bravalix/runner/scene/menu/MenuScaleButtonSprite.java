/*
 * Tiled sprite button driven by touches on its own area: onAreaTouched moves a State among NORMAL,
 * PRESSED and DISABLED, and changeState turns each state into a scale or tile change. The
 * convenience constructors build a TiledTextureRegion from one to three regions on the first
 * region's texture and pass it down to the last constructor, which stores the listener and applies
 * NORMAL. The touch-down position is kept in two fields so that later move events can measure the
 * drag distance from it. setEnabled and the touch handler both change state only through
 * changeState.
 */
package com.bravalix.runner.scene.menu;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Tiled button that shows a press by scaling to 1.2 instead of switching tiles. Only DISABLED
 * shows another tile. Dragging 30 units or more from the touch-down point drops the press, so
 * lifting then gives no click.
 */
public class MenuScaleButtonSprite extends TiledSprite {
	// ===========================================================
	// Fields
	// ===========================================================

	private State mState;
	/**
	 * Starts true, so a new button reacts to touches until setEnabled(false) is called.
	 */
	private boolean mEnabled = true;

	/**
	 * May stay null; a release then only resets the state to NORMAL and no callback runs.
	 */
	private OnClickListener mOnClickListener;

	/**
	 * Scene coordinates of the last ACTION_DOWN, compared with each ACTION_MOVE to detect a drag.
	 */
	private float mTouchStartX;
	private float mTouchStartY;

	// ===========================================================
	// Constructors
	// ===========================================================
	public MenuScaleButtonSprite(float pX, float pY,
			final ITextureRegion pNormalTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pNormalTextureRegion, pVertexBufferObjectManager, null);
	}

	public MenuScaleButtonSprite(float pX, float pY,
			final ITextureRegion pNormalTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager,
			final OnClickListener pOnClickListener) {
		// One region becomes a one-tile TiledTextureRegion, so only tile 0 exists and DISABLED
		// keeps showing it.
		this(pX, pY, new TiledTextureRegion(pNormalTextureRegion.getTexture(), pNormalTextureRegion), pVertexBufferObjectManager, pOnClickListener);
	}

	public MenuScaleButtonSprite(float pX, float pY,
			final ITextureRegion pNormalTextureRegion,
			final ITextureRegion pPressedTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pNormalTextureRegion, pPressedTextureRegion, pVertexBufferObjectManager, null);
	}

	public MenuScaleButtonSprite(float pX, float pY,
			final ITextureRegion pNormalTextureRegion,
			final ITextureRegion pPressedTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager,
			final OnClickListener pOnClickListener) {
		// The second region lands at index 1, which is the tile DISABLED shows; PRESSED never
		// switches tiles.
		this(pX, pY,
				new TiledTextureRegion(pNormalTextureRegion.getTexture(),
								pNormalTextureRegion,
								pPressedTextureRegion),
				pVertexBufferObjectManager, pOnClickListener);
	}

	public MenuScaleButtonSprite(float pX, float pY,
			final ITextureRegion pNormalTextureRegion,
			final ITextureRegion pPressedTextureRegion,
			final ITextureRegion pDisabledTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pNormalTextureRegion, pPressedTextureRegion, pDisabledTextureRegion, pVertexBufferObjectManager, null);
	}

	public MenuScaleButtonSprite(float pX, float pY,
			final ITextureRegion pNormalTextureRegion,
			final ITextureRegion pPressedTextureRegion,
			final ITextureRegion pDisabledTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager,
			final OnClickListener pOnClickListener) {
		// Three regions give tiles 0, 1 and 2; index 2 belongs to PRESSED, which changeState never
		// uses to pick a tile.
		this(pX, pY,
				new TiledTextureRegion(pNormalTextureRegion.getTexture(),
									   pNormalTextureRegion,
									   pPressedTextureRegion,
									   pDisabledTextureRegion),
				pVertexBufferObjectManager, pOnClickListener);
	}

	public MenuScaleButtonSprite(float pX, float pY,
			final ITiledTextureRegion pTiledTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, null);
	}

	public MenuScaleButtonSprite(float pX, float pY,
			final ITiledTextureRegion pTiledTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager,
			final OnClickListener pOnClickListener) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		this.mOnClickListener = pOnClickListener;

		// mState starts null, so NORMAL always applies here. It sets scale 1.0 and tile 0.
		this.changeState(State.NORMAL);
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public boolean isEnabled() {
		return this.mEnabled;
	}

	public void setEnabled(final boolean pEnabled) {
		this.mEnabled = pEnabled;
		// Re-enabling resets only a DISABLED button, so a button enabled again while PRESSED keeps
		// its press. Disabling always requests DISABLED, which leaves the current scale as it is.
		if (this.mEnabled && this.mState == State.DISABLED) {
			this.changeState(State.NORMAL);
		}
		else if (!this.mEnabled) {
			this.changeState(State.DISABLED);
		}
	}

	public boolean isPressed() {
		return this.mState == State.PRESSED;
	}


	public State getState() {
		return this.mState;
	}

	public void setOnClickListener(final OnClickListener pOnClickListener) {
		this.mOnClickListener = pOnClickListener;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// Just change State depending on Events

		if (!this.mEnabled) {
			// A disabled button neither presses nor clicks.
		} else if (pSceneTouchEvent.isActionDown()) {
			// Remembers where the press began, so the move branch below measures the drag from
			// here.
			mTouchStartX = pSceneTouchEvent.getX();
			mTouchStartY = pSceneTouchEvent.getY();
			this.changeState(State.PRESSED);

		} else if (pSceneTouchEvent.isActionMove()
				&& (Math.abs(pSceneTouchEvent.getX() - mTouchStartX) >= 30
						|| Math.abs(pSceneTouchEvent.getY() - mTouchStartY) >= 30)) {
			// A move of 30 or more on either axis, for example from x=100 to x=130, drops the
			// press, and the later ACTION_UP then finds mState NORMAL and fires no click. Smaller
			// moves fall through to the next branch, which keeps PRESSED while the touch stays
			// inside.
			this.changeState(State.NORMAL);
		} else if (!pSceneTouchEvent.isActionCancel() && this.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
			if (pSceneTouchEvent.isActionUp() && this.mState == State.PRESSED) {
				// The state returns to NORMAL before the listener runs, so the listener sees an
				// unpressed button at scale 1.0.
				this.changeState(State.NORMAL);

				if (this.mOnClickListener != null) {
					this.mOnClickListener.onClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			}
		} else {
			// Outside of the ButtonSprite
			this.changeState(State.NORMAL);
		}

		// Returning false reports the touch to the scene as not handled, even when it caused a
		// click.
		return false;
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		// An invisible button contains no point, so touches on it reach the outside branch and
		// reset it to NORMAL.
		return this.isVisible() ? super.contains(pX, pY) : false;
	}
	// ===========================================================
	// Methods
	// ===========================================================

	private void changeState(final State pButtonSpriteState) {
		if (pButtonSpriteState != this.mState) {
			this.mState = pButtonSpriteState;
			final int stateTiledTextureRegionIndex = this.mState
					.getTiledTextureRegionIndex();

				// PRESSED changes only the scale. NORMAL also shows tile 0 again, and DISABLED its own
				// tile where the region has one.
				if (this.mState == State.PRESSED) {
					setScale(1.2f);
				} else if (this.mState == State.NORMAL) {
					setScale(1.0f);
					setCurrentTileIndex(stateTiledTextureRegionIndex);
				} else if (stateTiledTextureRegionIndex < getTiledTextureRegion().getTileCount()) {
					setCurrentTileIndex(stateTiledTextureRegionIndex);
				}
		}
	}

	// ===========================================================
	// Inner Classes
	// ===========================================================

	public static enum State {
		// ===========================================================
		// Elements
		// ===========================================================

		NORMAL(0), DISABLED(1), PRESSED(2);

		// ===========================================================
		// Fields
		// ===========================================================

		private final int mTiledTextureRegionIndex;

		// ===========================================================
		// Constructors
		// ===========================================================

		private State(final int pTiledTextureRegionIndex) {
			this.mTiledTextureRegionIndex = pTiledTextureRegionIndex;
		}

		// ===========================================================
		// Getter & Setter
		// ===========================================================

		public int getTiledTextureRegionIndex() {
			// Read by changeState, which picks tiles only for NORMAL and DISABLED; PRESSED is
			// shown by scale alone.
			return this.mTiledTextureRegionIndex;
		}
	}

	/**
	 * Called from onAreaTouched on a release inside an enabled button that is still pressed, with
	 * the local touch coordinates.
	 */
	public static interface OnClickListener {
		// ===========================================================
		// Methods
		// ===========================================================

		public void onClick(MenuScaleButtonSprite pButtonSprite,
				float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

}
