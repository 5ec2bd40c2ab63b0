/*
 * Wraps an AndEngine animated sprite with an active flag and a type, so pooled elements can be
 * switched off and on without being detached. While inactive it neither draws nor runs its update,
 * which also freezes its animation. moveTo reactivates and places it, and onPlayerUpdate is a
 * per-frame hook that subclasses fill in.
 */
package com.bravalix.runner.map.element;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSpriteElement extends AnimatedSprite implements IElement {

	// ===========================================================
	// Constants
	// ===========================================================

	// ===========================================================
	// Fields
	// ===========================================================

	protected Type mType;
	private boolean mActive;

	// ===========================================================
	// Constructors
	// ===========================================================
	
	public AnimatedSpriteElement(ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, Type pType) {
		// Starts at x -1000, y 0; callers set the real place later through moveTo.
		super(-1000.0f, 0, pTiledTextureRegion, pVertexBufferObjectManager);	
		mType = pType;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	
	@Override
	public boolean isActive() {
		return mActive;
	}

	@Override
	public void activate() {
		setVisible(true);
		mActive = true;
	}

	@Override
	public void deactivate() {
		// Only clears the flag; visibility is left as it is, but onManagedDraw below stops drawing
		// anyway.
		mActive = false;
	}

	@Override
	public Type getType() {
		return mType;
	}
	
	@Override
	protected void onManagedDraw(GLState pGLState, Camera pCamera) {
		// Skipping the super call also skips drawing any attached children.
		if (mActive) {
			super.onManagedDraw(pGLState, pCamera);
		}
	}
	
	@Override
	protected void onManagedUpdate(float secondsElapsed) {
		// Skipping the super call stops frame advancing and update handlers until activate is
		// called again.
		if (mActive) {
			super.onManagedUpdate(secondsElapsed);
		}
	}
	
	@Override
	public void onPlayerUpdate(float playerX) {
		// to be overridden
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public void moveTo(float newX, float newY) {
		// Activates before positioning, so the element is drawn at its new place from the next
		// frame on.
		activate();
		setPosition(newX, newY);
	}
	
	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================
}
