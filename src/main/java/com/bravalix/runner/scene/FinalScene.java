/*
 * Plays a short tap-through comic ending the game: one texture pack supplies two panels and a
 * speech balloon, the panels are laid out diagonally, and an invisible entity followed by the
 * camera glides between panel centers. loadResources must run before applyResources, which builds
 * the sprites and sets currentState to 1. Each finger release then calls nextState, which pans to
 * a panel, pops the balloon onto the second panel or leaves for the main menu. Pressing back
 * leaves for the main menu at once.
 */
package com.bravalix.runner.scene;

import com.bravalix.runner.RunnerActivity;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.ease.EaseElasticOut;
import org.andengine.util.modifier.ease.EaseExponentialOut;
import org.andengine.util.texturepack.TexturePack;
import org.andengine.util.texturepack.TexturePackLoader;
import org.andengine.util.texturepack.TexturePackTextureRegionLibrary;
import org.andengine.util.texturepack.exception.TexturePackParseException;

public class FinalScene extends ManageableScene implements IOnSceneTouchListener {
	// ===========================================================
	// Constants
	// ===========================================================
	private static final float PADDING = 100f;
			
	// ===========================================================
	// Fields
	// ===========================================================

	private VertexBufferObjectManager mVertexBufferObjectManager;

	// Resources
	private TexturePack story3;
	private TexturePackTextureRegionLibrary story3Library;
	private ITextureRegion frame1, frame2, baloon1;
	
	// Sprites
	private Sprite frame1Sprite;
	private Sprite frame2Sprite;
	
	private Sprite baloon1Sprite;
	
	/**
	 * One scale modifier reused for the balloon; it unregisters itself when finished, so it is
	 * reset before each registration.
	 */
	private IEntityModifier baloonModifier;
	/**
	 * Invisible entity the camera follows; moving it is how the view pans from panel to panel.
	 */
	private Entity chaseEntity;
	
	/**
	 * Step of the tap sequence, set to 1 by applyResources and raised by nextState, which leaves
	 * the scene once it passes 3.
	 */
	private int currentState;
	
	// ===========================================================
	// Constructor
	// ===========================================================
	public FinalScene(RunnerActivity pContext) {
		super(pContext);
	}
	
	@Override
	public void loadResources() {
		try {
			story3 = new TexturePackLoader(context.getAssets(), context.getTextureManager()).loadFromAsset("gfx/story/story3.xml", "gfx/story/");
			story3.loadTexture();

			story3Library = story3.getTexturePackTextureRegionLibrary();
		} catch (TexturePackParseException e) {
			Debug.e(e);
		}
		
		// Regions are looked up by numeric id in the pack: 0 and 1 are the panels, 2 the balloon.
		frame1 = story3Library.get(0);
		frame2 = story3Library.get(1);
		
		baloon1 = story3Library.get(2);

		mVertexBufferObjectManager = context.getVertexBufferObjectManager();

		// Modifiers
		baloonModifier = new ScaleModifier(0.8f, 0.3f, 1.0f, EaseElasticOut.getInstance());
		// 0.8 seconds growing from 30% to full size with an elastic overshoot.
		baloonModifier.setAutoUnregisterWhenFinished(true);

	}

	@Override
	public void applyResources() {
		setBackground(new Background(0.0f, 0.0f, 0.0f));
		
		frame1Sprite = new Sprite(PADDING, PADDING, frame1, mVertexBufferObjectManager);
		// Placed 100 units past the first panel's far corner on both axes; e.g. a 400 by 300 panel
		// at (100, 100) ends at (500, 400), so this one starts at (600, 500).
		frame2Sprite = new Sprite(frame1Sprite.getMaxX() + PADDING, frame1Sprite.getMaxY() + PADDING, frame2, mVertexBufferObjectManager);
		
		// Coordinates are relative to the second panel, since nextState attaches the balloon to it
		// as a child.
		baloon1Sprite = new Sprite(293 - 1, 46, baloon1, mVertexBufferObjectManager);
		
		// Create entities which the camera will chase
		chaseEntity = new Entity();
		
		// Attached so it is updated each frame; otherwise its move modifiers would never advance.
		attachChild(chaseEntity);
		
		attachChild(frame1Sprite);
		attachChild(frame2Sprite);

		
		float[] frame1Center = getCenterCoordinates(frame1Sprite);
		
		chaseEntity.setPosition(frame1Center[0], frame1Center[1]);

		// Configure the camera
		getCamera().setBoundsEnabled(false);
		// With bounds off, the camera can stay centered on chaseEntity however far the panels
		// extend.
		getCamera().setChaseEntity(chaseEntity);
		
		currentState = 1;
		
		setOnSceneTouchListener(this);
	}

	@Override
	public void unloadResources() {
		story3.unloadTexture();
	}

	@Override
	public void onSceneBackPressed() {
		skip();
	}

	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		boolean handled = false;
		// Only the release advances, so one tap gives one step; down and move events return false.
		if (pSceneTouchEvent.isActionUp()) {
			nextState();
			handled = true;
		}

		return handled;
	}

	// ===========================================================
	// Methods & Listeners
	// ===========================================================

	private void nextState() {
		float[] frameCenter;
		// applyResources leaves currentState at 1, so the first tap gives 2 (pan to panel two),
		// the second 3 (balloon), and the third 4, which exits.
		currentState++;
		
		if (currentState > 3) {
			context.loadMainMenuScene();
			return;
		}
		
		switch (currentState) {
		case 1:
			frameCenter = getCenterCoordinates(frame1Sprite);
			moveTo(frameCenter);
			break;
		case 2:
			frameCenter = getCenterCoordinates(frame2Sprite);
			moveTo(frameCenter);
			break;
		case 3:
			// As a child of the panel the balloon uses panel-relative coordinates; a (0, 0) scale
			// center makes it grow out of that corner.
			frame2Sprite.attachChild(baloon1Sprite);
			baloonModifier.reset();
			baloon1Sprite.setScaleCenter(0f, 0f);
			baloon1Sprite.registerEntityModifier(baloonModifier);
			break;
		default:
			break;
		}
	}

	private void moveTo(float[] frameCenter) {
		// Clearing stops an unfinished pan, and the new one starts from the entity's current
		// position, so a quick second tap redirects without a jump.
		chaseEntity.clearEntityModifiers();
		
		chaseEntity.registerEntityModifier(new MoveModifier(1.0f,
				chaseEntity.getX(), frameCenter[0],
				chaseEntity.getY(), frameCenter[1],
				EaseExponentialOut.getInstance()));
		
	}

	private void skip() {
		context.loadMainMenuScene();
	}

	private float[] getCenterCoordinates(final RectangularShape pShape) {
		// Center from position plus half the size; e.g. x 100 and width 400 give 100 + 200 = 300.
		return new float[]{pShape.getX() + pShape.getWidth() * 0.5f, pShape.getY() + pShape.getHeight() * 0.5f};
	}

}
