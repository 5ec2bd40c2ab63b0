/*
 * Runs one endless-mode session: applyResources builds the parallax background, physics world,
 * pools, player, segment stream, HUD controls, countdown timer and pause menu, then makes this the
 * engine's scene. After that, touch callbacks and onManagedUpdate drive play, and menu callbacks
 * pause, resume, restart or leave. The pause flag is shared: pause() and the menu paths set it,
 * and it makes onManagedUpdate skip the whole frame until resumeGame clears it. The
 * countDownResume flag decides whether a resume waits for the 3-2-1 timer. The bolts, nuts, energy
 * and distance counters feed the HUD and, at game over, the score tally. applyResources must run
 * first because it creates every field the other methods use.
 */
package com.bravalix.runner.scene.game;

import android.os.CountDownTimer;

import com.ads.Ads;
import com.badlogic.gdx.physics.box2d.Body;
import com.bravalix.runner.RunnerActivity;
import com.bravalix.runner.map.SegmentManager;
import com.bravalix.runner.map.background.AutoParallaxBackground;
import com.bravalix.runner.map.background.ParallaxBackground;
import com.bravalix.runner.map.element.CollectedAnimationPool;
import com.bravalix.runner.scene.menu.ButtonSpriteMenuItem;
import com.bravalix.runner.scene.menu.MyMenuAnimator;
import com.bravalix.runner.scene.menu.ToggleButtonSpriteMenuItem;
import com.bravalix.runner.util.MyEaseBackIn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.andengine.extension.physics.box2d.util.Vector2Pool;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.debug.Debug;
import org.andengine.util.math.MathUtils;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseExponentialOut;

/**
 * Acts as its own menu click listener: createMenuScene and createGameOverMenuScene both register
 * this scene, so one onMenuItemClicked handles the buttons of both menus.
 */
public class EndlessGameplayScene extends GameScene implements MenuScene.IOnMenuItemClickListener {

	// ===========================================================
	// Fields
	// ===========================================================

	protected CountDownTimer mCountDownTimer;
	/**
	 * Set and cleared by the jump touch area; onManagedUpdate reads it each frame to grow or
	 * shrink the jump highlight circle.
	 */
	protected boolean isJumpButtonPressed;
	private Sprite mExplosion;
	/**
	 * Bullets currently in flight, in firing order; onManagedUpdate drops those past the camera's
	 * right edge and recycleBullet removes any recycled elsewhere.
	 */
	private LinkedList<Bullet> bulletList = new LinkedList<Bullet>();
	private MenuScene mMenuScene;
	private MenuScene mGameOverMenuScene;
	protected boolean isDuckButtonPressed;
	/**
	 * True when the next resume should wait for the three-second countdown before unpausing; the
	 * resume menu item and onSceneResume set it, while restart and menu item 7 clear it.
	 */
	private boolean countDownResume;
	private AutoParallaxBackground mParallaxBackground;
	/**
	 * The two button highlights rest at scale 0.3 and grow toward 1 while their button is held;
	 * shootCircle marks the last fire touch and fades out on release.
	 */
	private Sprite activeCircleJump, activeCircleDuck, shootCircle;
	private VertexBufferObjectManager mVertexBufferObjectManager;
	private ButtonSprite mPauseButton;
	private SegmentManager sgManager;

	// ===========================================================
	// Constructors
	// ===========================================================

	public EndlessGameplayScene(RunnerActivity pContext) {
		super(pContext);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void applyResources() {
		// Stored because every sprite, text and rectangle built below and in the menu builders
		// needs this manager.
		mVertexBufferObjectManager = context.getVertexBufferObjectManager();

		getCamera().setCenter(getCameraWidth() / 2.0f, getCameraHeight() / 2.0f);
		getCamera().setBoundsEnabled(true);

		pause = false;
		gameFinished = false;

		context.setGameplayMusic(RunnerActivity.sChapter);
		context.playGameplayMusic();
		context.pauseMenuMusic();

		// The chapter read from this level decides below whether the jump and duck touch areas
		// cover the full height or only the lower half.
		level = new Level(4, -1, false, 0, 0, 0);

		// Pulses 1x to 1.5x and back in 0.5 s, three times, and then unregisters itself.
		mScaleUpDownModifier = new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.25f, 1f, 1.5f),
				new ScaleModifier(0.25f, 1.5f, 1f)), 3);
		mScaleUpDownModifier.setAutoUnregisterWhenFinished(true);

		// Creating parallax background
		mParallaxBackground = new AutoParallaxBackground(0, 0, 0, 8);
		// Sprites for background

		Sprite background = new Sprite(0, 0, context.getParallaxBackground(), mVertexBufferObjectManager);
		Sprite layer1 = new Sprite(0, 0, context.getParallax(0), mVertexBufferObjectManager);
		Sprite layer2 = new Sprite(0, 0, context.getParallax(MathUtils.random(1, 4)), mVertexBufferObjectManager);
		// Bottom-aligns both ground layers to the camera, whatever their texture height.
		layer1.setY(RunnerActivity.CAMERA_HEIGHT - layer1.getHeight());
		layer2.setY(RunnerActivity.CAMERA_HEIGHT - layer2.getHeight());
		Sprite cloud1 = new Sprite(0, 150, context.getParallaxCloud(2), mVertexBufferObjectManager);
		Sprite cloud2 = new Sprite(0, 70, context.getParallaxCloud(3), mVertexBufferObjectManager);
		Sprite cloud3 = new Sprite(0, 20, context.getParallaxCloud(4), mVertexBufferObjectManager);

		// Put sprites in parallax background with different rate
		mParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxBackgroundEntity(0.0f, background));
		mParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxBackgroundEntity(-5.0f, layer1,
				layer1.getWidth() - 2));
		mParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxBackgroundEntity(-10.0f, layer2,
				layer2.getWidth() - 2));
		mParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxBackgroundEntity(-30.0f, cloud1, 2400));
		mParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxBackgroundEntity(-20.0f, cloud2, 2400));
		mParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxBackgroundEntity(-35.0f, cloud3, 2400));
		setBackground(mParallaxBackground);

		// Staggers the three clouds horizontally after they are attached so they do not start
		// stacked at x 0.
		cloud1.setPosition(0, 100);
		cloud2.setPosition(800, 200);
		cloud3.setPosition(1600, 150);

		// Steps at a fixed 50 steps per second, with gravity of 40 pointing down the screen's y
		// axis, and lets idle bodies sleep.
		mPhysicsWorld = new FixedStepPhysicsWorld(50, Vector2Pool.obtain(0, 40), true);

		collidableSprites = new ArrayList<>();

		bulletPool = new BulletPool(context.getBulletTextureRegion(), mVertexBufferObjectManager, this);
		// Pre-allocate pool items so they are ready during gameplay
		ArrayList<Bullet> preallocatedBullets = new ArrayList<Bullet>();
		// Ten bullets are taken and then handed back, so the pool already holds ten instances
		// before the first shot.
		for (int i = 0; i < 10; i++) {
			preallocatedBullets.add(bulletPool.obtainPoolItem());
		}
		for (Bullet bullet : preallocatedBullets) {
			bulletPool.recyclePoolItem(bullet);
		}
		preallocatedBullets.clear();

		mCollectedAnimationPool = new CollectedAnimationPool(context.getCollectedTiledTextureRegion(),
				mVertexBufferObjectManager);

		ArrayList<AnimatedSprite> preallocatedAnimations = new ArrayList<AnimatedSprite>();
		// Each pooled animation is attached to layer zero before being recycled, so later users of
		// the pool get an entity that is already in the scene graph.
		for (int i = 0; i < 10; i++) {
			final AnimatedSprite animatedSprite = mCollectedAnimationPool.obtainPoolItem();
			getChildByIndex(LAYER_ZERO).attachChild(animatedSprite);
			preallocatedAnimations.add(animatedSprite);
		}
		for (AnimatedSprite animatedSprite : preallocatedAnimations) {
			mCollectedAnimationPool.recyclePoolItem(animatedSprite);
		}
		preallocatedAnimations.clear();

		player = new Player(context.getPlayerTextureRegion(), mVertexBufferObjectManager, this);

		getChildByIndex(PLAYER_LAYER).attachChild(player);

		// The segment manager loads segment set 1 to 11 under the endless name and is registered
		// as an update handler, so it advances with the scene and stops whenever the frame is
		// skipped while paused.
		sgManager = new SegmentManager(this);
		sgManager.endless = true;
		sgManager.loadSegments("endless", 1, 11);
		sgManager.initSegments();
		registerUpdateHandler(sgManager);

		// Parked far off-screen at x -2000 until it is needed.
		zombieExplosion = new AnimatedSprite(-2000, 0, context.getZombieDieTextureRegion(),
				context.getVertexBufferObjectManager());

		attachChild(zombieExplosion);

		getCamera().setOffset(-200);
		getCamera().setChaseEntity(player);

		mHud = new HUD();

		// The jump button sits 20 px in from the bottom-left corner and the duck button 20 px in
		// from the bottom-right, using the width of the duck texture's tile 1.
		TiledSprite jumpButton = new TiledSprite(20, getCameraHeight()
				- context.getJumpButtonTextureRegion().getHeight() - 20, context.getJumpButtonTextureRegion(),
				mVertexBufferObjectManager);

		TiledSprite duckButton = new TiledSprite(getCameraWidth()
				- context.getDuckButtonTextureRegion().getWidth(1) - 20, getCameraHeight()
				- context.getDuckButtonTextureRegion().getHeight() - 20, context.getDuckButtonTextureRegion(),
				mVertexBufferObjectManager);

		// Centres the highlight circle on its button: the button position plus half the size
		// difference between button and circle.
		float xCircleJump = jumpButton.getX()
				+ ((jumpButton.getWidth() - context.getActiveCircleTextureRegion().getWidth()) * 0.5f);
		float yCircleJump = jumpButton.getY()
				+ ((jumpButton.getHeight() - context.getActiveCircleTextureRegion().getHeight()) * 0.5f);
		activeCircleJump = new Sprite(xCircleJump, yCircleJump, context.getActiveCircleTextureRegion(),
				mVertexBufferObjectManager);
		activeCircleJump.setScale(0.3f);

		float xCircleDuck = duckButton.getX()
				+ ((duckButton.getWidth() - context.getActiveCircleTextureRegion().getWidth()) * 0.5f);
		float yCircleDuck = duckButton.getY()
				+ ((duckButton.getHeight() - context.getActiveCircleTextureRegion().getHeight()) * 0.5f);

		activeCircleDuck = new Sprite(xCircleDuck, yCircleDuck, context.getActiveCircleTextureRegion(),
				mVertexBufferObjectManager);
		activeCircleDuck.setScale(0.3f);

		float halfWidth = getCameraWidth() * 0.5f;
		float halfHeight = getCameraHeight() * 0.5f;

		// Invisible touch area over the left half of the screen, starting 50 px below the top. For
		// a chapter above 1 it starts at halfHeight + 50 and is halfHeight - 50 tall; otherwise it
		// runs from 50 to the bottom. For example, if the camera were 480 high, that is y 290 with
		// height 190, or y 50 with height 430.
		jumpTouchRectangle = new Rectangle(0, 50
				+ (level.getChapter() > 1 ? halfHeight : 0), halfWidth, (level.getChapter() > 1 ? 1 : 2) * halfHeight - 50,
				mVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// A press swaps the button to its pressed tile, starts the jump and sets the flag
				// that grows the highlight.
				if (pSceneTouchEvent.isActionDown()) {
					jumpButton.setCurrentTileIndex(1);
					player.startJumping();
					isJumpButtonPressed = true;
				}
				// Cancel is handled like release, so a gesture the system takes away still ends
				// the jump and resets the tile.
				if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
					jumpButton.setCurrentTileIndex(0);
					player.stopJumping();
					isJumpButtonPressed = false;
				}
				return true;
			}
		};
		// Mirrors the jump area over the right half of the screen, with the same chapter-based
		// height rule, for ducking.
		duckTouchRectangle = new Rectangle(halfWidth, 50
				+ (level.getChapter() > 1 ? halfHeight : 0), halfWidth, (level.getChapter() > 1 ? 1 : 2) * halfHeight - 50,
				mVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					duckButton.setCurrentTileIndex(1);
					player.startDucking();
					isDuckButtonPressed = true;
				}
				if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
					duckButton.setCurrentTileIndex(0);
					player.stopDucking();
					isDuckButtonPressed = false;
				}
				return true;
			}
		};
		mExplosion = new Sprite(80, 30, context.getBulletExplosionTextureRegion(),
				context.getVertexBufferObjectManager());
		player.attachChild(mExplosion);
		mExplosion.setAlpha(0);
		shootCircle = new Sprite(0, 0, context.getShootCircleTextureRegion(), mVertexBufferObjectManager);
		mHud.attachChild(shootCircle);
		shootCircle.setVisible(false);
		// Fire area spans the full width in a band that starts 50 px from the top and is half the
		// screen tall, above the lower-half areas used in later chapters.
		fireTouchRectangle = new Rectangle(0, 50, 2 * halfWidth, halfHeight, mVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					// Places the marker centred horizontally on the finger and a quarter of its
					// height above the touch point.
					shootCircle.setPosition(pSceneTouchEvent.getX() - shootCircle.getWidth() * 0.5f, pSceneTouchEvent.getY()
							- shootCircle.getHeight() * 0.25f);
					shootCircle.setAlpha(1);
					shootCircle.setVisible(true);
				}
				// A shot is fired on release, not on press.
				if (pSceneTouchEvent.isActionUp()) {
					FadeOutModifier fadeOut = new FadeOutModifier(1f, new IEntityModifier.IEntityModifierListener() {

						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							shootCircle.setVisible(true);
						}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							shootCircle.setVisible(false);
						}
					});
					// Clearing first stops a fade still running from an earlier release, so it
					// cannot hide the marker partway through the new fade.
					shootCircle.clearEntityModifiers();
					shootCircle.registerEntityModifier(fadeOut);
					// The marker still fades, but no bullet is fired once the player is dead, the
					// run is finished or energy is at zero or below.
					if (player.isDead() || player.finished() || energy <= 0) {
						return true;
					}
					Bullet bullet = bulletPool.obtainPoolItem();
					bulletList.add(bullet);
					// Pooled bullets are attached only when they have no parent, because AndEngine
					// rejects attaching an entity that already has one.
					if (!bullet.hasParent()) {
						EndlessGameplayScene.this.attachChild(bullet);
					}
					// Default muzzle point is 65% across and 40% down the player; the run, jump
					// and duck states each replace it with fixed offsets and move the flash to
					// match.
					float startX = player.getX() + player.getWidth() * 0.65f;
					float startY = player.getY() + player.getHeight() * 0.4f;
					if (player.getState() == Player.PlayerState.RUN) {
						startX = player.getX() + 96;
						startY = player.getY() + 50;
						mExplosion.setPosition(80, 30);
					} else if (player.getState() == Player.PlayerState.JUMP) {
						startX = player.getX() + 96;
						startY = player.getY() + 30;
						mExplosion.setPosition(80, 10);
					} else if (player.getState() == Player.PlayerState.DUCK) {
						startX = player.getX() + 100;
						startY = player.getY() + 50;
						mExplosion.setPosition(70, 30);
					}
					bullet.fire(startX, startY);
					// Each shot costs one energy, so energy is also the ammunition count checked
					// above.
					addToEnergy(-1);
					// The flash is a child of the player, so its position is relative to the
					// player. Over 0.2 s it scales from 1 to 2 with an exponential ease-out while
					// fading in; it then fades out over 0.1 s.
					mExplosion.registerEntityModifier(new ParallelEntityModifier(new ScaleModifier(0.2f, 1, 2,
							EaseExponentialOut.getInstance()), new SequenceEntityModifier(new AlphaModifier(0.2f, 0, 1),
							new AlphaModifier(0.1f, 1, 0))));
				}
				return true;
			}
		};
		mHud.registerTouchArea(fireTouchRectangle);

		mPauseButton = new ButtonSprite(737, 10, context.getPauseButtonTextureRegion(), mVertexBufferObjectManager);
		// The invisible rectangle is a child of the pause button and starts 20 px above and left
		// of it, widening the tap target on those two sides. Releasing anywhere on it calls
		// onSceneBackPressed, which opens or closes the pause menu.
		Rectangle pauseRectangle = new Rectangle(-20, -20, mPauseButton.getWidth() + 20, mPauseButton.getHeight() + 20,
				mVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					onSceneBackPressed();
				}
				return true;
			}
		};
		pauseRectangle.setVisible(false);
		mPauseButton.attachChild(pauseRectangle);

		mHud.registerTouchArea(pauseRectangle);

		Sprite boltsHud = new Sprite(LEFT_MARGIN_ICONS, HUD_ICON_MARGIN_TOP, context.getBoltsHudTextureRegion(), mVertexBufferObjectManager);
		Sprite nutsHud = new Sprite(174, HUD_ICON_MARGIN_TOP, context.getNutsHudTextureRegion(), mVertexBufferObjectManager);
		Sprite energyHud = new Sprite(344, HUD_ICON_MARGIN_TOP, context.getEnergyHudTextureRegion(), mVertexBufferObjectManager);
		Sprite distanceHud = new Sprite(514, HUD_ICON_MARGIN_TOP, context.getDistanceHudTextureRegion(), mVertexBufferObjectManager);

		TextOptions textOptions = new TextOptions(HorizontalAlign.LEFT);

		// The count argument fixes how many characters each Text can hold: three for the three
		// collectibles and four for distance.
		boltsText = new Text(70, LIVE_SCORE_MARGIN_TOP, context.getLiveScoreBoltFont(), "0", 3, textOptions, mVertexBufferObjectManager);
		nutsText = new Text(240, LIVE_SCORE_MARGIN_TOP, context.getLiveScoreNutFont(), "0", 3, textOptions, mVertexBufferObjectManager);
		energyText = new Text(410, LIVE_SCORE_MARGIN_TOP, context.getLiveScoreEnergyFont(), "0", 3, textOptions,
				mVertexBufferObjectManager);
		distanceText = new Text(580, LIVE_SCORE_MARGIN_TOP, context.getLiveScoreDistanceFont(), "0", 4, textOptions,
				mVertexBufferObjectManager);

		// Centred using the width of the initial "3", and kept hidden until a countdown resume
		// shows it.
		countDownText = new Text(0, 0, context.getCountdownFont(), "3", mVertexBufferObjectManager);
		countDownText.setPosition((RunnerActivity.CAMERA_WIDTH - countDownText.getWidth()) * 0.5f,
				(RunnerActivity.CAMERA_HEIGHT - countDownText.getHeight()) * 0.5f);

		// Android's CountDownTimer posts its callbacks to the looper of the thread that builds it,
		// so it is built here on the UI thread, and pause() and resume() likewise cancel and start
		// it there.
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mCountDownTimer = new CountDownTimer(3000, 100) {
					int secondsLeft = 0;

					@Override
					public void onTick(long pMillisUntilFinished) {

						// Ticks arrive every 100 ms, so the text changes only when the rounded
						// second changes. For example, 2950 ms rounds to 3 and shows "3", 2450 ms
						// rounds to 2, and anything under 500 ms rounds to 0 and hides the text.
						if (Math.round(pMillisUntilFinished / 1000.0f) != secondsLeft) {
							secondsLeft = Math.round(pMillisUntilFinished / 1000.0f);
							if (secondsLeft > 0) {
								countDownText.setText(String.valueOf(secondsLeft));
							} else {
								countDownText.setVisible(false);
							}
						}
					}

					@Override
					public void onFinish() {
						// Only after the full three seconds does the pause flag clear and the game
						// move again.
						resumeGame();
					}
				};
			}
		});

		jumpTouchRectangle.setVisible(false);
		duckTouchRectangle.setVisible(false);

		mHud.registerTouchArea(mPauseButton);
		mHud.registerTouchArea(jumpTouchRectangle);
		mHud.registerTouchArea(duckTouchRectangle);

		mHud.attachChild(mPauseButton);
		mHud.attachChild(activeCircleJump);
		mHud.attachChild(activeCircleDuck);
		mHud.attachChild(jumpButton);
		mHud.attachChild(duckButton);
		mHud.attachChild(jumpTouchRectangle);
		mHud.attachChild(duckTouchRectangle);
		mHud.attachChild(nutsHud);
		mHud.attachChild(boltsHud);
		mHud.attachChild(energyHud);
		mHud.attachChild(distanceHud);
		mHud.attachChild(boltsText);
		mHud.attachChild(nutsText);
		mHud.attachChild(energyText);
		mHud.attachChild(distanceText);

		mHud.attachChild(countDownText);
		countDownText.setVisible(false);
		// Prevent player from touch behind the buttons
		setOnAreaTouchTraversalBackToFront();
		// With binding enabled, move and up events after a press go to the area that got the
		// press, so lifting a finger outside the jump or duck area still stops the action.
		mHud.setTouchAreaBindingOnActionDownEnabled(true);
		getCamera().setHUD(mHud);

		// Registered after everything else is built, so the world only starts stepping once the
		// scene is complete.
		registerUpdateHandler(mPhysicsWorld);

		// The pause menu is built once here; the game-over menu is rebuilt on each gameOver call.
		createMenuScene();

		context.getEngine().setScene(this);
	}

	@Override
	public void recycleBullet(Bullet pBullet) {
		super.recycleBullet(pBullet);
		bulletList.remove(pBullet);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// Returning before super.onManagedUpdate freezes physics, segments, modifiers and children
		// for this frame, not just the input effects below.
		if (pause) {
			return;
		}
		// The highlight scale changes by SCALE_FACTOR every frame instead of by elapsed time,
		// between 0.3 and about 1.
		if (isJumpButtonPressed) {
			if (activeCircleJump.getScaleX() < 1)
				activeCircleJump.setScale(activeCircleJump.getScaleX() + SCALE_FACTOR);
		} else {
			if (activeCircleJump.getScaleX() > 0.3f)
				activeCircleJump.setScale(activeCircleJump.getScaleX() - SCALE_FACTOR);
		}
		if (isDuckButtonPressed) {
			if (activeCircleDuck.getScaleX() < 1)
				activeCircleDuck.setScale(activeCircleDuck.getScaleX() + SCALE_FACTOR);
		} else {
			if (activeCircleDuck.getScaleX() > 0.3f)
				activeCircleDuck.setScale(activeCircleDuck.getScaleX() - SCALE_FACTOR);
		}
		// Bullets are recycled through the pool and removed with the iterator; going through
		// recycleBullet would call bulletList.remove during the iteration and break the LinkedList
		// iterator.
		Iterator<Bullet> it = bulletList.iterator();
		float cameraMaxX = getCamera().getXMax();
		while (it.hasNext()) {
			Bullet bullet = it.next();
			// A bullet is recycled once its x plus 64 passes the camera's right edge.
			if (bullet.getX() + 64 > cameraMaxX) {
				bulletPool.recyclePoolItem(bullet);
				it.remove();
			}
		}
		super.onManagedUpdate(pSecondsElapsed);
	}

	@Override
	public boolean onMenuItemClicked(final MenuScene pMenuScene, final IMenuItem pMenuItem, final float pMenuItemLocalX,
			final float pMenuItemLocalY) {
		switch (pMenuItem.getID()) {
		// Resume goes through onSceneBackPressed, which, with the pause menu open, calls resume()
		// and closes the menu; with countDownResume set, it waits for the countdown.
		case MENU_RESUME:
			// resume with 3s countdown
			context.playButtonSound();
			countDownResume = true;
			onSceneBackPressed();
			return true;
		// Same path as resume but with countDownResume cleared, so play continues at once.
		case 7:
			context.playButtonSound();
			countDownResume = false;
			onSceneBackPressed();
			return true;
		// ID 5 is the menu button in both menus; teardown and the scene switch run together on the
		// update thread.
		case 5:
			context.playButtonSound();
			context.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					GC();
					context.loadMainMenuScene();
				}
			});
			return true;
		// The restart path resumes without the countdown (music and pause flag), resets the player,
		// camera, segments and counters, then closes whichever menus are open. The game-over menu
		// is null until the first death.
		case MENU_RESTART:
			Ads.showBanner(context);
			context.playButtonSound();
			// reset current scene
			countDownResume = false;
			// resume() is called with countDownResume already false, so the pause flag clears
			// immediately before the player and counters are reset.
			resume();
			gameFinished = false;
			player.reset();

			getCamera().reset();
			getCamera().setOffset(-200);
			getCamera().setChaseEntity(player);
			sgManager.endless = true;
			sgManager.reset();

			resetBolts();
			resetNuts();
			resetEnergy();
			resetDistance();

			// Both menus are closed because restart can be pressed from the pause menu or from the
			// game-over menu.
			mMenuScene.closeMenuScene();
			if (mGameOverMenuScene != null) {
				mGameOverMenuScene.closeMenuScene();
			}
			mParallaxBackground.resume();

			return true;
		// Only the click sound plays here; the sound item switches audio itself in its
		// onUnselected override.
		case MENU_VOLUME:
			context.playButtonSound();
			return true;
		default:
			return false;
		}
	}

	protected void GC() {
		// Each body's destroyBody is posted to run later on the update thread instead of being
		// called while this loop walks the body iterator.
		Iterator<Body> allBodies = mPhysicsWorld.getBodies();
		while (allBodies.hasNext()) {
			try {
				final Body currentBody = allBodies.next();
				context.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						mPhysicsWorld.destroyBody(currentBody);
					}
				});
			} catch (Exception e) {
				Debug.e(e);
			}
		}
		// Forces, connectors and the world itself are then cleared, reset and disposed, and the
		// camera stops following the player.
		mPhysicsWorld.clearForces();
		mPhysicsWorld.clearPhysicsConnectors();
		mPhysicsWorld.reset();
		mPhysicsWorld.dispose();
		// The player, the segments, the pause menu and the HUD are then torn down, and finally
		// every child and touch area of this scene is removed.
		getCamera().setChaseEntity(null);

		player.clearUpdateHandlers();
		detachChild(player);
		player.dispose();
		sgManager.clear();

		mMenuScene.clearChildScene();
		mMenuScene.clearMenuItems();
		mHud.detachChildren();
		mHud.clearTouchAreas();
		mHud.detachSelf();
		getCamera().setHUD(null);

		// System.gc only asks the VM to collect; it does not force one.
		detachChildren();
		clearTouchAreas();
		System.gc();
	}

	@Override
	public void unloadResources() {
		// Teardown runs on the update thread so it does not happen while the engine is updating
		// this scene.
		context.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				GC();
			}
		});
	}

	@Override
	public void gameOver(Player.DyingType pDyingType) {
		// Setting gameFinished makes any later resume() skip the countdown; the camera stops
		// chasing so the player can fall out of view.
		gameFinished = true;
		mParallaxBackground.pause();
		getCamera().setChaseEntity(null);
		// Built before the death animation so the score, high-score check and tally timers use the
		// counters as they are at this moment.
		createGameOverMenuScene();
		// Every death path ends the same way: when its animation finishes, the game pauses and the
		// game-over menu is shown on the HUD.
		if (pDyingType == Player.DyingType.HAND) {
			player.registerEntityModifier(new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				}

				@Override
				public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
					pause();
					mHud.setChildScene(mGameOverMenuScene, false, true, true);
				}
			}, new ScaleModifier(0.3f, 1, 2), new DelayModifier(0.5f), new MoveYModifier(0.5f, player.getY(), 580f)));
		} else {
			// Zombie and pit deaths drop the player to the bottom edge with the back-in ease. The
			// duration is 1.3 minus the player's height fraction, so at y = 0.3 × CAMERA_HEIGHT
			// the fall takes 1.0 s.
			boolean isAskedToJump = (pDyingType == Player.DyingType.ZOMBIE) || (pDyingType == Player.DyingType.PIT);
			if (isAskedToJump) {
				player.registerEntityModifier(new MoveYModifier(1.3f - player.getY() / RunnerActivity.CAMERA_HEIGHT, player.getY(),
						RunnerActivity.CAMERA_HEIGHT, new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							}

							@Override
							public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
								pause();
								mHud.setChildScene(mGameOverMenuScene, false, true, true);
							}
						}, MyEaseBackIn.getInstance()));
			} else {
				// Other deaths first step the player back by 20% of its width, wait 0.5 s, and
				// then make the same fall without easing.
				player.setX(player.getX() - player.getWidth() * 0.2f);

				player.registerEntityModifier(new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}

					@Override
					public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
						pause();
						mHud.setChildScene(mGameOverMenuScene, false, true, true);
					}
				}, new DelayModifier(0.5f), new MoveYModifier(1.3f - player.getY() / RunnerActivity.CAMERA_HEIGHT, player.getY(), RunnerActivity.CAMERA_HEIGHT)));
			}
		}

	}

	/**
	 * The countdown is cancelled so a pending onFinish cannot unpause the game under a menu, and its
	 * number is hidden; a resume through the countdown shows it again.
	 */
	private void pause() {
		Ads.hideBanner(context);
		// onManagedUpdate reads this flag and skips whole frames while it is set.
		pause = true;
		context.pauseGameplayMusic();
		context.stopDuckSound();
		context.resumeMenuMusic();
		countDownText.setVisible(false);
		context.runOnUiThread(new Runnable() {
			public void run() {
				mCountDownTimer.cancel();
			}
		});
	}

	private void resume() {
		Ads.showBanner(context);
		context.resumeGameplayMusic();
		context.pauseMenuMusic();

		// if player is dead, resume will not available
		if (!countDownResume || gameFinished || player.isDead()) {
			resumeGame();
			return;
		}

		// Resets the visible number to "3" because the timer's tick only changes the text when the
		// rounded second changes.
		countDownText.setVisible(true);
		countDownText.setText("3");
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mCountDownTimer.start();
			}
		});
	}

	@Override
	public void onSceneBackPressed() {
		// Back while a menu is open closes it and resumes, except for the game-over menu, where
		// back is ignored.
		if (mHud.hasChildScene()) {
			if (!mHud.getChildScene().equals(mGameOverMenuScene)) {
				resume();
				mParallaxBackground.resume();
				mHud.getChildScene().back();
			}
		} else {
			// Back with no menu open pauses and opens the pause menu; the same steps run from
			// onScenePause.
			pause();

			mHud.setChildScene(mMenuScene, false, true, true);
			context.pauseGameplayMusic();
			context.stopDuckSound();
		}
	}

	@Override
	public void onScenePause() {
		// When the activity pauses, the pause menu opens only if no menu is already showing, so a
		// game-over menu stays in place.
		if (!mHud.hasChildScene()) {
			pause();

			mHud.setChildScene(mMenuScene, false, true, true);
			context.pauseGameplayMusic();
			context.stopDuckSound();
		}
		// Menu music is paused in every case, including the one where pause() has just resumed it.
		context.pauseMenuMusic();
	}

	@Override
	public void onSceneResume() {
		// After the activity returns, the next resume from the menu goes through the countdown.
		countDownResume = true;
	}

	private void resumeGame() {
		pause = false;
	}

	private void createMenuScene() {
		// The pause menu is a MenuScene on the scene's camera, shown as a child scene of the HUD,
		// with a 50%-black overlay under the panel.
		mMenuScene = new MenuScene(getCamera());

		// Items are laid out around x 400, with the panel centred vertically on the camera.
		float centerX = 400f;
		float centerY = (RunnerActivity.CAMERA_HEIGHT - context.getGameMenuBgTextureRegion().getHeight()) * 0.5f;

		Sprite menuBg = new Sprite(centerX - context.getGameMenuBgTextureRegion().getWidth() * 0.5f, centerY, context
				.getGameMenuBgTextureRegion(), mVertexBufferObjectManager);
		Rectangle transparentBg = new Rectangle(0, 0, RunnerActivity.CAMERA_WIDTH, RunnerActivity.CAMERA_HEIGHT, mVertexBufferObjectManager);
		transparentBg.setColor(0, 0, 0, 0.5f);

		Sprite pauseTextSprite = new Sprite(centerX - context.getPauseTextureRegion().getWidth() * 0.5f, 100,
				context.getPauseTextureRegion(), mVertexBufferObjectManager);

		mMenuScene.attachChild(transparentBg);
		mMenuScene.attachChild(menuBg);
		mMenuScene.attachChild(pauseTextSprite);

		ButtonSpriteMenuItem resumeMenuItem = new ButtonSpriteMenuItem(MENU_RESUME, context
				.getResumeButtonTextureRegion(), mVertexBufferObjectManager);
		mMenuScene.addMenuItem(resumeMenuItem);

		ButtonSpriteMenuItem resetMenuItem = new ButtonSpriteMenuItem(MENU_RESTART, context
				.getRestartButtonTextureRegion(), mVertexBufferObjectManager);
		mMenuScene.addMenuItem(resetMenuItem);

		ButtonSpriteMenuItem menuMenuItem = new ButtonSpriteMenuItem(5, context.getMenuButtonTextureRegion(),
				mVertexBufferObjectManager);
		mMenuScene.addMenuItem(menuMenuItem);

		// The sound item starts disabled when the activity is in silent mode and normal otherwise.
		ToggleButtonSpriteMenuItem soundMenuItem = new ToggleButtonSpriteMenuItem(MENU_VOLUME, context
				.getSoundButtonTextureRegion(), context.getSilentMode() ? ToggleButtonSpriteMenuItem.State.DISABLED
				: ToggleButtonSpriteMenuItem.State.NORMAL, mVertexBufferObjectManager) {

			@Override
			public void onUnselected() {
				super.onUnselected();
				// mState is read after super.onUnselected, so the audio follows whatever state the
				// item holds after that call.
				if (mState == ToggleButtonSpriteMenuItem.State.NORMAL) {
					context.enableSound();
					context.playGameplayMusic();
				}
				if (mState == ToggleButtonSpriteMenuItem.State.DISABLED) {
					context.disableSound();
					context.pauseGameplayMusic();
					context.stopDuckSound();
				}
			}

		};
		mMenuScene.addMenuItem(soundMenuItem);

		mMenuScene.setMenuAnimator(new MyMenuAnimator());
		mMenuScene.buildAnimations();

		// Restart sits 85 px left of resume and the menu button 134 px right of it, both 25 px
		// lower; the sound toggle is centred above them.
		resumeMenuItem.setPosition(centerX - resumeMenuItem.getWidth() * 0.5f, 291);
		resetMenuItem.setPosition(resumeMenuItem.getX() - 85, 316);
		menuMenuItem.setPosition(resumeMenuItem.getX() + 134, 316);
		soundMenuItem.setPosition(centerX - soundMenuItem.getWidth() * 0.5f, 206);

		mMenuScene.setBackgroundEnabled(false);

		// Click events from this menu reach onMenuItemClicked.
		mMenuScene.setOnMenuItemClickListener(this);
	}

	private void createGameOverMenuScene() {
		// A new game-over menu is built on every gameOver, replacing the reference that
		// onSceneBackPressed compares against.
		mGameOverMenuScene = new MenuScene(getCamera());

		float bgCenterX = (RunnerActivity.CAMERA_WIDTH - context.getGameMenuBgTextureRegion().getWidth()) * 0.5f;
		float bgCenterY = (RunnerActivity.CAMERA_HEIGHT - context.getGameMenuBgTextureRegion().getHeight()) * 0.5f;

		Sprite menuBg = new Sprite(bgCenterX, bgCenterY, context.getGameMenuBgTextureRegion(),
				mVertexBufferObjectManager);
		Rectangle transparentBg = new Rectangle(0, 0, RunnerActivity.CAMERA_WIDTH, RunnerActivity.CAMERA_HEIGHT, mVertexBufferObjectManager);
		transparentBg.setColor(0, 0, 0, 0.5f);

		mGameOverMenuScene.attachChild(transparentBg);
		mGameOverMenuScene.attachChild(menuBg);

		float centerX = 400f;
		float centerY = 240f;

		Sprite boltIcon;
		Sprite nutIcon;
		Sprite energyIcon;
		Sprite distanceIcon;

		Text boltsText;
		Text nutsText;
		Text energyText;
		Text distanceText;

		Text heading;

		// Score is the plain sum of the four counters; the tally below moves the other three into
		// distance, one unit per tick, until distance equals this sum.
		int score = distance + bolts + nuts + energy;

		float iconY = 230;

		float distanceY = 130;

		// A new high score is saved before the tally runs. The badge pushes the layout down, with
		// iconY at 240 and distanceY at 160.
		if (score > context.getHighScore()) {
			Sprite badge = new Sprite(242, -8, context.getHighScoreBadge(), mVertexBufferObjectManager);
			menuBg.attachChild(badge);
			iconY = 240;
			distanceY = iconY - 80;
			context.saveHighScore(score);
		}

		// Counts are drawn 40 px below their icons; the heading sits 40 px above the distance row.
		float countY = iconY + 40;

		float offset = 100;

		heading = new Text(0, 0, context.getInGameMenuFont(), "your score:", mVertexBufferObjectManager);
		// Centres the heading horizontally on the panel, since it is a child of menuBg.
		heading.setPosition((menuBg.getWidth() - heading.getWidth()) * 0.5f, distanceY - 40);
		menuBg.attachChild(heading);

		boltIcon = new Sprite(80, iconY, context.getBoltSmallTextureRegion(), mVertexBufferObjectManager);
		boltsText = new Text(90, countY, context.getInGameMenuFontWhite(), String.valueOf(bolts),
				mVertexBufferObjectManager);
		menuBg.attachChild(boltIcon);
		menuBg.attachChild(boltsText);

		nutIcon = new Sprite(190, iconY, context.getNutSmallTextureRegion(), mVertexBufferObjectManager);
		nutsText = new Text(205, countY, context.getInGameMenuFontWhite(), String.valueOf(nuts),
				mVertexBufferObjectManager);
		menuBg.attachChild(nutIcon);
		menuBg.attachChild(nutsText);

		energyIcon = new Sprite(300, iconY, context.getEnergySmallTextureRegion(), mVertexBufferObjectManager);
		energyText = new Text(315, countY, context.getInGameMenuFontWhite(), String.valueOf(energy),
				mVertexBufferObjectManager);
		menuBg.attachChild(energyIcon);
		menuBg.attachChild(energyText);

		distanceIcon = new Sprite(150, distanceY, context.getDistanceHudTextureRegion(), mVertexBufferObjectManager);
		// These local Text variables hide the HUD fields of the same names, so the tally updates
		// only the menu's texts. The distance text can hold up to six characters.
		distanceText = new Text(230, 5 + distanceY, context.getInGameNoFont(), String.valueOf(distance), "999999".length(),
				mVertexBufferObjectManager);
		menuBg.attachChild(distanceIcon);
		menuBg.attachChild(distanceText);

		ButtonSpriteMenuItem menuResetItem = new ButtonSpriteMenuItem(MENU_RESTART, context
				.getRestartButtonTextureRegion(), mVertexBufferObjectManager);
		mGameOverMenuScene.addMenuItem(menuResetItem);

		ButtonSpriteMenuItem menuMenuItem = new ButtonSpriteMenuItem(5, context
				.getMenuButtonTextureRegion(), mVertexBufferObjectManager);
		mGameOverMenuScene.addMenuItem(menuMenuItem);

		mGameOverMenuScene.setMenuAnimator(new MyMenuAnimator());
		mGameOverMenuScene.buildAnimations();

		// Restart and menu buttons sit 100 px left and right of x 400, at y 340.
		menuResetItem.setPosition(centerX - menuResetItem.getWidth() / 2 - offset, centerY + offset);
		menuMenuItem.setPosition(centerX - menuMenuItem.getWidth() / 2 + offset, centerY + offset);

		mGameOverMenuScene.setBackgroundEnabled(false);

		mGameOverMenuScene.setOnMenuItemClickListener(this);

		// After a short delay, count the collected items into the distance score one by one
		mGameOverMenuScene.registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				// The 0.75 s starting delay fires once; the handler then removes itself and
				// registers the repeating tally timer.
				mGameOverMenuScene.unregisterUpdateHandler(pTimerHandler);

				// The interval is 5 / score seconds, so a full tally of score units would take
				// about 5 s. For example, distance 30 with 10 bolts, 5 nuts and 5 energy gives
				// score 50, ticks every 0.1 s, 20 transfers in about 2 s, and distance ending at
				// 50.
				mGameOverMenuScene.registerUpdateHandler(new TimerHandler(5f / score, true,
						new ITimerCallback() {
							@Override
							public void onTimePassed(final TimerHandler pTimerHandler) {
								// Bolts drain first, then nuts, then energy. This changes the
								// scene's own counters, which restart later sets back to their
								// starting values.
								if (bolts > 0) {
									bolts--;
									distance++;
									distanceText.setText(String.valueOf(distance));
									boltsText.setText(String.valueOf(bolts));
								} else if (nuts > 0) {
									nuts--;
									distance++;
									distanceText.setText(String.valueOf(distance));
									nutsText.setText(String.valueOf(nuts));
								} else if (energy > 0) {
									energy--;
									distance++;
									distanceText.setText(String.valueOf(distance));
									energyText.setText(String.valueOf(energy));
								} else {
									mGameOverMenuScene.unregisterUpdateHandler(pTimerHandler);
								}
							}
						}));
			}
		}));
	}
}
