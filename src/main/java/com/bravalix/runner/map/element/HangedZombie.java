/*
 * Builds a zombie hanging from a crane magnet. A dynamic box body for the zombie hangs by a
 * revolute joint from a static circular magnet body. The magnet body drives a separate crane
 * sprite, which carries animated sparks as a child, and the zombie body drives this sprite. moveTo
 * places both bodies at fixed pixel offsets from the requested position, then activates. activate
 * and deactivate switch both bodies, the crane and the sparks together. The crane sprite is not a
 * child of this sprite, so it has to be attached elsewhere, and getCraneSprite exposes it.
 */
package com.bravalix.runner.map.element;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.bravalix.runner.RunnerActivity;
import com.bravalix.runner.scene.game.GameScene;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class HangedZombie extends PhysicsAnimatedSpriteElement implements IEnemyElement{
	/**
	 * Main activity
	 */
	private RunnerActivity mContext;
	
	/**
	 * Attach magnet body to box body by a revolute joint
	 * (like a hook joint)
	 */
	private RevoluteJointDef revoluteJointDef;
	
	private static final FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(2.0f, 0.2f, 0.5f);

	/**
	 * Crane parts
	 * It has magnet body
	 */
	private Sprite mCraneSprite;
	private Body mMagnetBody;
	private AnimatedSprite mSparks;
	
	public HangedZombie(ITiledTextureRegion pTiledTextureRegion, Type pType,
			PhysicsWorld pPhysicsWorld, RunnerActivity pContext){
		super(pTiledTextureRegion, pContext.getVertexBufferObjectManager(), pType, pPhysicsWorld);
		
		mContext = pContext;
		
		// Create crane sprite
		mCraneSprite = new Sprite(-1000, 0, pContext.getCraneTextureRegion(),
				pContext.getVertexBufferObjectManager());
		
		// Create body
		mBody = PhysicsFactory.createBoxBody(pPhysicsWorld, 74+mX, 156+mY,
				getTiledTextureRegion().getWidth() / 2, getTiledTextureRegion().getHeight(),
				BodyDef.BodyType.DynamicBody, objectFixtureDef);
		
		// Magnet body
		mMagnetBody = PhysicsFactory.createCircleBody(pPhysicsWorld, 69+mX, 43+mY, 26,
				BodyDef.BodyType.StaticBody, objectFixtureDef);
		
		// Both bodies carry the same "zombie" tag, so a contact with the magnet is reported with
		// the same user data as one with the zombie.
		mMagnetBody.setUserData("zombie");
		mBody.setUserData("zombie");
		
		// Magnet and crane attachment
		pPhysicsWorld.registerPhysicsConnector(
				new PhysicsConnector(mCraneSprite, mMagnetBody, -8, mCraneSprite.getHeight() * 0.5f - 43));
		
		// Zombie sprite and body attachment
		pPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this, mBody));
		
		// Create revolute joint
		revoluteJointDef = new RevoluteJointDef();
		// The anchor is the magnet's center, so the zombie body swings around that point.
		revoluteJointDef.initialize(mMagnetBody, mBody, mMagnetBody.getWorldCenter());
		
		pPhysicsWorld.createJoint(revoluteJointDef);
		
		// The sparks sit at (20, 9) in the crane's local coordinates and move with the crane
		// because they are its child.
		mSparks = new AnimatedSprite(20, 9, pContext.getCraneMagnetSparksTextureRegion(),
				pContext.getVertexBufferObjectManager());
		
		mCraneSprite.attachChild(mSparks);
		
		// The sparks loop at 100 ms per frame. While deactivate has set ignore-update, they stop
		// advancing.
		mSparks.animate(100);
	}
	
	@Override
	public boolean isDead(){
		return !isActive();
	}
	
	public Sprite getCraneSprite(){
		return mCraneSprite;
	}
	
	@Override
	public void die(){
		// Hide the zombie
		setCurrentTileIndex(1);
		// Only the zombie body is disabled, and super.deactivate is called rather than this
		// class's deactivate. The magnet body, crane and sparks stay active and visible after
		// death.
		mBody.setActive(false);
		super.deactivate();
		
		// Compute locations for particle system
		float x = mContext.getZombieDieTextureRegion().getWidth();
		float y = mContext.getZombieDieTextureRegion().getHeight();
		// Centers the explosion on the sprite, as in Enemy. A 148 px wide sprite at x 200 with a
		// 48 px effect gives 200 + 50 = 250.
		x = getX() + (getWidth() - x) * 0.5f;
		y = getY() + (getHeight() - y) * 0.5f;
		
		// Start corresponding animation
		final GameScene scene = (GameScene)mContext.getEngine().getScene();
		scene.zombieExplosion(x, y);
	}
	
	@Override
	public void moveTo(float pX, float pY){
		// Restores tile 0, which die replaced with tile 1. The body offsets (74, 156) and (69, 43)
		// match the ones used in the constructor. For example, pX 320 puts the zombie body at x
		// (74 + 320) / 32 = 12.3125 m and the magnet at (69 + 320) / 32 = 12.15625 m.
		setCurrentTileIndex(0);
		// 32 pixels per meter
		mBody.setTransform((74+pX) / GameScene.PTM, (156+pY) / GameScene.PTM, 0);
		mMagnetBody.setTransform((69+pX) / GameScene.PTM, (43+pY) / GameScene.PTM, 0);
		
		activate();
		setPosition(pX, pY);
	}
	
	@Override
	public void activate(){
		mBody.setActive(true);
		mMagnetBody.setActive(true);
		mCraneSprite.setVisible(true);
		mSparks.setVisible(true);
		
		// Clearing ignore-update lets the crane and the sparks animation advance again.
		mCraneSprite.setIgnoreUpdate(false);
		mSparks.setIgnoreUpdate(false);
		
		super.activate();
	}
	
	@Override
	public void deactivate(){
		mBody.setActive(false);
		mMagnetBody.setActive(false);
		mCraneSprite.setVisible(false);
		mSparks.setVisible(false);
		
		mCraneSprite.setIgnoreUpdate(true);
		mSparks.setIgnoreUpdate(true);
		
		super.deactivate();
	}
}
