/*
 * Menu item whose tiled texture shows one of four states and which flips between NORMAL and
 * DISABLED by way of a pressed state. Selecting moves NORMAL to PRESSED or DISABLED to PRESSED2;
 * unselecting then settles PRESSED on DISABLED and PRESSED2 on NORMAL, so each full select and
 * unselect toggles the item. Each state names a tile, and a state whose tile the region lacks
 * falls back to tile 0 with a warning.
 */
package com.bravalix.runner.scene.menu;

import org.andengine.entity.scene.menu.item.AnimatedSpriteMenuItem;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

public class ToggleButtonSpriteMenuItem extends AnimatedSpriteMenuItem {

	// ===========================================================
	// Fields
	// ===========================================================

	protected State mState;

	/**
	 * Number of tiles in the region, compared against each state's tile index.
	 */
	private final int mStateCount;

	// ===========================================================
	// Constructors
	// ===========================================================

	public ToggleButtonSpriteMenuItem(final int pID, final ITiledTextureRegion pTiledTextureRegion, final State pInitialState, final VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pID, pTiledTextureRegion, pVertexBufferObjectManager);
		// Must be set before changeState, which reads it; mState is still null here, so any
		// non-null initial state is applied.
		mStateCount = pTiledTextureRegion.getTileCount();
		this.changeState(pInitialState);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onSelected() {
		// Selecting while in PRESSED or PRESSED2 changes nothing.
		if(this.mState == State.NORMAL) {
			this.changeState(State.PRESSED);
		} else if(this.mState == State.DISABLED) {
			this.changeState(State.PRESSED2);
		}
	}

	@Override
	public void onUnselected() {
		// Unselecting while NORMAL or DISABLED changes nothing, so an unselect without a prior
		// select leaves the item as it is.
		if(this.mState == State.PRESSED2) {
			this.changeState(State.NORMAL);
		} else if(this.mState == State.PRESSED) {
			this.changeState(State.DISABLED);
		}
	}

	// ===========================================================
	// Methods
	// ===========================================================

	private void changeState(final State pState) {
		// Setting the current state again does not touch the tile.
		if(pState != this.mState) {
			this.mState = pState;

			final int stateTiledTextureRegionIndex = this.mState.getTiledTextureRegionIndex();
			// Example: a region of three tiles has no tile 3, so PRESSED2 shows tile 0, the NORMAL
			// image.
			if(stateTiledTextureRegionIndex >= this.mStateCount) {
				this.setCurrentTileIndex(0);
				Debug.w(this.getClass().getSimpleName() + " changed its " + State.class.getSimpleName() + " to " + pState.toString() + ", which doesn't have a " + ITextureRegion.class.getSimpleName() + " supplied. Applying default " + ITextureRegion.class.getSimpleName() + ".");
			} else {
				this.setCurrentTileIndex(stateTiledTextureRegionIndex);
			}
		}
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	public static enum State {
		/**
		 * Each number is the tile index shown for that state.
		 */
		NORMAL(0), PRESSED(1), DISABLED(2),PRESSED2(3);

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
			return this.mTiledTextureRegionIndex;
		}
	}
}
