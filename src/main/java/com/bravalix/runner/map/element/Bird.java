/*
 * A bird enemy that carries an anvil hung from it by a revolute joint, with physics connectors
 * copying both bodies' positions to their sprites. Depending on its type it drops the anvil when
 * the player comes near, or never by itself; a drop destroys the joint, plays a one-shot animation
 * and hides the bird. moveTo rebuilds the joint for a bird reused after a drop, and die drops the
 * anvil and places an explosion over the bird.
 */
package com.bravalix.runner.map.element;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.bravalix.runner.RunnerActivity;
import com.bravalix.runner.scene.game.GameScene;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

/**
 * BIRD: animation
 * 	NOT DROPED: [0, 1, 2, 3] 
 * 	DROP: [4, 5, 6, 7, 8]
 */
public class Bird extends PhysicsAnimatedSpriteElement implements IEnemyElement {
	
	private static final float DISTANCE = 50.0f;
	private static final float DELTA_BEFORE = 500.0f;
	private static final float DELTA_AFTER = 10.0f;
	private final static FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(20, 0.01f, 0.5f);
	private RunnerActivity mContext;
	private PhysicsWorld mPhysicsWorld;
	private Sprite mAnvilSprite;
	private Body mAnvilBody;
	private RevoluteJointDef jointDef; 
	private Joint mJoint;
	private Boolean mDroped;
	
	public Bird(ITiledTextureRegion pTiledTextureRegion, Type pType, PhysicsWorld pPhysicsWorld, RunnerActivity context) {
		super(pTiledTextureRegion, context.getVertexBufferObjectManager(), pType, pPhysicsWorld);
		
		mContext = context;
		mPhysicsWorld = pPhysicsWorld;
		
		float[] coordinates = getSceneCenterCoordinates();
		final float birdCenterX = coordinates[0];
        final float birdCenterY = coordinates[1];
		
        // The bird's body is static, so it stays put while the dynamic anvil body below it,
        // jointed at the bird's center, swings or falls.
        mBody = PhysicsFactory.createBoxBody(pPhysicsWorld, birdCenterX, birdCenterY, 64, 64, BodyDef.BodyType.StaticBody, objectFixtureDef);
		mAnvilSprite = new Sprite(mX, mY + DISTANCE, mContext.getAnvilTextureRegion(), mContext.getVertexBufferObjectManager());
		mAnvilBody = PhysicsFactory.createBoxBody(pPhysicsWorld, birdCenterX, birdCenterY + DISTANCE, 128, 75, BodyDef.BodyType.DynamicBody, objectFixtureDef);
		
		pPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this, mBody, true, true));
		pPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(mAnvilSprite, mAnvilBody, true, true));
		
		jointDef = new RevoluteJointDef();
		jointDef.initialize(mBody, mAnvilBody, mBody.getWorldCenter());
		mJoint = pPhysicsWorld.createJoint(jointDef);
		
		// String tags let code that reads body user data tell the bird from the anvil.
		mBody.setUserData("zombie");
		mAnvilBody.setUserData("anvil");
		mDroped = false;
		// Loops frames 0 to 3 at 100 ms each, the frames shown before a drop.
		animate(new long[] {100, 100, 100, 100}, 0, 3, true);
	}

	@Override
	public boolean isDead() {
		return !isActive();
	}

	public Sprite getAnvilSprite() {
		return mAnvilSprite;
	}
	
	@Override
	public void die() {
		drop();
		// Calls the parent's deactivate, not this class's, so the anvil body and sprite stay
		// active and visible after the bird dies.
		super.deactivate();
		// The explosion size centers the effect on the bird: a 64-wide bird under a 128-wide
		// explosion places it at the bird's x minus 32.
		final float explosionWidth = mContext.getZombieDieTextureRegion().getWidth();
		final float explosionHeight = mContext.getZombieDieTextureRegion().getHeight();
		((GameScene) mContext.getEngine().getScene()).zombieExplosion(getX() + (getWidth() - explosionWidth) * 0.5f, getY() + (getHeight() - explosionHeight) * 0.5f);
	}
	
	@Override
	public void onPlayerUpdate(float playerX) {
		// A plain BIRD never drops here; the others drop once the player is within getDelta() of
		// them: with playerX 1000 and the bird at 1400, BIRD_BEFORE (limit 500) drops and
		// BIRD_AFTER (limit 10) does not.
		if (mType != Type.BIRD) {
			final float deltaX = mX - playerX;
			if (deltaX < getDelta() && mX > playerX && !mDroped) {
				mContext.playDropSound();
				drop();
			}
		}
	}
	
	@Override
	public void moveTo(float newX, float newY) {
		activate();
		setPosition(newX, newY);
		// Box2D works in metres, so the sprite's center in pixels is divided by GameScene.PTM; the
		// anvil is then set DISTANCE pixels below, converted the same way.
		mBody.setTransform(((getWidth() * 0.5f) + newX) / GameScene.PTM, ((getHeight() * 0.5f) + newY) / GameScene.PTM, 0.0f);
		mAnvilBody.setTransform(mBody.getPosition().x, mBody.getPosition().y + DISTANCE / GameScene.PTM, 0.0f);
		// A drop destroyed the joint, so a bird reused after dropping needs a new one to carry the
		// anvil again.
		if (mDroped) {
			jointDef.initialize(mBody, mAnvilBody, mBody.getWorldCenter());
			mJoint = mPhysicsWorld.createJoint(jointDef);
			mDroped = false;
		}
	}
	
	@Override
	public void activate() {
		// Restarts the looping frames, since a drop leaves the bird on its one-shot drop
		// animation.
		animate(new long[] {100, 100, 100, 100}, 0, 3, true);
		mBody.setActive(true);
		mAnvilBody.setActive(true);
		mAnvilSprite.setVisible(true);
		mAnvilSprite.setIgnoreUpdate(false);
		super.activate();
	}
	
	@Override
	public void deactivate() {
		mBody.setActive(false);
		mAnvilBody.setActive(false);
		mAnvilSprite.setVisible(false);
		mAnvilSprite.setIgnoreUpdate(true);
		super.deactivate();
	}
	
	// ===========================================================
	// Methods
	// ===========================================================
	
	private float getDelta() {
		return mType == Type.BIRD_AFTER ? DELTA_AFTER : DELTA_BEFORE;
	}
	
	private void drop() {
		// The flag keeps the joint from being destroyed twice and the drop animation from
		// restarting.
		if (!mDroped) {
			animate(new long[] {100, 100, 100, 100, 100}, 4, 8, false, new IAnimationListener() {
				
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
					Bird.this.setVisible(false);
				}
			});
			// Without the joint the anvil falls on its own body, and the bird's body is switched
			// off.
			mPhysicsWorld.destroyJoint(mJoint);
			mBody.setActive(false);
			mDroped = true;
		}
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================
}
