/*
 * Adds a Box2D body to an animated sprite element. Subclasses must create the body, because this
 * constructor leaves mBody null. matchSprite moves the body to the sprite's scene center without
 * rotation.
 */
package com.bravalix.runner.map.element;

import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class PhysicsAnimatedSpriteElement extends AnimatedSpriteElement{
	protected Body mBody;
	
	private static final float PTM = 32f; // Pixels to Meters
	
	public PhysicsAnimatedSpriteElement(
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,
			Type pType,
			PhysicsWorld pPhysicsWorld){
		super(pTiledTextureRegion, pVertexBufferObjectManager, pType);
	}
	
	public void matchSprite(){
		float[] sceneCenterCoordinates = getSceneCenterCoordinates();
		float pX = sceneCenterCoordinates[0];
		float pY = sceneCenterCoordinates[1];
		float newPosX, newPosY;
		
		// For example, a center at (160, 96) px becomes (5, 3) m.
		newPosX = pX / PTM;
		newPosY = pY / PTM;
		
		mBody.setTransform(newPosX, newPosY, 0);
	}
}
