/*
 * Menu item that marks selection by shrinking to 0.9 scale instead of changing tiles. The menu's
 * onSelected and onUnselected calls drive changeState between PRESSED and NORMAL. changeState also
 * hides the item for any other state, and NORMAL makes it visible again.
 */
package com.bravalix.runner.scene.menu;

import org.andengine.entity.scene.menu.item.AnimatedSpriteMenuItem;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ScaleButtonSpriteMenuItem extends AnimatedSpriteMenuItem {
	// ===========================================================
	// Fields
	// ===========================================================

	private ButtonSprite.State mState;

	// ===========================================================
	// Constructors
	// ===========================================================

	public ScaleButtonSpriteMenuItem(final int pID,
									ITiledTextureRegion pTiledTextureRegion,
									VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pID, pTiledTextureRegion, pVertexBufferObjectManager);

		// mState starts null, so this first NORMAL always applies and sets scale 1.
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
		// Repeated calls with the same state change nothing, so a second select doesn't rescale.
		if (pButtonSpriteState != this.mState) {
			this.mState = pButtonSpriteState;

			if (this.mState == ButtonSprite.State.PRESSED) {
				// The item shrinks while selected, the opposite of the scale-up used by the touch
				// buttons.
				setScale(0.9f);
			} else if (this.mState == ButtonSprite.State.NORMAL) {
				if(!isVisible()) setVisible(true);
				setScale(1.0f);
			} else {
				setVisible(false);
			}

		}
	}

}
