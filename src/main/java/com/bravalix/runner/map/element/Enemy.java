/*
 * Places a dynamic, non-rotating physics zombie on the map. moveTo activates it and puts its Box2D
 * body under the sprite's center. onPlayerUpdate switches it once to its chasing frame and plays a
 * sound when the player is less than 400 px to its left. die deactivates it and asks the current
 * GameScene for an explosion centered on the sprite. The body is tagged "zombie" as user data.
 */
package com.bravalix.runner.map.element;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.bravalix.runner.RunnerActivity;
import com.bravalix.runner.scene.game.GameScene;

import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class Enemy extends PhysicsAnimatedSpriteElement implements IEnemyElement{
	/**
	 * Main activity
	 */
	private RunnerActivity mContext;
	
	/**
	 * The arguments are density 10, elasticity 0.2 and friction 0.5. The definition is static, so
	 * every Enemy shares it.
	 */
	private static final FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(10.0f, 0.2f, 0.5f);
	
	/**
	 * Chasing the player?
	 */
	private boolean mTurned;
	
	public Enemy(ITiledTextureRegion pTiledTextureRegion, Type pType,
			PhysicsWorld pPhysicsWorld, RunnerActivity pContext){
		super(pTiledTextureRegion, 	pContext.getVertexBufferObjectManager(), pType, pPhysicsWorld);
		
		mContext = pContext;
		
		// Create physics body with specified fixture
		mBody = PhysicsFactory.createBoxBody(pPhysicsWorld, this, BodyDef.BodyType.DynamicBody, objectFixtureDef);
		mBody.setUserData("zombie");
		
		// Make our body "fixed", so it won't rotate
		mBody.setFixedRotation(true);
		
		// The connector makes the sprite follow the body on each physics step, so after moveTo the
		// body, not the sprite, drives the position.
		pPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this, mBody));
		
		mTurned = false;
	}
	
	@Override
	public boolean isDead(){
		return !isActive();
	}
	
	@Override
	public void die(){
		deactivate();
		
		// Compute locations for particle system
		float x = mContext.getZombieDieTextureRegion().getWidth();
		float y = mContext.getZombieDieTextureRegion().getHeight();
		// Centers the die effect on the sprite. For example, a 64 px wide sprite at x 300 with a
		// 32 px effect gives 300 + (64 - 32) * 0.5 = 316.
		x = getX() + (getWidth() - x) * 0.5f;
		y = getY() + (getHeight() - y) * 0.5f;
		
		// Start corresponding animation
		final GameScene scene = (GameScene)mContext.getEngine().getScene();
		// The cast assumes the engine's current scene is a GameScene, and throws
		// ClassCastException otherwise.
		scene.zombieExplosion(x, y);
	}
	
	@Override
	public void activate(){
		// Resets the turned flag and tile 0, so an enemy placed again by moveTo starts unturned
		// and can trigger its sound again.
		mTurned = false;
		mBody.setActive(true);
		setCurrentTileIndex(0);
		
		super.activate();
	}
	
	@Override
	public void deactivate(){
		mBody.setActive(false);
		
		super.deactivate();
	}
	
	@Override
	public void moveTo(float pX, float pY){
		activate();
		// The body's position is its center in meters. For example, pX 320 with width 64 gives
		// (320 + 32) / 32 = 11.
		setPosition(pX, pY);
		
		// 32 pixels per meter
		mBody.setTransform(
				(pX + getWidth() * 0.5f) / GameScene.PTM, (pY + getHeight() * 0.5f) / GameScene.PTM, 0);
	}
	
	@Override
	public void onPlayerUpdate(float pPlayerX){
		// The enemy turns only while the player is behind it by less than 400 px. With mX 1000,
		// player X 650 turns it (gap 350), while player X 550 or 1100 does not. mTurned limits
		// this to once per activation.
		if(mX - pPlayerX < 400 && mX > pPlayerX && mTurned == false){
			turn();
			
			mContext.playZombieSound();
		}
	}
	
	private void turn(){
		mTurned = true;
		setCurrentTileIndex(1);
	}
}
