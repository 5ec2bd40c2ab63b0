/*
 * Keeps a pool of AnimatedSprite objects so collection animations are reused instead of built each
 * time. Each new sprite gets its own deepCopy of one tiled region. Recycling parks a sprite off
 * screen, hidden and not updated. Obtaining it turns updates and visibility back on, but leaves it
 * at the parked position, so the caller must set the position.
 */
package com.bravalix.runner.map.element;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.pool.GenericPool;

public class CollectedAnimationPool extends GenericPool<AnimatedSprite>{
	
	/**
	 * Sprite's texture region
	 */
	private ITiledTextureRegion mTextureRegion;
	
	/**
	 * Vertex buffer object manager
	 */
	private VertexBufferObjectManager mVertexBufferObjectManager;
	
	/**
	 * Constructor
	 */
	public CollectedAnimationPool(ITiledTextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager){
		if(pTextureRegion == null)
			throw new IllegalArgumentException("The texture region must not be NULL");
		
		mTextureRegion = pTextureRegion;
		mVertexBufferObjectManager = pVertexBufferObjectManager;
	}
	
	@Override
	protected AnimatedSprite onAllocatePoolItem(){
		// Pool items start at (0, 0). Each sprite gets its own copy of the region, so animating
		// one sprite does not change the frame shown by another.
		return new AnimatedSprite(0, 0, mTextureRegion.deepCopy(), mVertexBufferObjectManager);
	}
	
	@Override
	protected void onHandleRecycleItem(final AnimatedSprite pAnimatedSprite){
		// Removes modifiers still running, so a reused sprite does not carry on an old move or
		// fade.
		pAnimatedSprite.clearEntityModifiers();
		
		pAnimatedSprite.setIgnoreUpdate(true);
		
		pAnimatedSprite.setVisible(false);
		
		// Moves the sprite far outside the visible area, in case something makes it visible before
		// it is placed again.
		pAnimatedSprite.setPosition(-1000, -1000);
	}
	
	@Override
	protected void onHandleObtainItem(final AnimatedSprite pAnimatedSprite){
		super.onHandleObtainItem(pAnimatedSprite);
		
		pAnimatedSprite.setIgnoreUpdate(false);
		
		pAnimatedSprite.setVisible(true);
	}
}
