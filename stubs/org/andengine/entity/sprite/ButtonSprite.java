// Stand-in for AndEngine (GLES2 API), written for this game: no GL, nothing is drawn.
package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * As a touch area: PRESSED on down, NORMAL on cancel or when the touch leaves it, and on an up
 * inside it while PRESSED it turns NORMAL and calls its OnClickListener. The tile follows the
 * state (NORMAL 0, PRESSED 1, DISABLED 2), tile 0 when the region has no such tile.
 */
public class ButtonSprite extends TiledSprite {
	private final int mStateCount;
	private OnClickListener mOnClickListener;
	private boolean mEnabled = true;
	private State mState;

	public ButtonSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, null);
	}

	public ButtonSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager, final OnClickListener pOnClickListener) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		this.mStateCount = pTiledTextureRegion.getTileCount();
		this.mOnClickListener = pOnClickListener;
		this.changeState(State.NORMAL);
	}

	public boolean isEnabled() {
		return this.mEnabled;
	}

	public void setEnabled(final boolean pEnabled) {
		this.mEnabled = pEnabled;
		this.changeState(pEnabled ? State.NORMAL : State.DISABLED);
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// A disabled button returns false here and leaves the touch to other areas, while
		// AndEngine's ButtonSprite switches to DISABLED and returns true.
		if (!this.mEnabled) {
			return false;
		}
		if (pSceneTouchEvent.isActionDown()) {
			this.changeState(State.PRESSED);
		} else if (pSceneTouchEvent.isActionCancel() || !this.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
			this.changeState(State.NORMAL);
		} else if (pSceneTouchEvent.isActionUp() && this.mState == State.PRESSED) {
			this.changeState(State.NORMAL);
			if (this.mOnClickListener != null) {
				this.mOnClickListener.onClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		}
		return true;
	}

	private void changeState(final State pState) {
		this.mState = pState;
		final int tileIndex = pState.getTiledTextureRegionIndex();
		// A state whose tile is missing falls back to tile 0 without notice, while AndEngine also
		// logs a warning.
		this.setCurrentTileIndex(tileIndex < this.mStateCount ? tileIndex : 0);
	}

	public static enum State {
		NORMAL(0),
		PRESSED(1),
		DISABLED(2);

		private final int mTiledTextureRegionIndex;

		private State(final int pTiledTextureRegionIndex) {
			this.mTiledTextureRegionIndex = pTiledTextureRegionIndex;
		}

		public int getTiledTextureRegionIndex() {
			return this.mTiledTextureRegionIndex;
		}
	}

	public static interface OnClickListener {
		public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}
}
