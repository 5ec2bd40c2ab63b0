/*
 * Tiled sprite acting as an on/off toggle that grows while held. A touch down enters PRESSED,
 * which only rescales the sprite; lifting inside flips the last settled state between ON and OFF
 * and notifies the listener. A cancel, or a touch that leaves the sprite, restores the last
 * settled state without notifying. mLastState remembers that settled state, because PRESSED never
 * overwrites it. The button starts ON.
 */
package com.bravalix.runner.scene.menu;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ToggleScaleButtonSprite extends TiledSprite {
    // ===========================================================
    // Constants
    // ===========================================================

    private final static float DEFAULT_SCALE_FACTOR = 1.2f;

    // ===========================================================
    // Fields
    // ===========================================================
    private float mScaleFactor;
    /**
     * May be null; the toggle still changes state, just with no callback.
     */
    private OnToggleListener mOnToggleListener;
    private State mState;
    /**
     * Last ON or OFF state set through changeState, used to undo or flip a press.
     */
    private State mLastState;

    // ===========================================================
    // Constructors
    // ===========================================================

    public ToggleScaleButtonSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pTiledTextureRegion, DEFAULT_SCALE_FACTOR, pVertexBufferObjectManager, null);
    }

    public ToggleScaleButtonSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final float pScaleFactor, final VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pTiledTextureRegion, pScaleFactor, pVertexBufferObjectManager, null);
    }

    public ToggleScaleButtonSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager, final OnToggleListener pOnToggleListener) {
        this(pX, pY, pTiledTextureRegion, DEFAULT_SCALE_FACTOR, pVertexBufferObjectManager, pOnToggleListener);
    }

    public ToggleScaleButtonSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final float pScaleFactor, final VertexBufferObjectManager pVertexBufferObjectManager, final OnToggleListener pOnToggleListener) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);

        this.mScaleFactor = pScaleFactor;
        this.mOnToggleListener = pOnToggleListener;
        // mState is still null, so this sets tile 0 and records ON in mLastState.
        this.changeState(State.ON);
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    public boolean isPressed() {
        return this.mState == State.PRESSED;
    }

    public State getState() {
        return mState;
    }

    public void setOnToggleListener(final OnToggleListener pOnToggleListener) {
        this.mOnToggleListener = pOnToggleListener;
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        // A repeated down while already PRESSED is ignored by changeState.
        if(pSceneTouchEvent.isActionDown()) {
            this.changeState(State.PRESSED);
        } else if(pSceneTouchEvent.isActionCancel() || !this.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
            // Reached on cancel or whenever the pointer is outside the sprite; because this is
            // tested before the up case, lifting outside reverts instead of toggling.
            this.changeState(mLastState);
        } else if(pSceneTouchEvent.isActionUp() && mState == State.PRESSED) {
            // Example: from ON, a down then an up inside gives OFF and calls the listener once; a
            // second tap returns to ON.
            if(mLastState == State.ON)
                this.changeState(State.OFF);
            else
                this.changeState(State.ON);

            if(this.mOnToggleListener != null) {
                this.mOnToggleListener.onToggle(this, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        }
        // Returns true for every event, so the touch is always reported as handled.
        return true;
    }

    @Override
    public boolean contains(final float pX, final float pY) {
        // A hidden button reports no hit, which sends any move or up over it to the revert branch.
        return !this.isVisible() ? false : super.contains(pX, pY);
    }

    // ===========================================================
    // Methods
    // ===========================================================

    public void changeState(final State pState) {
        if(pState != this.mState) {
            this.mState = pState;
            // Entering PRESSED only enlarges the sprite by mScaleFactor, 1.2 by default; the tile
            // and mLastState keep the settled state, so this method never shows the PRESSED tile
            // index.
            if(this.mState == State.PRESSED) {
                this.setScale(mScaleFactor);
            } else {
                this.setScale(1.0f);

                final int stateTiledTextureRegionIndex = this.mState.getTiledTextureRegionIndex();
                setCurrentTileIndex(stateTiledTextureRegionIndex);
                // Only non-pressed states reach here, so mLastState never holds PRESSED.
                this.mLastState = pState;
            }
        }
    }

    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

    public static interface OnToggleListener {
        // ===========================================================
        // Methods
        // ===========================================================

        public void onToggle(final ToggleScaleButtonSprite pToggleScaleButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY);
    }

    public static enum State {
        /**
         * Each number is the tile index for its state; showing ON and OFF needs tiles 0 and 1 in
         * the region.
         */
        ON(0), OFF(1), PRESSED(2);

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
