/*
 * Menu item that shows its button state by picking a tile from its tiled region, with the menu's
 * select and unselect callbacks switching it between the pressed and the normal tile. The
 * constructor records how many tiles the region has. Each state change checks the state's tile
 * index against that count, and falls back to tile 0 with a warning when the region has no tile at
 * that index.
 */
package com.bravalix.runner.scene.menu;

import org.andengine.entity.scene.menu.item.AnimatedSpriteMenuItem;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

public class ButtonSpriteMenuItem extends AnimatedSpriteMenuItem {
	// ===========================================================
	// Fields
	// ===========================================================

	private ButtonSprite.State mState;
	/**
	 * Tile count of the region, read once in the constructor; changeState compares each state's
	 * tile index against it.
	 */
	private final int mStateCount;

	// ===========================================================
	// Constructors
	// ===========================================================

	public ButtonSpriteMenuItem(final int pID,
			final ITiledTextureRegion pTiledTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pID, pTiledTextureRegion, pVertexBufferObjectManager);
		this.mStateCount = pTiledTextureRegion.getTileCount();

		// mState is still null here, so NORMAL always passes the inequality check and sets the
		// starting tile.
		this.changeState(ButtonSprite.State.NORMAL);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onSelected() {
		this.changeState(ButtonSprite.State.PRESSED);
	}

	@Override
	public void onUnselected() {
		this.changeState(ButtonSprite.State.NORMAL);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	private void changeState(final ButtonSprite.State pButtonSpriteState) {
		// Asking for the current state again does nothing, so repeated select or unselect calls
		// neither reset the tile nor repeat the warning.
		if (pButtonSpriteState != this.mState) {
			this.mState = pButtonSpriteState;
			final int stateTiledTextureRegionIndex = this.mState
					.getTiledTextureRegionIndex();
			// A region too short for the state's index, for example a one-tile region where only
			// index 0 exists, shows tile 0 instead of an index past its end.
			if (stateTiledTextureRegionIndex >= this.mStateCount) {
				this.setCurrentTileIndex(0);
				Debug.w(this.getClass().getSimpleName() + " changed its "
						+ ButtonSprite.State.class.getSimpleName() + " to "
						+ pButtonSpriteState.toString() + ", which doesn't have a "
						+ ITextureRegion.class.getSimpleName() + " supplied. Applying default "
						+ ITextureRegion.class.getSimpleName() + ".");
			} else {
				this.setCurrentTileIndex(stateTiledTextureRegionIndex);
			}
		}
	}

}
