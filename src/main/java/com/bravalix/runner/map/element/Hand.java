/*
 * Places a buried zombie hand as a static sensor area tagged "buriedZombie". When the player comes
 * within 144 px to its left, the hand plays its animation. No PhysicsConnector is registered, so
 * moveTo places the body explicitly through matchSprite after setting the sprite position.
 * activate and deactivate switch the body together with the element.
 */
package com.bravalix.runner.map.element;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.bravalix.runner.RunnerActivity;
import com.bravalix.runner.scene.game.GameScene;

import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class Hand extends PhysicsAnimatedSpriteElement implements IEnemyElement{
	/**
	 * Area attack FixtureDef
	 */
	private static final FixtureDef areaFixtureDef = PhysicsFactory.createFixtureDef(0, 0, 0, true);
	
	/**
	 * Has slapped the player?
	 */
	private boolean mSlapped;
	
	public Hand(ITiledTextureRegion pTiledTextureRegion, Type pType,
			PhysicsWorld pPhysicsWorld, RunnerActivity context){
		super(pTiledTextureRegion,	context.getVertexBufferObjectManager(), pType, pPhysicsWorld);
		
		// Create body area
		mBody = PhysicsFactory.createBoxBody(pPhysicsWorld, this,
				BodyDef.BodyType.StaticBody, areaFixtureDef, GameScene.PTM, 50f);
		mBody.setUserData("buriedZombie");
		
		mSlapped = false;
	}
	
	@Override
	public boolean isDead(){
		return !isActive();
	}
	
	@Override
	public void die(){
		deactivate();
	}
	
	@Override
	public void moveTo(float pX, float pY){
		activate();
		
		mSlapped = false;
		setPosition(pX, pY);
		// Sets the position first, because matchSprite reads the sprite's scene center.
		super.matchSprite();
	}
	
	@Override
	public void activate(){
		mBody.setActive(true);
		
		super.activate();
	}
	
	@Override
	public void deactivate(){
		mBody.setActive(false);
		
		super.deactivate();
	}
	
	@Override
	public void onPlayerUpdate(float pPlayerX){
		// Check if player is close enough
		if(pPlayerX > mX-144 && mSlapped == false && isAnimationRunning() == false){
			animate(100, 0);
			mSlapped = true;
		}
	}
	
}
