/*
 * A chapter selection screen: a horizontally scrolling scene with one page per chapter, decorated
 * from saved level progress. The constructor reads lock states through DatabaseHandler. It adds
 * reward sprites for cleared milestone levels and lock badges for closed chapters, then sets up a
 * HUD with back, previous and next buttons. Clicking a page passes the chapter to the activity
 * only if it is unlocked. Page changes update arrow visibility in onMoveToPageFinished, and back
 * tears down the HUD and returns to the main menu.
 */
package com.bravalix.runner.scene;

import com.bravalix.runner.RunnerActivity;
import com.bravalix.runner.scene.menu.ScaleButtonSprite;
import com.bravalix.runner.scene.menu.SpritePage;
import com.bravalix.runner.util.DatabaseHandler;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ChapterSelectScene extends ScrollScene implements ScrollScene.IOnPageClickListener
{	
	/**
	 * The paging arrows are kept as fields so onMoveToPageFinished can hide them at either end.
	 */
	private ScaleButtonSprite next,previous;

	/**
	 * Set in the constructor from saved progress and checked in onPageClicked; chapter 1 has no
	 * flag because its page is always selectable.
	 */
	private boolean chapter2Unlocked;
	private boolean chapter3Unlocked;
	private HUD mHud;
	private VertexBufferObjectManager mVertexBufferObjectManager;
	
	public ChapterSelectScene(RunnerActivity context, float pMinimumTouchLengthToSlide,
			float pMinimumTouchLengthToChangePage) 
	{
		super(context, pMinimumTouchLengthToSlide, pMinimumTouchLengthToChangePage);

		mVertexBufferObjectManager = context.getVertexBufferObjectManager();
		
		setBackground(new SpriteBackground(new Sprite(0, 0, this.context.getChapterBackgroundTextureRegion(), this.context.getVertexBufferObjectManager())));
		
		SpritePage page1 = new SpritePage(0,context.getChapter1TextureRegion(),mVertexBufferObjectManager);
		SpritePage page2 = new SpritePage(1,context.getChapter2TextureRegion(),mVertexBufferObjectManager);
		SpritePage page3 = new SpritePage(2,context.getChapter3TextureRegion(),mVertexBufferObjectManager);
		
		setPageHeight(RunnerActivity.CAMERA_HEIGHT);
		setPageWidth(RunnerActivity.CAMERA_WIDTH);
		// The offset centres a page horizontally as (camera width − page width) / 2, so an
		// 800-wide camera and a 500-wide page give 150.
		setOffset((RunnerActivity.CAMERA_WIDTH - page1.getWidth()) * 0.5f);
		
		DatabaseHandler dbHandler = new DatabaseHandler(this.context);
		
		// Levels 8, 16 and 24 of each chapter act as milestones: each unlocked one adds a badge to
		// that chapter's page at x 83, 181 or 279.
		if(!dbHandler.isLevelLocked(1, 8)){
			Sprite star = new Sprite(83, 304, this.context.getShipFootTextureRegion(),mVertexBufferObjectManager);
			page1.attachChild(star);
		}
		
		// If level 16 of chapter 1 is unlocked, chapter 2 opens; otherwise a lock rotated 45
		// degrees is attached to page 2 at x -63.
		if(!dbHandler.isLevelLocked(1, 16)){
			Sprite star = new Sprite(181, 304, this.context.getShipFootTextureRegion(),mVertexBufferObjectManager);
			page1.attachChild(star);
			chapter2Unlocked=true;
		}else{
			Sprite lock = new Sprite(-63, 161, this.context.getLockTextureRegion(),mVertexBufferObjectManager);
			lock.setRotation(45);
			page2.attachChild(lock);
		}
		
		if(!dbHandler.isLevelLocked(1, 24)){
			Sprite star = new Sprite(279, 304, this.context.getShipFootTextureRegion(),mVertexBufferObjectManager);
			page1.attachChild(star);
		}
		
		if(!dbHandler.isLevelLocked(2, 8)){
			Sprite star = new Sprite(83, 305, this.context.getRadiumBarrelTextureRegion(),mVertexBufferObjectManager);
			page2.attachChild(star);
		}
		
		// The same rule applies one chapter on: chapter 2 level 16 opens chapter 3.
		if(!dbHandler.isLevelLocked(2, 16)){
			Sprite star = new Sprite(181, 305, this.context.getRadiumBarrelTextureRegion(),mVertexBufferObjectManager);
			page2.attachChild(star);
			chapter3Unlocked=true;
		}else{
			Sprite lock = new Sprite(-63, 161, this.context.getLockTextureRegion(),mVertexBufferObjectManager);
			lock.setRotation(45);
			page3.attachChild(lock);
		}
		
		if(!dbHandler.isLevelLocked(2, 24)){
			Sprite star = new Sprite(279, 305, this.context.getRadiumBarrelTextureRegion(),mVertexBufferObjectManager);
			page2.attachChild(star);
		}
		
		if(!dbHandler.isLevelLocked(3, 8)){
			Sprite star = new Sprite(83, 305, this.context.getDiamondTextureRegion(),mVertexBufferObjectManager);
			page3.attachChild(star);
		}
		
		if(!dbHandler.isLevelLocked(3, 16)){
			Sprite star = new Sprite(181, 305, this.context.getDiamondTextureRegion(),mVertexBufferObjectManager);
			page3.attachChild(star);
		}
		
		if(!dbHandler.isLevelLocked(3, 24)){
			Sprite star = new Sprite(279, 305, this.context.getDiamondTextureRegion(),mVertexBufferObjectManager);
			page3.attachChild(star);
		}
		
		// The handler is closed once all nine lock checks are done; the scene does not keep it.
		dbHandler.close();
		
		addPage(page1);
		addPage(page2);
		addPage(page3);
		
		/* Create the buttons. */
		final ITextureRegion menuBackButtonTextureRegion = this.context.getMenuBackButtonTextureRegion();
		final ScaleButtonSprite backButton = new ScaleButtonSprite(25, 20, menuBackButtonTextureRegion, mVertexBufferObjectManager, new ScaleButtonSprite.OnClickListener() {
			@Override
			public void onClick(final ScaleButtonSprite pScaleButtonSprite, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				ChapterSelectScene.this.context.playButtonSound();
				ChapterSelectScene.this.onSceneBackPressed();
			}
		});
		
		/* Create the buttons. */
		final ITextureRegion menuLeftButtonTextureRegion = this.context.getMenuLeftTextureRegion();
		previous = new ScaleButtonSprite(25, 205, menuLeftButtonTextureRegion, mVertexBufferObjectManager, new ScaleButtonSprite.OnClickListener() {
			@Override
			public void onClick(final ScaleButtonSprite pScaleButtonSprite, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				ChapterSelectScene.this.context.playButtonSound();
				ChapterSelectScene.this.moveToPreviousPage();
			}
		});
		
		/* Create the buttons. */
		final ITextureRegion menuRightButtonTextureRegion = this.context.getMenuRightTextureRegion();
		next = new ScaleButtonSprite(705, 205, menuRightButtonTextureRegion, mVertexBufferObjectManager, new ScaleButtonSprite.OnClickListener() {
			@Override
			public void onClick(final ScaleButtonSprite pScaleButtonSprite, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				ChapterSelectScene.this.context.playButtonSound();
				ChapterSelectScene.this.moveToNextPage();
			}
		});
		
		// The scene opens on the first page, so the previous arrow starts hidden while next stays
		// visible.
		previous.setVisible(false);
			
		mHud = new HUD();
		mHud.registerTouchArea(backButton);
		mHud.attachChild(backButton);
		mHud.registerTouchArea(previous);
		mHud.attachChild(previous);
		mHud.registerTouchArea(next);
		mHud.attachChild(next);
		// Binding on action down keeps a touch that began on a button routed to that button even
		// if the finger moves off it.
		mHud.setTouchAreaBindingOnActionDownEnabled(true);
		setOnAreaTouchListener(this);
		setOnSceneTouchListener(this);
		// The HUD is set on the camera rather than the scene, which is why onSceneBackPressed
		// clears it with setHUD(null).
		getCamera().setHUD(mHud);
		setOnAreaTouchTraversalFrontToBack();
		setOnPageClickListener(this);
		
		// sChapter is 1-based, with 0 meaning none, so returning from chapter 2 selects page index
		// 1. The direct onMoveToPageFinished call brings the arrows in line with that page.
		if (RunnerActivity.sChapter > 0){
			selectPage(RunnerActivity.sChapter-1);
			onMoveToPageFinished();
		}
		
	}

	@Override
	public void onSceneBackPressed() {
		// Teardown runs in this order: detach and unregister the buttons, dispose the HUD, unset
		// it from the camera, then drop the pages before switching scenes.
		mHud.detachChildren();
		mHud.clearTouchAreas();
		mHud.detachSelf();
		mHud.dispose();
		getCamera().setHUD(null);
		clearPages();
		// Resetting sChapter makes the next visit open on the first page.
		RunnerActivity.sChapter = 0;
		context.loadMainMenuScene();
	}

	@Override
	public boolean onPageClicked(ScrollScene pScrollScene, IPage pPage,
			float pPageLocalX, float pPageLocalY) {
		boolean handled = true;
		final int pageID = pPage.getID();
		// IDs outside 0–3 are reported unhandled. A locked chapter's page is still reported
		// handled but does nothing, not even play the sound.
		if(pageID >= 0 && pageID <= 3) {
			switch(pageID) {
				case 0:
					context.playButtonSound();
					context.setChapter(1);
					break;
				case 1:
					if(chapter2Unlocked){
						context.playButtonSound();
						context.setChapter(2);
					}
					break;
				case 2:
					if(chapter3Unlocked){
						context.playButtonSound();
						context.setChapter(3);
					}
			}
		}else{
			handled = false;
		}
		return handled;
	}

	@Override
	protected void onMoveToPageFinished() 
	{
		// Each arrow is hidden on its end page and shown again elsewhere; the isVisible checks
		// skip redundant setVisible calls.
		if(isFirstPage(getCurrentPage()))
		{
			this.previous.setVisible(false);
		}
		else if(!this.previous.isVisible())
		{
			this.previous.setVisible(true);
		}
		if(isLastPage(getCurrentPage()))
		{
			this.next.setVisible(false);
		}
		else if(!this.next.isVisible())
		{
			this.next.setVisible(true);
		}
	}

}
