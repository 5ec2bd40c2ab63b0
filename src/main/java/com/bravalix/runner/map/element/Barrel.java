/*
 * A physics sprite element that starts rolling toward the player once the player comes close, and
 * counts as dead whenever it is inactive.
 */
package com.bravalix.runner.map.element;

import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Barrel extends PhysicsSpriteElement implements IEnemyElement {

	// ===========================================================
	// Constants
	// ===========================================================

	// ===========================================================
	// Fields
	// ===========================================================
	
	private boolean rolling;

	// ===========================================================
	// Constructors
	// ===========================================================
	
	public Barrel(ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, Type pType, PhysicsWorld pPhysicsWorld) {
		super(pTextureRegion, pVertexBufferObjectManager, pType, pPhysicsWorld);
		rolling = false;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	
	@Override
	public boolean isDead() {
		return !isActive();
	}

	@Override
	public void die() {
		deactivate();
	}
	
	@Override
	public void activate() {
		// Puts a barrel reused from the pool back at rest with damping 1, so it waits until the
		// player is near again.
		rolling = false;
		mBody.setLinearDamping(1.0f);
		mBody.setLinearVelocity(0.0f, 0.0f);
		super.activate();
	}
	
	@Override
	public void onPlayerUpdate(float playerX) {
		// Rolls only when the barrel is ahead of the player by less than 600: with playerX 1000, a
		// barrel at 1500 starts rolling and one at 1700 waits. The rolling flag keeps later frames
		// from resetting the velocity.
		if (mX - playerX < 600.0f && mX > playerX && !rolling) {
			roll();
		}
	}

	// ===========================================================
	// Methods
	// ===========================================================

	private void roll() {
		rolling = true;
		// With damping cleared, the velocity of -10 along x is kept, carrying the barrel leftward
		// toward the player.
		mBody.setLinearDamping(0.0f);
		mBody.setLinearVelocity(-10.0f, 0.0f);
	}
	
	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================
}
