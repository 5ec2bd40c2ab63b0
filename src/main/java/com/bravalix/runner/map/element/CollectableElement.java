/*
 * A pickup whose own update checks for overlap with the player's rectangle. On contact it hides
 * itself, credits the matching counter with a sound, and plays a one-shot collected animation from
 * the scene's pool at its place, returning that sprite to the pool when the animation ends.
 */
package com.bravalix.runner.map.element;

import com.bravalix.runner.scene.game.GameScene;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class CollectableElement extends AnimatedSpriteElement {

	// ===========================================================
	// Constants
	// ===========================================================

	// ===========================================================
	// Fields
	// ===========================================================

	private GameScene mScene;

	// ===========================================================
	// Constructors
	// ===========================================================
	
	public CollectableElement(ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, Type pType, GameScene pScene) {
		super(pTiledTextureRegion, pVertexBufferObjectManager, pType);
		mScene = pScene;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	
	@Override
	protected void onManagedUpdate(float secondsElapsed) {
		// a hidden element has already been collected
		if (isActive() && isVisible()) {
			if (mScene.getPlayer().getPlayerRectangle().intersectsRect(this)) {
				// Hiding it first is what stops later frames from counting the same pickup again.
				setVisible(false);
				addPoint(mType);
				final AnimatedSprite collected = mScene.mCollectedAnimationPool.obtainPoolItem();
				// A pooled sprite reused from an earlier pickup is already attached, so it is
				// attached only the first time.
				if (!collected.hasParent()) {
					mScene.attachChild(collected);
				}
				collected.setPosition(getX(), getY());
				// Plays each frame for 100 ms with no repeat loops, then the listener returns the
				// sprite to the pool.
				collected.animate(100, 0, new IAnimationListener() {
					
					@Override
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
						
					}
					
					@Override
					public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
						
					}
					
					@Override
					public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
						
					}
					
					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
						mScene.mCollectedAnimationPool.recyclePoolItem(collected);
					}
				});
			}
		}
		// Runs outside the check so the element's own animation keeps going; the parent still
		// skips it while inactive.
		super.onManagedUpdate(secondsElapsed);
	}
	
	// ===========================================================
	// Methods
	// ===========================================================

	private void addPoint(Type type) {
		// Each collectable type plays its own sound and adds 1 to its counter; other types add
		// nothing.
		switch (type) {
			case NUT:
			mScene.getContext().playCoinASound();
			mScene.addToNuts(1);
			break;
			case BOLT:
			mScene.getContext().playCoinBSound();
			mScene.addToBolts(1);
			break;
			case ENERGY:
			mScene.getContext().playCoinCSound();
			mScene.addToEnergy(1);
			break;
		}
	}
	
	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================
}
