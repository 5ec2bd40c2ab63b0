package com.bravalix.runner.map.element;

import com.bravalix.runner.RunnerActivity;
import com.bravalix.runner.scene.game.GameScene;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Gap extends SpriteElement{
	
	/**
	 * Gap parts
	 */
	private Sprite mGapLeftSprite;
	private Sprite mGapRightSprite;
	
	public Gap(ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager,
			Type pType, RunnerActivity context){
		super(pTextureRegion, pVertexBufferObjectManager, pType);
		
		// Create right and left gap part
		mGapLeftSprite = new Sprite(-25, 0, context.getGapLeftTextureRegion(),
				pVertexBufferObjectManager);
		// The right part starts at this sprite's width and the left part 25 pixels before it. As
		// children, both move with the gap.
		mGapRightSprite = new Sprite(getWidth(), 0, context.getGapRightTextureRegion(),
				pVertexBufferObjectManager);
		
		attachChild(mGapLeftSprite);
		attachChild(mGapRightSprite);
	}
	
	@Override
	public void moveTo(float pX, float pY){
		activate();
		
		// The requested Y is ignored; every gap is placed at the ground level, y 384.
		super.moveTo(pX, GameScene.GROUND_LEVEL_PX);
	}
}
