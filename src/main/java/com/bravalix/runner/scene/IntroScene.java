/*
 * Plays the opening comic before level 1: two texture packs supply five panels, twelve speech
 * balloons and two pairs of overlays, and the panels are laid out in a zig-zag row that the camera
 * pans across by following an invisible entity. loadResources must run before applyResources,
 * which builds every sprite but attaches only the panels. Each finger release then calls
 * nextState, which walks a fixed script of 17 states: panning to a panel, swapping overlays, or
 * popping a balloon with one shared scale modifier. Passing the last state, or pressing back,
 * loads level 1.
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

public class IntroScene extends ManageableScene implements IOnSceneTouchListener {
	// ===========================================================
	// Constants
	// ===========================================================
	private static final float PADDING = 100f;
			
	// ===========================================================
	// Fields
	// ===========================================================

	private VertexBufferObjectManager mVertexBufferObjectManager;

	// Resources
	private TexturePack story1;
	private TexturePack story2;
	private TexturePackTextureRegionLibrary story1Library;
	private TexturePackTextureRegionLibrary story2Library;
	/**
	 * Panels 1 to 3 come from the first pack, 4 and 5 from the second.
	 */
	private ITextureRegion frame1, frame2, frame3, frame4, frame5; 
	/**
	 * Balloons 1 and 2 come from the first pack, 3 to 12 from the second.
	 */
	private ITextureRegion baloon1, baloon2, baloon3, baloon4, baloon5, baloon6, baloon7, baloon8, baloon9, baloon10, baloon11, baloon12;
	private ITextureRegion ricoOverlay1, ricoOverlay2;
	/**
	 * Two versions of each overlay; state 7 replaces the first pair with the second on panel two.
	 */
	private ITextureRegion tvOverlay1, tvOverlay2;
	
	// Sprites
	private Sprite frame1Sprite, frame2Sprite, frame3Sprite, frame4Sprite, frame5Sprite;
	private Sprite baloon1Sprite, baloon2Sprite, baloon3Sprite, baloon4Sprite, baloon5Sprite, baloon6Sprite, baloon7Sprite, baloon8Sprite, baloon9Sprite, baloon10Sprite, baloon11Sprite, baloon12Sprite;
	private Sprite ricoOverlay1Sprite, ricoOverlay2Sprite;
	private Sprite tvOverlay1Sprite, tvOverlay2Sprite;
	
	/**
	 * Shared by all balloons; it unregisters itself when done, so each use calls reset() before
	 * registering it on the next sprite.
	 */
	private IEntityModifier baloonModifier;
	/**
	 * Invisible entity the camera follows; moving it pans the view between panels.
	 */
	private Entity chaseEntity;
	
	/**
	 * Script position, 1 after applyResources; nextState increments it before acting and exits
	 * past 17.
	 */
	private int currentState;
	
	// ===========================================================
	// Constructor
	// ===========================================================
	public IntroScene(RunnerActivity pContext) {
		super(pContext);
	}
	
	@Override
	public void loadResources() {
		try {
			story1 = new TexturePackLoader(context.getAssets(), context.getTextureManager()).loadFromAsset("gfx/story/story1.xml", "gfx/story/");
			story1.loadTexture();

			story1Library = story1.getTexturePackTextureRegionLibrary();
		} catch (TexturePackParseException e) {
			Debug.e(e);
		}
		
		// Regions are looked up by numeric id within each pack, so the same id names different
		// images in the two packs.
		frame1 = story1Library.get(0);
		frame2 = story1Library.get(1);
		frame3 = story1Library.get(2);

		baloon1 = story1Library.get(3);
		baloon2 = story1Library.get(4);

		try {
			// Second pack is loaded and parsed on its own; its ids start again at 0.
			story2 = new TexturePackLoader(context.getAssets(), context.getTextureManager()).loadFromAsset("gfx/story/story2.xml", "gfx/story/");
			story2.loadTexture();

			story2Library = story2.getTexturePackTextureRegionLibrary();
		} catch (TexturePackParseException e) {
			Debug.e(e);
		}

		frame4 = story2Library.get(0);
		frame5 = story2Library.get(1);

		baloon3 = story2Library.get(2);
		baloon4 = story2Library.get(3);
		baloon5 = story2Library.get(4);
		baloon6 = story2Library.get(5);
		baloon7 = story2Library.get(6);
		baloon8 = story2Library.get(7);
		baloon9 = story2Library.get(8);
		baloon10 = story2Library.get(9);
		baloon11 = story2Library.get(10);
		baloon12 = story2Library.get(11);
		ricoOverlay1 = story2Library.get(12);
		ricoOverlay2 = story2Library.get(13);
		tvOverlay1 = story2Library.get(14);
		tvOverlay2 = story2Library.get(15);


		mVertexBufferObjectManager = context.getVertexBufferObjectManager();

		// Modifiers
		baloonModifier = new ScaleModifier(0.8f, 0.3f, 1.0f, EaseElasticOut.getInstance());
		// 0.8 seconds from 30% to full scale with an elastic overshoot.
		baloonModifier.setAutoUnregisterWhenFinished(true);

	}

	@Override
	public void applyResources() {
		setBackground(new Background(0.0f, 0.0f, 0.0f));
		
		frame1Sprite = new Sprite(PADDING, PADDING, frame1, mVertexBufferObjectManager);
		// Panels step 100 units right each time while alternating between the top row (y 100) and
		// 100 units below the previous panel; e.g. with 400 by 300 panels, panel 1 sits at (100,
		// 100), panel 2 at (600, 500), panel 3 at (1100, 100).
		frame2Sprite = new Sprite(frame1Sprite.getMaxX() + PADDING, frame1Sprite.getMaxY() + PADDING, frame2, mVertexBufferObjectManager);
		frame3Sprite = new Sprite(frame2Sprite.getMaxX() + PADDING, PADDING, frame3, mVertexBufferObjectManager);

		frame4Sprite = new Sprite(frame3Sprite.getMaxX() + PADDING, frame3Sprite.getMaxY() + PADDING, frame4, mVertexBufferObjectManager);
		frame5Sprite = new Sprite(frame4Sprite.getMaxX() + PADDING, PADDING, frame5, mVertexBufferObjectManager);

		// Balloon and overlay coordinates are relative to the panel each is attached to in
		// nextState, not to the scene.
		baloon1Sprite = new Sprite(51, 10 + 12, baloon1, mVertexBufferObjectManager);
		baloon2Sprite = new Sprite(225, 20 + 12, baloon2, mVertexBufferObjectManager);
		baloon3Sprite = new Sprite(225, 20 + 12, baloon3, mVertexBufferObjectManager);
		baloon4Sprite = new Sprite(245, 0 + 12, baloon4, mVertexBufferObjectManager);
		baloon5Sprite = new Sprite(195 + 28 + 1, 58, baloon5, mVertexBufferObjectManager);
		baloon6Sprite = new Sprite(299, 59, baloon6, mVertexBufferObjectManager);
		baloon7Sprite = new Sprite(14, 18, baloon7, mVertexBufferObjectManager);		
		baloon8Sprite = new Sprite(15, 113, baloon8, mVertexBufferObjectManager);
		baloon9Sprite = new Sprite(15, 14, baloon9, mVertexBufferObjectManager);
		baloon10Sprite = new Sprite(38, 100, baloon10, mVertexBufferObjectManager);
		baloon11Sprite = new Sprite(33, -10, baloon11, mVertexBufferObjectManager);
		baloon12Sprite = new Sprite(14, 18, baloon12, mVertexBufferObjectManager);
		// Both rico overlays share one spot, so the second replaces the first in place at state 7.
		ricoOverlay1Sprite = new Sprite(300 + 204, 202, ricoOverlay1, mVertexBufferObjectManager);
		ricoOverlay2Sprite = new Sprite(300 + 204, 202, ricoOverlay2, mVertexBufferObjectManager);
		tvOverlay1Sprite = new Sprite(52, 139 + 9, tvOverlay1, mVertexBufferObjectManager);
		tvOverlay2Sprite = new Sprite(0, 100 + 9, tvOverlay2, mVertexBufferObjectManager);

		
		// Create entities which the camera will chase
		chaseEntity = new Entity();
		
		// Attached so it is updated each frame and its move modifiers advance.
		attachChild(chaseEntity);
		
		attachChild(frame1Sprite);
		attachChild(frame2Sprite);
		attachChild(frame3Sprite);

		attachChild(frame4Sprite);
		attachChild(frame5Sprite);
		
		float[] frame1Center = getCenterCoordinates(frame1Sprite);
		
		// The camera starts centered on panel 1.
		chaseEntity.setPosition(frame1Center[0], frame1Center[1]);

		// Configure the camera
		getCamera().setBoundsEnabled(false);
		// With bounds off, the camera can follow the entity across the whole panel row.
		getCamera().setChaseEntity(chaseEntity);
		
		currentState = 1;
		
		setOnSceneTouchListener(this);
	}

	@Override
	public void unloadResources() {
		story1.unloadTexture();
		// Both packs are freed; sprites built from them must not be drawn afterward.
		story2.unloadTexture();
	}

	@Override
	public void onSceneBackPressed() {
		skip();
	}

	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		boolean handled = false;
		// Only the release advances, so each tap is one step; other touch events return false.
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
		currentState++;
		
		// Past the last state the intro ends by loading level 1, the same as skip.
		if (currentState > 17) {
			context.loadLevel(1);
			return;
		}
		
		switch (currentState) {
		case 1:
			frameCenter = getCenterCoordinates(frame1Sprite);
			moveTo(frameCenter);
			break;
		case 2:
			// The first tap lands here, since currentState starts at 1 and is incremented first.
			frame1Sprite.attachChild(baloon1Sprite);
			baloonModifier.reset();
			// Scale center picks the corner the balloon grows out of: (width, height) here, (0,
			// height) or (0, 0) in other states.
			baloon1Sprite.setScaleCenter(baloon1Sprite.getWidth(), baloon1Sprite.getHeight());
			baloon1Sprite.registerEntityModifier(baloonModifier);
			break;
		case 3:
			frameCenter = getCenterCoordinates(frame2Sprite);
			moveTo(frameCenter);
			break;
		case 4:
			frame2Sprite.attachChild(baloon2Sprite);
			baloonModifier.reset();
			baloon2Sprite.setScaleCenter(0, baloon2Sprite.getHeight());
			baloon2Sprite.registerEntityModifier(baloonModifier);
			break;
		case 5:
			frame2Sprite.attachChild(baloon3Sprite);
			// Detaching balloon 2 removes it from view and from updates, so only balloon 3 is
			// driven by the shared modifier.
			baloon2Sprite.detachSelf();
			baloonModifier.reset();
			baloon3Sprite.setScaleCenter(0, baloon3Sprite.getHeight());
			baloon3Sprite.registerEntityModifier(baloonModifier);
			break;
		case 6:
			baloon3Sprite.detachSelf();
			// Overlays are attached before balloon 4 so the balloon, attached later, draws on top
			// of them.
			frame2Sprite.attachChild(tvOverlay1Sprite);
			frame2Sprite.attachChild(ricoOverlay1Sprite);
			frame2Sprite.attachChild(baloon4Sprite);
			baloonModifier.reset();
			baloon4Sprite.setScaleCenter(0, baloon4Sprite.getHeight());
			baloon4Sprite.registerEntityModifier(baloonModifier);
			break;
		case 7:
			// Replaces balloon 4 and the first overlay pair with the second pair and balloon 5.
			baloon4Sprite.detachSelf();
			ricoOverlay1Sprite.detachSelf();
			tvOverlay1Sprite.detachSelf();
			frame2Sprite.attachChild(tvOverlay2Sprite);
			frame2Sprite.attachChild(ricoOverlay2Sprite);
			frame2Sprite.attachChild(baloon5Sprite);
			baloonModifier.reset();
			baloon5Sprite.setScaleCenter(baloon5Sprite.getWidth(), baloon5Sprite.getHeight());
			baloon5Sprite.registerEntityModifier(baloonModifier);
			break;
		case 8:
			// Pan to panel 3; each pan state is followed by a balloon state on that panel.
			frameCenter = getCenterCoordinates(frame3Sprite);
			moveTo(frameCenter);
			break;
		case 9:
			frame3Sprite.attachChild(baloon6Sprite);
			baloonModifier.reset();
			baloon6Sprite.setScaleCenter(0, 0);
			baloon6Sprite.registerEntityModifier(baloonModifier);
			break;
		case 10:
			frameCenter = getCenterCoordinates(frame4Sprite);
			moveTo(frameCenter);
			break;
		case 11:
			frame4Sprite.attachChild(baloon7Sprite);
			baloonModifier.reset();
			baloon7Sprite.setScaleCenter(baloon7Sprite.getWidth(), baloon7Sprite.getHeight());
			baloon7Sprite.registerEntityModifier(baloonModifier);
			break;
		case 12:
			frameCenter = getCenterCoordinates(frame5Sprite);
			moveTo(frameCenter);
			break;
		case 13:
			frame5Sprite.attachChild(baloon8Sprite);
			baloonModifier.reset();
			baloon8Sprite.setScaleCenter(baloon8Sprite.getWidth(), baloon8Sprite.getHeight());
			baloon8Sprite.registerEntityModifier(baloonModifier);
			break;
		case 14:
			frame5Sprite.attachChild(baloon9Sprite);
			// Balloon 8 stays visible, so the shared modifier is cleared from it first; if still
			// running there, reset and reuse would otherwise drive balloon 8 and balloon 9 from
			// the same modifier.
			baloon8Sprite.clearEntityModifiers();
			baloonModifier.reset();
			baloon9Sprite.setScaleCenter(baloon9Sprite.getWidth(), baloon9Sprite.getHeight());
			baloon9Sprite.registerEntityModifier(baloonModifier);
			break;		
		case 15:
			frame5Sprite.attachChild(baloon10Sprite);
			// Balloons 8 and 9 leave together as balloon 10 appears.
			baloon8Sprite.detachSelf();
			baloon9Sprite.detachSelf();
			baloonModifier.reset();
			baloon10Sprite.setScaleCenter(baloon10Sprite.getWidth(), baloon10Sprite.getHeight());
			baloon10Sprite.registerEntityModifier(baloonModifier);
			break;
		case 16:
			frame5Sprite.attachChild(baloon11Sprite);
			// Same as state 14: balloon 10 stays on screen, so the shared modifier is cleared from
			// it before balloon 11 reuses it.
			baloon10Sprite.clearEntityModifiers();
			baloonModifier.reset();
			baloon11Sprite.setScaleCenter(baloon11Sprite.getWidth(), baloon11Sprite.getHeight());
			baloon11Sprite.registerEntityModifier(baloonModifier);
			break;
		case 17:
			frame5Sprite.attachChild(baloon12Sprite);
			// Balloons 10 and 11 leave together, leaving balloon 12 as the last one shown.
			baloon10Sprite.detachSelf();
			baloon11Sprite.detachSelf();
			baloonModifier.reset();
			baloon12Sprite.setScaleCenter(baloon12Sprite.getWidth(), baloon12Sprite.getHeight());
			baloon12Sprite.registerEntityModifier(baloonModifier);
			break;
		default:
			frameCenter = getCenterCoordinates(frame5Sprite);
			break;
		}
	}

	private void moveTo(float[] frameCenter) {
		// Clearing stops an unfinished pan, and the new one-second ease-out starts from the
		// current position, so quick taps redirect without a jump.
		chaseEntity.clearEntityModifiers();
		
		chaseEntity.registerEntityModifier(new MoveModifier(1.0f,
				chaseEntity.getX(), frameCenter[0],
				chaseEntity.getY(), frameCenter[1],
				EaseExponentialOut.getInstance()));
		
	}

	private void skip() {
		context.loadLevel(1);
	}

	private float[] getCenterCoordinates(final RectangularShape pShape) {
		// Center from position plus half the size; e.g. y 100 and height 300 give 100 + 150 = 250.
		return new float[]{pShape.getX() + pShape.getWidth() * 0.5f, pShape.getY() + pShape.getHeight() * 0.5f};
	}

}
