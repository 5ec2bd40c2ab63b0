/*
 * Runs one level of the side-scrolling runner: it builds the parallax background, physics world,
 * player, segment stream, on-screen controls, score HUD and every overlay menu, then drives play
 * from one pause flag. applyResources sets everything up, shows a tutorial or requirement menu,
 * and freezes play 0.1 s later, so play starts only when that menu is dismissed. onManagedUpdate
 * runs the scene only while the pause flag is clear; the flag is set by pause() and cleared by
 * resumeTask(), either at once or after a three-second CountDownTimer on the UI thread. The menus
 * send their clicks to onMenuItemClicked, and leaving the level runs GC() on the update thread
 * before the next scene loads.
 */
package com.bravalix.runner.scene.game;

import android.content.Intent;
import android.net.Uri;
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
import com.bravalix.runner.util.DatabaseHandler;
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
import org.andengine.entity.scene.menu.item.TextMenuItem;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.andengine.extension.physics.box2d.util.Vector2Pool;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.debug.Debug;
import org.andengine.util.math.MathUtils;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseExponentialOut;

/**
 * Game scene for one level; it is also the click listener of every MenuScene it builds, so all
 * menu buttons route through onMenuItemClicked by ID.
 */
public class GamePlayScene extends GameScene implements MenuScene.IOnMenuItemClickListener{
	/**
	 * Feeds level segments; registered as an update handler, so it only advances while
	 * super.onManagedUpdate runs, which means only while unpaused.
	 */
	private SegmentManager sgManager;
	private VertexBufferObjectManager mVertexBufferObjectManager;
	/**
	 * Scrolling background; paused on death or completion and resumed on restart or when a menu
	 * closes.
	 */
	private AutoParallaxBackground mParallaxBackground;
	private ButtonSprite mPauseButton;
	private MenuScene mMenuScene;
	private MenuScene mSubMenuScene;
	private MenuScene mRequirementMenuScene;
	/**
	 * Stays null until a level is completed; the restart branch null-checks it before closing it.
	 */
	private MenuScene mCompletedMenuScene = null;
	private MenuScene mGameOverMenuScene;
	private Sprite mExplosion;
	/**
	 * Set and cleared by the jump touch area; onManagedUpdate reads it to grow or shrink the jump
	 * button's ring.
	 */
	private boolean isJumpButtonPressed;
	private boolean isDuckButtonPressed;
	private Sprite shootCircle;
	/**
	 * Bullets currently in flight, so onManagedUpdate can return any that leave the camera's right
	 * edge to the pool.
	 */
	private LinkedList<Bullet> bulletList = new LinkedList<Bullet>();
	private Sprite activeCircleJump,activeCircleDuck;
	/**
	 * Created and driven only on the UI thread, as Android's CountDownTimer requires a Looper
	 * thread; pause() cancels it and resume() starts it through runOnUiThread.
	 */
	private CountDownTimer mCountDownTimer;
	/**
	 * Chooses how the next resume() ends: true runs the three-second countdown before play, false
	 * clears the pause flag at once.
	 */
	private boolean countDownResume = false;
	
	public GamePlayScene(RunnerActivity context) {
		super(context);
	}
	
	@Override
	public void applyResources() {
		// Resets the per-level flags and loads this chapter's music and the level record; every
		// later step reads targets and chapter from that level.
		mVertexBufferObjectManager = context.getVertexBufferObjectManager();
		getCamera().setCenter(getCameraWidth()/2f, getCameraHeight()/2f);
		getCamera().setBoundsEnabled(true);
		pause = false;
		gameFinished = false;
		context.setGameplayMusic(RunnerActivity.sChapter);
		DatabaseHandler dbHandler = new DatabaseHandler(context);
		level = dbHandler.getLevel(RunnerActivity.sChapter,RunnerActivity.sLevelNo);
		dbHandler.close();
		
		// Pulse effect: scale 1 to 1.5 and back in 0.5 s, looped 3 times, then it unregisters
		// itself.
		mScaleUpDownModifier = new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.25f,1f,1.5f),new ScaleModifier(0.25f,1.5f,1f)),3);
		mScaleUpDownModifier.setAutoUnregisterWhenFinished(true);
		
		// The last argument sets how fast the layers scroll; each entity's factor scales it, and a
		// more negative factor moves faster, so the farthest cloud layer at -35 moves fastest.
		mParallaxBackground = new AutoParallaxBackground(0.0f, 0.0f, 0.0f, 8);    
		Sprite parallaxBg = new Sprite(0, 0, context.getParallaxBackground(), mVertexBufferObjectManager);
		Sprite parallaxBg1 = new Sprite(0, 0, context.getParallax(0), mVertexBufferObjectManager);
		// The second ground layer picks one of textures 1 to 4 at random each time the level
		// loads.
		Sprite parallaxBg2 = new Sprite(0, 0, context.getParallax(MathUtils.random(1, 4)), mVertexBufferObjectManager);
		parallaxBg1.setY(RunnerActivity.CAMERA_HEIGHT - parallaxBg1.getHeight());
		parallaxBg2.setY(RunnerActivity.CAMERA_HEIGHT - parallaxBg2.getHeight());
		Sprite parallaxCloud1 = new Sprite(0, 150, context.getParallaxCloud(2), mVertexBufferObjectManager);
		Sprite parallaxCloud2 = new Sprite(0, 70, context.getParallaxCloud(3), mVertexBufferObjectManager);
		Sprite parallaxCloud3 = new Sprite(0, 20, context.getParallaxCloud(4), mVertexBufferObjectManager);
		
		
		mParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxBackgroundEntity(0.0f, parallaxBg));
		// The two ground layers sit on the bottom edge of the camera because their Y was set to
		// camera height minus sprite height.
		mParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxBackgroundEntity(-5.0f, parallaxBg1,parallaxBg1.getWidth()-2));
		mParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxBackgroundEntity(-10.0f, parallaxBg2,parallaxBg2.getWidth()-2));
		// The three cloud layers share a repeat span of 2400 px and start at x 0, 800 and 1600
		// (set just below), so they appear spread out rather than stacked.
		mParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxBackgroundEntity(-30.0f, parallaxCloud1,100*24));
		mParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxBackgroundEntity(-20.0f, parallaxCloud2,100*24));
		mParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxBackgroundEntity(-35.0f, parallaxCloud3,100*24));
		
		setBackground(mParallaxBackground);
		
		parallaxCloud1.setPosition(0, 100);
		parallaxCloud2.setPosition(100*8, 200);
		parallaxCloud3.setPosition(100*16, 150);
		
		/* INITIALIZE PHYSICS WORLD */
		mPhysicsWorld = new FixedStepPhysicsWorld(50, Vector2Pool.obtain(0, 40), true);
		
		Sprite levelPlank = new Sprite(450, 271, context.getLevelPlankTextureRegion(), mVertexBufferObjectManager);
		
		getChildByIndex(LAYER_ONE).attachChild(levelPlank);
		
		// Shows the unpadded level number on the start plank, e.g. level 5 gives "5/24".
		Text startLevelText = new Text(90, 25, context.getInGameNoFont(), level.getLevelNo()+"/24", mVertexBufferObjectManager);
		
		levelPlank.attachChild(startLevelText);
		
		
		
		collidableSprites = new ArrayList<>();
		
		
		
		/* INITIALIZE BULLET POOLING */
		bulletPool = new BulletPool(context.getBulletTextureRegion(),mVertexBufferObjectManager, this); 
		
		//PRE ALLOCATE
		
		ArrayList<Bullet> preallocatedBullets = new ArrayList<>();
		// Warms the bullet pool: obtaining 10 and then recycling them leaves 10 ready bullets, so
		// the first shots need no allocation; bullets are attached to the scene only on their
		// first shot.
		for(int i=0; i<10; i++){
			preallocatedBullets.add(bulletPool.obtainPoolItem());
		}
		
		for(Bullet spr : preallocatedBullets){
			bulletPool.recyclePoolItem(spr);
		}
		preallocatedBullets.clear();
		
		
		
		/* CREATES COLLECTED POOLING */
		mCollectedAnimationPool = new CollectedAnimationPool(context.getCollectedTiledTextureRegion(),mVertexBufferObjectManager);
		
		//PRE ALLOCATE
		ArrayList<AnimatedSprite> preallocatedAnimations = new ArrayList<>();
		// Same warm-up for the pickup animation pool, except each sprite is attached to LAYER_ZERO
		// first, so recycled items are already in the scene graph when reused.
		for(int i=0; i<10; i++){
			AnimatedSprite spr = mCollectedAnimationPool.obtainPoolItem();
			getChildByIndex(LAYER_ZERO).attachChild(spr);
			preallocatedAnimations.add(spr);
		}
		
		for(AnimatedSprite spr : preallocatedAnimations){
			mCollectedAnimationPool.recyclePoolItem(spr);
		}
		preallocatedAnimations.clear();
		

		
		// The player must exist before SegmentManager and the camera chase, which both refer to
		// it.
		player = new Player(context.getPlayerTextureRegion(),mVertexBufferObjectManager,this);
		getChildByIndex(PLAYER_LAYER).attachChild(player);
		
		
		// Segments are loaded for this chapter and level, then laid out, then updated on each
		// frame through the scene's update handlers.
		sgManager = new SegmentManager(this);
		sgManager.loadSegments(level.getChapter(), level.getLevelNo());
		sgManager.initSegments();
		registerUpdateHandler(sgManager);
		
		// Parked far off screen at x -2000 until something moves it into view.
		zombieExplosion = new AnimatedSprite(-2000, 0, context.getZombieDieTextureRegion(),context.getVertexBufferObjectManager());
		attachChild(zombieExplosion);
		getCamera().setOffset(-200);
		getCamera().setChaseEntity(player);
		
		mHud = new HUD();
		
		// Jump button sits at the bottom-left and duck button at the bottom-right, both 20 px from
		// the edges; the duck X uses tile 1's width.
		final TiledSprite jumpButton = new TiledSprite(20, getCameraHeight()-context.getJumpButtonTextureRegion().getHeight()-20, context.getJumpButtonTextureRegion(), mVertexBufferObjectManager); 
		final TiledSprite duckButton = new TiledSprite(getCameraWidth()-context.getDuckButtonTextureRegion().getWidth(1)-20, getCameraHeight()-context.getDuckButtonTextureRegion().getHeight()-20, context.getDuckButtonTextureRegion(), mVertexBufferObjectManager);
		
		// Each ring is centered over its button and starts at 30% scale; onManagedUpdate grows it
		// while the button is held.
		float xCircleJump = jumpButton.getX() + (jumpButton.getWidth() - context.getActiveCircleTextureRegion().getWidth()) * 0.5f;
		float yCircleJump = jumpButton.getY()+ (jumpButton.getHeight() - context.getActiveCircleTextureRegion().getHeight()) * 0.5f;
		activeCircleJump = new Sprite(xCircleJump, yCircleJump, context.getActiveCircleTextureRegion(), mVertexBufferObjectManager);
		activeCircleJump.setScale(0.3f);
		
		float xCircleDuck = duckButton.getX() + (duckButton.getWidth() - context.getActiveCircleTextureRegion().getWidth())  * 0.5f;
		float yCircleDuck = duckButton.getY() + (duckButton.getHeight() - context.getActiveCircleTextureRegion().getHeight())  * 0.5f;
		activeCircleDuck = new Sprite(xCircleDuck, yCircleDuck, context.getActiveCircleTextureRegion(), mVertexBufferObjectManager);
		activeCircleDuck.setScale(0.3f);
		
		
		//left half jumps, right half ducks; from chapter 2 on only the lower half of the screen
		float halfWidth = getCameraWidth() * 0.5f;
		float halfHeight = getCameraHeight() * 0.5f;
		// Example with a 480 px tall camera (halfHeight 240): in chapter 1 the area spans y 50 to
		// 480; from chapter 2 on it spans 290 to 480, leaving 50 to 290 for the fire area. The top
		// 50 px is left to neither.
		jumpTouchRectangle = new Rectangle(0,50+(level.getChapter()>1?halfHeight:0), halfWidth, (level.getChapter()>1?1:2)*halfHeight-50, mVertexBufferObjectManager){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Press shows the pressed tile (1) and starts the jump; the flag keeps the ring
				// growing until release.
				if(pSceneTouchEvent.isActionDown()){
					jumpButton.setCurrentTileIndex(1);
					player.startJumping();
					isJumpButtonPressed = true;
				}

				// Cancel is handled like release so a jump can't stay held when the system takes
				// the touch away.
				if(pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()){
					jumpButton.setCurrentTileIndex(0);
					player.stopJumping();
					isJumpButtonPressed = false;
				}
				return true;
			}
		};

		duckTouchRectangle = new Rectangle(halfWidth, (level.getChapter()>1?halfHeight:0)+50, halfWidth,(level.getChapter()>1?1:2)*halfHeight-50, mVertexBufferObjectManager){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Mirrors the jump area: press starts ducking and shows tile 1; release or cancel
				// stops it and restores tile 0.
				if(pSceneTouchEvent.isActionDown()){
					duckButton.setCurrentTileIndex(1);
					player.startDucking();
					isDuckButtonPressed = true;
					
				}

				if(pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()){
					duckButton.setCurrentTileIndex(0);
					player.stopDucking();
					isDuckButtonPressed = false;		
					
				}
				return true;
			}
		};
		
		//shooting for chapter 2 and 3
		if(level.getChapter()>1){
			
			// Muzzle flash is a child of the player, so it moves with the player; it is hidden
			// with alpha 0 rather than visibility, and each shot animates the alpha.
			mExplosion = new Sprite(80, 30, context.getBulletExplosionTextureRegion(), context.getVertexBufferObjectManager());
			player.attachChild(mExplosion);
			mExplosion.setAlpha(0);
			
			shootCircle = new Sprite(0, 0, context.getShootCircleTextureRegion(), mVertexBufferObjectManager);
			mHud.attachChild(shootCircle);
			shootCircle.setVisible(false);
			
			// Spans the full width from y 50 down to halfHeight+50, ending exactly where the
			// chapter-2 jump and duck areas begin, so the areas don't overlap.
			fireTouchRectangle = new Rectangle(0, 50, 2*halfWidth, halfHeight, mVertexBufferObjectManager){
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if(pSceneTouchEvent.isActionDown()){
						// The marker is centered horizontally on the finger, with its top a
						// quarter of its height above the touch point.
						shootCircle.setPosition(pSceneTouchEvent.getX()-shootCircle.getWidth()*0.5f, pSceneTouchEvent.getY()-shootCircle.getHeight()*0.25f);
						shootCircle.setAlpha(1);
						shootCircle.setVisible(true);
					}
					if(pSceneTouchEvent.isActionUp()){
						// On release the marker fades out over 1 s and is hidden when the fade
						// ends.
						FadeOutModifier fadeOut = new FadeOutModifier(1, new IEntityModifier.IEntityModifierListener(){
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {
								shootCircle.setVisible(true);
							}
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
								shootCircle.setVisible(false);
							}});
						
						// Clearing first makes a new tap restart the fade instead of running two
						// fades on the marker at once.
						shootCircle.clearEntityModifiers();
						shootCircle.registerEntityModifier(fadeOut);
						// A shot needs a live, unfinished player and at least one energy point;
						// each shot costs exactly one.
						if(!player.isDead() && !player.finished() && energy>0){
							Bullet bullet = bulletPool.obtainPoolItem();
							
							bulletList.add(bullet);
							// Pooled bullets keep their parent after recycling, so only a newly
							// made bullet is attached here.
							if(!bullet.hasParent()){
								GamePlayScene.this.attachChild(bullet);
							}
							
							
							// Default muzzle point at 65% of the player's width and 40% of its
							// height; RUN, JUMP and DUCK replace it with fixed offsets that match
							// their pose, and the flash is moved with them.
							float startX = player.getX()+player.getWidth()*0.65f;
							float startY = player.getY()+player.getHeight()*0.4f;						
							
							if(player.getState()==Player.PlayerState.RUN){
								startX = player.getX()+96;
								startY = player.getY()+50;
								mExplosion.setPosition(80, 30);
							}
							else if(player.getState()==Player.PlayerState.JUMP){
								startX = player.getX()+96;
								startY = player.getY()+30;
								mExplosion.setPosition(80, 10);
							}
							else if(player.getState()==Player.PlayerState.DUCK){
								startX = player.getX()+100;
								startY = player.getY()+50;
								mExplosion.setPosition(70, 30);
							}
							
							bullet.fire(startX, startY);
							addToEnergy(-1);
							
							// Flash scales from 1 to 2 over 0.2 s while its alpha rises 0 to 1 in
							// 0.2 s and drops back to 0 in 0.1 s.
							mExplosion.registerEntityModifier(new ParallelEntityModifier(
									new ScaleModifier(0.2f, 1, 2,EaseExponentialOut.getInstance()),
									new SequenceEntityModifier(new AlphaModifier(0.2f,0,1),new AlphaModifier(0.1f,1,0))
									));
							
						}
						
					}

					return true;
				}
			};
			
			mHud.registerTouchArea(fireTouchRectangle);
			
		}
		
		
		
		 
		mPauseButton = new ButtonSprite(737, 10, context.getPauseButtonTextureRegion(), mVertexBufferObjectManager); 
		
		// Invisible hit box attached to the pause button at (-20,-20), sized so it adds 20 px of
		// touch room above and to the left; release toggles the pause menu through
		// onSceneBackPressed.
		Rectangle pauseRectangle = new Rectangle(-20, -20, mPauseButton.getWidth()+20, mPauseButton.getHeight()+20, mVertexBufferObjectManager){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionUp()){
					onSceneBackPressed();
				}
				return true;
			}
		};
		pauseRectangle.setVisible(false);
		mPauseButton.attachChild(pauseRectangle);
		mHud.registerTouchArea(pauseRectangle);
		
		// Four icon-and-counter pairs in a row across the top of the HUD, in the order bolts,
		// nuts, energy, distance.
		Sprite boltsHud = new Sprite(LEFT_MARGIN_ICONS, HUD_ICON_MARGIN_TOP, context.getBoltsHudTextureRegion(), mVertexBufferObjectManager);
		Sprite nutsHud = new Sprite(172+2, HUD_ICON_MARGIN_TOP, context.getNutsHudTextureRegion(), mVertexBufferObjectManager);
		Sprite energyHud = new Sprite(342+2, HUD_ICON_MARGIN_TOP, context.getEnergyHudTextureRegion(), mVertexBufferObjectManager);
		Sprite distanceHud = new Sprite(512+2, HUD_ICON_MARGIN_TOP, context.getDistanceHudTextureRegion(), mVertexBufferObjectManager);
		
		TextOptions textOptions = new TextOptions(HorizontalAlign.LEFT); 
		// Counter texts have a fixed capacity set here: 3 characters, or 4 for distance.
		boltsText = new Text(70, LIVE_SCORE_MARGIN_TOP, context.getLiveScoreBoltFont(), "0",3, textOptions, mVertexBufferObjectManager);
		nutsText = new Text(240, LIVE_SCORE_MARGIN_TOP, context.getLiveScoreNutFont(), "0",3, textOptions, mVertexBufferObjectManager);
		energyText = new Text(410, LIVE_SCORE_MARGIN_TOP, context.getLiveScoreEnergyFont(), "0",3, textOptions, mVertexBufferObjectManager);
		distanceText = new Text(580, LIVE_SCORE_MARGIN_TOP, context.getLiveScoreDistanceFont(), "0",4, textOptions, mVertexBufferObjectManager);
		
		// A target is shown beside a counter only when the level requires it, e.g. "/30", or
		// "/500m" for distance.
		if(level.getBolts()>0){
			requiredBoltsText = new Text(90+2, REQUIRED_SCORE_MARGIN_TOP, context.getRequiredBoltFont(),"/"+String.valueOf(level.getBolts()), mVertexBufferObjectManager);
			mHud.attachChild(requiredBoltsText);
		}
		
		if(level.getNuts()>0){
			requiredNutsText = new Text(260+2, REQUIRED_SCORE_MARGIN_TOP, context.getRequiredNutFont(),"/"+String.valueOf(level.getNuts()), mVertexBufferObjectManager);
			mHud.attachChild(requiredNutsText);
		}
		
		if(level.getEnergy()>0){
			requiredEnergyText = new Text(430+2, REQUIRED_SCORE_MARGIN_TOP, context.getRequiredEnergyFont(),"/"+String.valueOf(level.getEnergy()), mVertexBufferObjectManager);
			mHud.attachChild(requiredEnergyText);
		}
		
		if(level.getDistance()>0){
			requiredDistanceText = new Text(600+2, REQUIRED_SCORE_MARGIN_TOP, context.getRequiredDistanceFont(),"/"+String.valueOf(level.getDistance())+"m", mVertexBufferObjectManager);
			mHud.attachChild(requiredDistanceText);
		}
		
		
		// Centered on the camera with "3" as its sample text, and hidden until a countdown starts.
		countDownText = new Text(0,0,context.getCountdownFont(),"3",mVertexBufferObjectManager);
		
		countDownText.setPosition((RunnerActivity.CAMERA_WIDTH-countDownText.getWidth())*0.5f, (RunnerActivity.CAMERA_HEIGHT-countDownText.getHeight())*0.5f);
		context.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// Ticks every 100 ms over 3 s. Rounding ms/1000 makes the label change only when
				// the rounded second changes: 2990 ms shows 3, 2490 shows 2, 1490 shows 1, and 490
				// rounds to 0, which hides the text. onFinish then clears the pause flag.
				mCountDownTimer = new CountDownTimer(3000, 100) {
				
					int secondsLeft = 0;
				
					@Override
					public void onTick(long ms) {
						if (Math.round(ms / 1000.0f) != secondsLeft)
						{
							secondsLeft = Math.round(ms / 1000.0f);
							if(secondsLeft>0){
								countDownText.setText(String.valueOf(secondsLeft));
							}else {
								countDownText.setVisible(false);
							}
						}
					}
		
					@Override
					public void onFinish() {
						
						resumeTask();
					}
				};
			}});
		
		// The touch rectangles are invisible but still take touches once registered on the HUD.
		jumpTouchRectangle.setVisible(false);
		duckTouchRectangle.setVisible(false);
		mHud.registerTouchArea(mPauseButton);
		mHud.registerTouchArea(jumpTouchRectangle);
		mHud.registerTouchArea(duckTouchRectangle);
		
		
		
		// Attach order is draw order, so the countdown, added last, draws on top of every other
		// HUD element.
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
		
		// With binding on action-down, the area that got the press keeps getting the moves and the
		// release even when the finger slides off it, so jump and duck always receive the matching
		// release.
		setOnAreaTouchTraversalBackToFront();
		mHud.setTouchAreaBindingOnActionDownEnabled(true);
		
		getCamera().setHUD(mHud);
		
		
				
		// Registered after all other setup, so the physics world starts stepping only once the
		// player and segments exist.
		registerUpdateHandler(mPhysicsWorld);
		
		createMenuScene();
		createSubMenuScene(MENU_QUIT_OK, MENU_QUIT_CANCEL,"Are you sure","The progress from\nthe current level\nwill be lost");
		
		// Chapter 1 levels 1 to 3 and chapter 2 level 1 open a tutorial first, whose OK button
		// leads on to the requirement menu; every other level goes straight to the requirement
		// menu.
		if(RunnerActivity.sChapter==1 && (level.getLevelNo()==1 || level.getLevelNo()==2 || level.getLevelNo()==3)){
			mHud.setChildScene(createTutorialMenuScene(),false,true,true);
		} else if(RunnerActivity.sChapter==2 && level.getLevelNo()==1){
			mHud.setChildScene(createTutorialMenuScene(),false,true,true);
		} else {
			createRequirementMenuScene();
		}

		// One-shot timer: it lets the scene run for its first 0.1 s, then removes itself and
		// pauses, so play waits behind the opening menu.
		registerUpdateHandler(new TimerHandler(0.1f,new ITimerCallback(){
			 
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				unregisterUpdateHandler(pTimerHandler);
				pause();
			}}));

		 
		context.getEngine().setScene(this);
		
	}

	/**
	 * Intentionally left empty; teardown when leaving the level is done by GC().
	 */
	@Override
	public void unloadResources() {
	}
	
	
	/**
	 * While paused nothing runs: no physics, segments, bullets or requirement checks, since
	 * super.onManagedUpdate is skipped.
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if(!pause){
			
			// Each unpaused frame moves a ring's scale by SCALE_FACTOR toward 1 while its button
			// is held and back toward 0.3 once released; the check comes before the step, so the
			// last step can pass the bound slightly.
			if(isJumpButtonPressed){
				if(activeCircleJump.getScaleX()<1)
					activeCircleJump.setScale(activeCircleJump.getScaleX()+SCALE_FACTOR);
			} else {
				if(activeCircleJump.getScaleX()>0.3f)
					activeCircleJump.setScale(activeCircleJump.getScaleX()-SCALE_FACTOR);
			}

			if(isDuckButtonPressed){
				if(activeCircleDuck.getScaleX()<1)
					activeCircleDuck.setScale(activeCircleDuck.getScaleX()+SCALE_FACTOR);
			} else {
				if(activeCircleDuck.getScaleX()>0.3f)
					activeCircleDuck.setScale(activeCircleDuck.getScaleX()-SCALE_FACTOR);
			}
			
			// A bullet whose X plus 64 passes the camera's right edge goes back to the pool; the
			// iterator's remove keeps bulletList in step during the walk.
			Iterator<Bullet> it = bulletList.iterator();
			float cameraMaxX = getCamera().getXMax();
			while (it.hasNext()) {
				Bullet b = it.next();
				if(b.getX()+64>cameraMaxX){
					bulletPool.recyclePoolItem(b);
					it.remove();
				}
			   
			}
			
			// The gameFinished latch makes the finish segment get added only once, on the first
			// frame all targets are met.
			if(!gameFinished && level.isRequirementMet(bolts, nuts, distance, energy)){
				gameFinished = true;
				sgManager.addFinishSegment();
			}
			
			super.onManagedUpdate(pSecondsElapsed);
		}
	}
	
	/**
	 * Also removes the bullet from bulletList so onManagedUpdate doesn't return it to the pool a
	 * second time.
	 */
	@Override
	public void recycleBullet(Bullet pBullet) {
		super.recycleBullet(pBullet);
		bulletList.remove(pBullet);
	}

	@Override
    public void stopParallax() {
        mParallaxBackground.pause();
    }

	/**
	 * Unlocks the level after this one in the same chapter, then builds the completion menu and
	 * pauses play.
	 */
	@Override
	public void showLevelCompleteMenu() {
		DatabaseHandler dbHandler = new DatabaseHandler(context);
		
		//Unlock Next Level
		dbHandler.unlockLevel(level.getChapter(), level.getLevelNo()+1);
		dbHandler.close();
		
		createLevelCompletedMenuScene();
		pause();
		// If the scene itself holds a child scene, back() is called on the new completion menu
		// instead of showing it; otherwise the menu goes on the HUD, and a rate dialog is stacked
		// on top when the level number is a multiple of RATE_INTERVAL.
		if(hasChildScene()){
			mCompletedMenuScene.back();
		} else {
			mHud.setChildScene(mCompletedMenuScene,false,true,true);
			if(level.getLevelNo()%RunnerActivity.RATE_INTERVAL==0){
				mCompletedMenuScene.setChildScene(createRateMenuScene(),false,true,true);
			}
		}
	}

	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene,
			final IMenuItem pMenuItem, float pMenuItemLocalX,
			float pMenuItemLocalY) {
		switch (pMenuItem.getID()) {
		// Restart resumes with no countdown, then resets player, camera chase, segments and all
		// four counters, and closes whichever of the three menus is open.
		case MENU_RESTART:
			context.playButtonSound();
			countDownResume = false;
			// With countDownResume false, resume() clears the pause flag at once.
			resume();
			gameFinished = false;
			player.reset();
			getCamera().reset();
			getCamera().setOffset(-200);
			getCamera().setChaseEntity(player);
			
			sgManager.reset();
			resetBolts();
			resetNuts();
			resetEnergy();
			resetDistance();
			
			mMenuScene.closeMenuScene();
			if(mCompletedMenuScene!=null) mCompletedMenuScene.closeMenuScene();
			if(mGameOverMenuScene!=null) mGameOverMenuScene.closeMenuScene();
			mParallaxBackground.resume();
			return true;
		// Opens the quit confirmation as a modal child of the pause menu, so only its buttons take
		// touches.
		case MENU_QUIT: // show exit confirmation
			context.playButtonSound();
			mMenuScene.setChildSceneModal(mSubMenuScene);
			return true;
		case MENU_QUIT_OK: // exit
			context.playButtonSound();
			context.finish();
			return true;
		case MENU_QUIT_CANCEL: // close exit confirmation
			context.playButtonSound();
			mSubMenuScene.back();
			return true;
		// Scene changes are posted to the update thread so GC() and the next load don't run in the
		// middle of a frame.
		case MENU_NEXT_LEVEL:
			context.playButtonSound();
			context.runOnUpdateThread(new Runnable(){
				@Override
				public void run() {
					GC();
					context.loadNextLevel();
				}});
			
			return true;
		
		case MENU_LEVEL_SELECT:
			context.playButtonSound();
			context.runOnUpdateThread(new Runnable(){
				@Override
				public void run() {
					GC();
					context.loadLevelSelectScene(level.getChapter());
				}});
			return true;
		// Resume from the pause menu goes through the countdown. MENU_PLAY, the OK button of the
		// requirement menu, starts play at once.
		case MENU_RESUME:
			context.playButtonSound();
			countDownResume = true;
			onSceneBackPressed();
			return true;
		case MENU_PLAY:
			context.playButtonSound();
			countDownResume = false;
			onSceneBackPressed();
			return true;
		// The sound toggle's own onUnselected switches audio; here it only plays the click.
		case MENU_VOLUME:
			context.playButtonSound();
			return true;
		case MENU_FINAL_SCENE:
			context.playButtonSound();
			context.runOnUpdateThread(new Runnable(){
				@Override
				public void run() {
					GC();
					context.loadFinalScene();
				}});
			return true;
		// Text items built with ID 999 land here and are not treated as clicks.
		default:
			return false;
		}

	}
	
	/**
	 * Freezes play: hides the banner ad, swaps gameplay music for menu music, stops the duck
	 * sound, and cancels any countdown on the UI thread so a pending onFinish can't unpause.
	 */
	private void pause(){
		Ads.hideBanner(context);
		
		pause = true;
		context.pauseGameplayMusic();
		context.stopDuckSound();
		context.resumeMenuMusic();
		countDownText.setVisible(false);
		context.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				mCountDownTimer.cancel();
			}});
	}
	
	/**
	 * Shows the banner and swaps the music back. A countdown runs only when countDownResume is set
	 * and the player is alive in an unfinished level; otherwise play resumes at once.
	 */
	private void resume(){
		
		Ads.showBanner(context);
		
		context.resumeGameplayMusic();
		context.pauseMenuMusic();
		if(countDownResume && !gameFinished && !player.isDead()){
			countDownText.setVisible(true);
			countDownText.setText("3");
			context.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					mCountDownTimer.start();
					
				}});
		} else {
			resumeTask();
		}
	}
	
	/**
	 * Only the countdown's onFinish and resume() clear the pause flag.
	 */
	private void resumeTask(){
		pause = false;
	}
	
	
	/**
	 * Toggles the pause state: with no HUD child scene it pauses and shows the pause menu. With
	 * any other child open, such as the pause, requirement or tutorial menu, it resumes and closes
	 * that child; game-over and completion menus can't be dismissed this way.
	 */
	@Override
	public void onSceneBackPressed() {
		if(mHud.hasChildScene()){
			// equals on a menu that was never built compares against null and returns false, so
			// the check holds before those menus exist.
			if(!mHud.getChildScene().equals(mGameOverMenuScene) && !mHud.getChildScene().equals(mCompletedMenuScene)){
				context.playGameplayMusic();
				resume();
				mParallaxBackground.resume();
				mHud.getChildScene().back();
			}
		} else {
			pause();
			mHud.setChildScene(mMenuScene,false,true,true);
			context.pauseGameplayMusic();
			context.stopDuckSound();
		}
		
	}
	
	/**
	 * Opens the pause menu when none is showing, so play is frozen when the scene is suspended;
	 * menu music is paused in either case.
	 */
	@Override
	public void onScenePause() {
		if(!mHud.hasChildScene()){
			pause();
			mHud.setChildScene(mMenuScene,false,true,true);
			context.pauseGameplayMusic();
			context.stopDuckSound();
		}
		context.pauseMenuMusic();
	}
		
	/**
	 * Arms the countdown, so the first resume after the scene comes back counts down before play.
	 */
	@Override
	public void onSceneResume() {
		
		countDownResume = true;
		
	}
	
	/**
	 * Stops the background and the camera chase, builds the game-over menu, and plays one of three
	 * death animations; each one ends by pausing and showing that menu on the HUD.
	 */
	@Override
	public void gameOver(Player.DyingType pDyingType) {
		mParallaxBackground.pause();
		getCamera().setChaseEntity(null);
		createGameOverMenuScene();
		
		// HAND death: the player scales from 1 to 2 in 0.3 s, holds 0.5 s, then moves to y 580 in
		// 0.5 s.
		if(pDyingType==Player.DyingType.HAND){
			player.registerEntityModifier(new SequenceEntityModifier(
					new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {					
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							pause();
							mHud.setChildScene(mGameOverMenuScene,false,true,true);
						}
					},
					new ScaleModifier(0.3f, 1, 2),
					new DelayModifier(0.5f),
					new MoveYModifier(0.5f, player.getY(), 580)));
		
		} else {
			// Falls off screen with an ease-back curve; the duration 1.3 - y/CAMERA_HEIGHT is
			// shorter the lower the player is, e.g. y 240 on a 480 px camera gives 0.8 s.
			boolean isFalling = pDyingType==Player.DyingType.ZOMBIE || pDyingType==Player.DyingType.PIT;
			if(isFalling){
				player.registerEntityModifier(
						new MoveYModifier(1.3f-player.getY()/RunnerActivity.CAMERA_HEIGHT, player.getY(), RunnerActivity.CAMERA_HEIGHT, new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								
							}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								
								pause();
								mHud.setChildScene(mGameOverMenuScene,false,true,true);
								
							
							}
						},MyEaseBackIn.getInstance()));
				
			} else {

				// Other deaths nudge the player back by 20% of its width, pause 0.5 s, then fall
				// with the same height-based duration and no easing.
				player.setX(player.getX()-player.getWidth()*0.2f);
				player.registerEntityModifier(new SequenceEntityModifier(
					new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							
						}
							
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {								
							pause();
							mHud.setChildScene(mGameOverMenuScene,false,true,true);									
						}
					},
					new DelayModifier(0.5f),
					new MoveYModifier(1.3f-player.getY()/RunnerActivity.CAMERA_HEIGHT, player.getY(), RunnerActivity.CAMERA_HEIGHT)));
				
			}
		}
		
	}
	
	/**
	 * Pause menu: dimmed full-screen overlay, panel centered at x 400, a random character image
	 * from 9 to 12, the level badge, and resume, restart, level-select and sound buttons.
	 */
	private void createMenuScene()
	{
		
		mMenuScene = new MenuScene(getCamera());

		float x = 400f;
		float y = (RunnerActivity.CAMERA_HEIGHT - context.getGameMenuBgTextureRegion().getHeight())*0.5f;
		Sprite menuBg = new Sprite(x-context.getGameMenuBgTextureRegion().getWidth() / 2f, y, context.getGameMenuBgTextureRegion(), mVertexBufferObjectManager);
		
		Rectangle transparentBg = new Rectangle(0, 0, RunnerActivity.CAMERA_WIDTH, RunnerActivity.CAMERA_HEIGHT, mVertexBufferObjectManager);
		transparentBg.setColor(0, 0, 0, 0.5f);
				
		Sprite pauseTextSprite = new Sprite(x-context.getPauseTextureRegion().getWidth() / 2f, 100, context.getPauseTextureRegion(), mVertexBufferObjectManager);
		mMenuScene.attachChild(transparentBg);
		mMenuScene.attachChild(menuBg);
		mMenuScene.attachChild(pauseTextSprite);
		
		Sprite characterDisplay = new Sprite(0, 150, context.getPauseDisplay(MathUtils.random(9, 12)), mVertexBufferObjectManager);
		mMenuScene.attachChild(characterDisplay);
		Sprite levelIndicatorSprite = new Sprite(614, 150, context.getLevelIndicator(), mVertexBufferObjectManager);
		mMenuScene.attachChild(levelIndicatorSprite);
		// The level number is zero-padded to two digits, e.g. 7 gives "07/24".
		Text levelIndicatorText = new Text(0, 235, context.getInGameNoFont(), new StringBuilder()
		.append(RunnerActivity.sLevelNo<10?"0":"")
		.append(RunnerActivity.sLevelNo)
		.append("/")
		.append("24").toString(), mVertexBufferObjectManager);
		levelIndicatorText.setX(614+(levelIndicatorSprite.getWidth() - levelIndicatorText.getWidth())*0.5f);
		mMenuScene.attachChild(levelIndicatorText);
		
		

		final ButtonSpriteMenuItem resumeMenuItem = new ButtonSpriteMenuItem(MENU_RESUME, context.getResumeButtonTextureRegion() , mVertexBufferObjectManager);
		mMenuScene.addMenuItem(resumeMenuItem);

		final ButtonSpriteMenuItem resetMenuItem = new ButtonSpriteMenuItem(MENU_RESTART, context.getRestartButtonTextureRegion(), mVertexBufferObjectManager);
		mMenuScene.addMenuItem(resetMenuItem);

		final ButtonSpriteMenuItem menuMenuItem = new ButtonSpriteMenuItem(MENU_LEVEL_SELECT, context.getMenuButtonTextureRegion(), mVertexBufferObjectManager);
		mMenuScene.addMenuItem(menuMenuItem);
		
		// Starts as DISABLED when the activity is in silent mode. After the superclass handles the
		// release, mState decides the audio: NORMAL turns sound and gameplay music on, DISABLED
		// turns both off and stops the duck sound.
		final ToggleButtonSpriteMenuItem soundMenuItem = new ToggleButtonSpriteMenuItem(MENU_VOLUME, context.getSoundButtonTextureRegion(), context.getSilentMode()?ToggleButtonSpriteMenuItem.State.DISABLED:ToggleButtonSpriteMenuItem.State.NORMAL, mVertexBufferObjectManager) {
			@Override
			public void onUnselected() {	
				super.onUnselected();
				if(mState == State.NORMAL){
					context.enableSound();
					context.playGameplayMusic();
				}
				
				if(mState == State.DISABLED){
					context.disableSound();
					context.pauseGameplayMusic();
					context.stopDuckSound();
				}
				
			}
		};
		mMenuScene.addMenuItem(soundMenuItem);
		
		mMenuScene.setMenuAnimator(new MyMenuAnimator());
		mMenuScene.buildAnimations();
		// Positions are set after buildAnimations, so they replace any placement done there;
		// restart sits 85 px left of resume and level select 134 px right, both 25 px lower.
		resumeMenuItem.setPosition(x-resumeMenuItem.getWidth()*0.5f, 291);
		resetMenuItem.setPosition(resumeMenuItem.getX()-85, 316);
		menuMenuItem.setPosition(resumeMenuItem.getX()+134, 316);
		soundMenuItem.setPosition(x-soundMenuItem.getWidth()*0.5f, 206);
		mMenuScene.setBackgroundEnabled(false);

		mMenuScene.setOnMenuItemClickListener(this);
	}
	
	/**
	 * Confirmation dialog with a heading, a message and OK and cancel buttons whose IDs the caller
	 * gives; here only quit uses it.
	 */
	private void createSubMenuScene(int pOK, int pCancel, String pHeading,String pMessage)
	{
		mSubMenuScene = new MenuScene(getCamera());

		float x = (RunnerActivity.CAMERA_WIDTH - context.getGameMenuBgTextureRegion().getWidth())*0.5f;
		float y = (RunnerActivity.CAMERA_HEIGHT - context.getGameMenuBgTextureRegion().getHeight())*0.5f;
		Sprite menuBg = new Sprite(x, y, context.getGameMenuBgTextureRegion(), mVertexBufferObjectManager);
		
		Rectangle transparentBg = new Rectangle(0, 0, RunnerActivity.CAMERA_WIDTH, RunnerActivity.CAMERA_HEIGHT, mVertexBufferObjectManager);
		transparentBg.setColor(0, 0, 0, 0.5f);

		mSubMenuScene.attachChild(transparentBg);
		mSubMenuScene.attachChild(menuBg);
		
		final float centerX = 400;
		final float centerY = 240;
		final float offset = 150;

		

		// Heading and message are TextMenuItems with ID 999, which onMenuItemClicked ignores.
		final TextMenuItem confirmationTextHeading = new TextMenuItem(999, context.getFont(), pHeading, new TextOptions(HorizontalAlign.CENTER), mVertexBufferObjectManager);
		mSubMenuScene.addMenuItem(confirmationTextHeading);

		final TextMenuItem confirmationText = new TextMenuItem(999, context.getFont(), pMessage, new TextOptions(HorizontalAlign.CENTER), mVertexBufferObjectManager);
		mSubMenuScene.addMenuItem(confirmationText);
		
		final ButtonSpriteMenuItem okMenuItem = new ButtonSpriteMenuItem(pOK,
				context.getOkButtonTextureRegion(), mVertexBufferObjectManager);
		mSubMenuScene.addMenuItem(okMenuItem);
		
		final ButtonSpriteMenuItem cancelMenuItem = new ButtonSpriteMenuItem(pCancel,
				context.getCloseButtonTextureRegion(), mVertexBufferObjectManager);
		mSubMenuScene.addMenuItem(cancelMenuItem);

		mSubMenuScene.setMenuAnimator(new MyMenuAnimator());
		mSubMenuScene.buildAnimations();

		// Around the center (400, 240): heading at y 90, message centered vertically, OK 150 px
		// left of center and cancel 150 px right, both at y 345.
		confirmationTextHeading.setPosition(centerX - confirmationTextHeading.getWidth() * 0.5f, centerY-offset);
		confirmationText.setPosition(centerX - confirmationText.getWidth() * 0.5f, centerY-confirmationText.getHeight() * 0.5f);
		okMenuItem.setPosition(centerX - okMenuItem.getWidth() * 0.5f-offset, centerY+offset*0.7f);
		cancelMenuItem.setPosition(centerX - cancelMenuItem.getWidth() * 0.5f+offset, centerY+offset*0.7f);
		mSubMenuScene.setBackgroundEnabled(false);

		mSubMenuScene.setOnMenuItemClickListener(this);
	}
	
	/**
	 * Rebuilt every time a level is completed; showLevelCompleteMenu reads the new field right
	 * after.
	 */
	private void createLevelCompletedMenuScene()
	{
		mCompletedMenuScene = new MenuScene(getCamera());

		float x = (RunnerActivity.CAMERA_WIDTH - context.getGameMenuBgTextureRegion().getWidth()) * 0.5f;
		float y = (RunnerActivity.CAMERA_HEIGHT - context.getGameMenuBgTextureRegion().getHeight()) * 0.5f;
		Sprite menuBg = new Sprite(x, y, context.getGameMenuBgTextureRegion(), mVertexBufferObjectManager);
		
		Rectangle transparentBg = new Rectangle(0, 0, RunnerActivity.CAMERA_WIDTH, RunnerActivity.CAMERA_HEIGHT, mVertexBufferObjectManager);
		transparentBg.setColor(0, 0, 0, 0.5f);

		mCompletedMenuScene.attachChild(transparentBg);
		mCompletedMenuScene.attachChild(menuBg);
		
		final float centerX = 400;
		final float centerY = 240;

		Sprite winSprite = new Sprite(centerX-context.getMenuWinTextureRegion().getWidth() / 2f, 86, context.getMenuWinTextureRegion(), mVertexBufferObjectManager);
		mCompletedMenuScene.attachChild(winSprite);
		
		final float offset = 100;
		
		// The last level of chapter 3 shows only one button, which opens the final scene. A
		// chapter's last level gets no next-level button.
		if(level.getLevelNo()==24 && level.getChapter()==RunnerActivity.CHAPTERS){
			ButtonSpriteMenuItem nextLevelMenuItem = new ButtonSpriteMenuItem(MENU_FINAL_SCENE, context.getNextLevelButtonTextureRegion(), mVertexBufferObjectManager);
			mCompletedMenuScene.addMenuItem(nextLevelMenuItem);
			
			nextLevelMenuItem.setPosition(centerX-nextLevelMenuItem.getWidth()*0.5f, centerY+offset);
		} else {
			// Restart sits 100 px left of center, level select at center, and next level 100 px
			// right, all at y 340.
			ButtonSpriteMenuItem restartMenuItem = new ButtonSpriteMenuItem(MENU_RESTART, context.getRestartButtonTextureRegion(), mVertexBufferObjectManager);
			mCompletedMenuScene.addMenuItem(restartMenuItem);
		
		
			// Next level is offered only below level 24, as 24 is a chapter's last level.
			if(level.getLevelNo()<24){
				ButtonSpriteMenuItem nextLevelMenuItem = new ButtonSpriteMenuItem(MENU_NEXT_LEVEL, context.getNextLevelButtonTextureRegion(), mVertexBufferObjectManager);
				mCompletedMenuScene.addMenuItem(nextLevelMenuItem);
				nextLevelMenuItem.setPosition(centerX-nextLevelMenuItem.getWidth()/2f+offset, centerY+offset);
			}
		
			ButtonSpriteMenuItem selectLevelMenuItem = new ButtonSpriteMenuItem(MENU_LEVEL_SELECT, context.getMenuButtonTextureRegion(), mVertexBufferObjectManager);
			mCompletedMenuScene.addMenuItem(selectLevelMenuItem);
		
		
		
			restartMenuItem.setPosition(centerX-restartMenuItem.getWidth()/2f-offset, centerY+offset);
			selectLevelMenuItem.setPosition(centerX-selectLevelMenuItem.getWidth()/2f, centerY+offset);
		}
		mCompletedMenuScene.setMenuAnimator(new MyMenuAnimator());
		mCompletedMenuScene.buildAnimations();

		mCompletedMenuScene.setBackgroundEnabled(false);

		mCompletedMenuScene.setOnMenuItemClickListener(this);
	}
	
	/**
	 * Rate dialog made of plain ButtonSprites with their own click listeners and registered touch
	 * areas, so its clicks never reach onMenuItemClicked.
	 */
	private MenuScene createRateMenuScene()
	{
		final MenuScene rateMenuScene = new MenuScene(getCamera());
		
		float x = (RunnerActivity.CAMERA_WIDTH - context.getGameMenuBgTextureRegion().getWidth())*0.5f;
		float y = (RunnerActivity.CAMERA_HEIGHT - context.getGameMenuBgTextureRegion().getHeight())*0.5f;
		Sprite menuBg = new Sprite(x, y, context.getGameMenuBgTextureRegion(), mVertexBufferObjectManager);
		
		Rectangle transparentBg = new Rectangle(0, 0, RunnerActivity.CAMERA_WIDTH, RunnerActivity.CAMERA_HEIGHT, mVertexBufferObjectManager);
		transparentBg.setColor(0, 0, 0, 0.5f);

		rateMenuScene.attachChild(transparentBg);
		rateMenuScene.attachChild(menuBg);
		
		final float centerX = 400;
		final float centerY = 240;
		final float offset = 100;
	
		final Text rateText = new Text(0, 0, context.getInGameMenuFont(), "if you enjoy playing running rico,\nplease take a minute to rate it.\n\nthanks for your support!", new TextOptions(HorizontalAlign.CENTER), mVertexBufferObjectManager);
		final float rateTextX = (centerX - rateText.getLineWidthMaximum()*0.5f);
		rateText.setPosition(rateTextX, centerY-75);
		rateMenuScene.attachChild(rateText);
		
		ButtonSprite okButton = new ButtonSprite(0, 0, context.getOkButtonTextureRegion(), mVertexBufferObjectManager, new ButtonSprite.OnClickListener() {
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				context.playButtonSound();
				final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.welverix.wombiee"));
				// Opens the store page as a new activity and keeps it out of the back stack; the
				// dialog then closes.
				marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				context.startActivity(marketIntent);
				rateMenuScene.closeMenuScene();
			}});	
		okButton.setPosition(centerX-okButton.getWidth()*0.5f-offset, centerY + offset);
		
		ButtonSprite laterButton = new ButtonSprite(0, 0, context.getCloseButtonTextureRegion(), mVertexBufferObjectManager, new ButtonSprite.OnClickListener() {
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {				
				rateMenuScene.closeMenuScene();
			}});
		laterButton.setPosition(centerX-laterButton.getWidth()*0.5f+offset, centerY + offset);
		
		rateMenuScene.attachChild(okButton);
		rateMenuScene.attachChild(laterButton);
		
		rateMenuScene.registerTouchArea(okButton);
		rateMenuScene.registerTouchArea(laterButton);
		
		rateMenuScene.setBackgroundEnabled(false);
		rateMenuScene.setMenuAnimator(new MyMenuAnimator());
		rateMenuScene.buildAnimations();
		
		return rateMenuScene;
	}
	
	/**
	 * Game-over menu: dimmed overlay with restart 100 px left of center and level select 100 px
	 * right, both at y 340.
	 */
	private void createGameOverMenuScene()
	{
		mGameOverMenuScene = new MenuScene(getCamera());

		float x = (RunnerActivity.CAMERA_WIDTH - context.getGameMenuBgTextureRegion().getWidth())*0.5f;
		float y = (RunnerActivity.CAMERA_HEIGHT - context.getGameMenuBgTextureRegion().getHeight())*0.5f;
		Sprite menuBg = new Sprite(x, y, context.getGameMenuBgTextureRegion(), mVertexBufferObjectManager);
		
		Rectangle transparentBg = new Rectangle(0, 0, RunnerActivity.CAMERA_WIDTH, RunnerActivity.CAMERA_HEIGHT, mVertexBufferObjectManager);
		transparentBg.setColor(0, 0, 0, 0.5f);

		mGameOverMenuScene.attachChild(transparentBg);
		mGameOverMenuScene.attachChild(menuBg);
		
		final float centerX = 400;
		final float centerY = 240;
		final float offset = 100;


		Sprite gameOverSprite = new Sprite(centerX-context.getMenuDeadTextureRegion().getWidth() / 2f, 72, context.getMenuDeadTextureRegion(), mVertexBufferObjectManager);
		mGameOverMenuScene.attachChild(gameOverSprite);
		
		ButtonSpriteMenuItem restartMenuItem = new ButtonSpriteMenuItem(MENU_RESTART, context.getRestartButtonTextureRegion(), mVertexBufferObjectManager);
		mGameOverMenuScene.addMenuItem(restartMenuItem);
	
	
		ButtonSpriteMenuItem selectLevelMenuItem = new ButtonSpriteMenuItem(MENU_LEVEL_SELECT, context.getMenuButtonTextureRegion(), mVertexBufferObjectManager);
		mGameOverMenuScene.addMenuItem(selectLevelMenuItem);		
	
		mGameOverMenuScene.setMenuAnimator(new MyMenuAnimator());
		mGameOverMenuScene.buildAnimations();
		
		restartMenuItem.setPosition(centerX-restartMenuItem.getWidth()/2f-offset, centerY+offset);
		selectLevelMenuItem.setPosition(centerX-selectLevelMenuItem.getWidth()/2f+offset, centerY+offset);

		mGameOverMenuScene.setBackgroundEnabled(false);

		mGameOverMenuScene.setOnMenuItemClickListener(this);
	}
	
	/**
	 * Builds the requirement menu from the current level's targets.
	 */
	private void createRequirementMenuScene()
	{
		createRequirementMenuScene(level);
	}
	
	/**
	 * Passes the current level's bolt, nut, distance and energy targets on to the layout overload.
	 */
	private void createRequirementMenuScene(Level pLevel)
	{
		createRequirementMenuScene(level.getBolts(), level.getNuts(), level.getDistance(), level.getEnergy());
	}
	
	/**
	 * Builds the requirement menu and shows it right away as the HUD's child scene, replacing any
	 * tutorial there. Only positive targets are listed, always in the order bolts, nuts, energy,
	 * distance.
	 */
	private void createRequirementMenuScene(int pBolts, int pNuts, int pDistance, int pEnergy)
	{
		mRequirementMenuScene = new MenuScene(getCamera());

		float x = (RunnerActivity.CAMERA_WIDTH - context.getGameMenuBgTextureRegion().getWidth())*0.5f;
		float bgY = (RunnerActivity.CAMERA_HEIGHT - context.getGameMenuBgTextureRegion().getHeight())*0.5f;
		Sprite menuBg = new Sprite(x, bgY, context.getGameMenuBgTextureRegion(), mVertexBufferObjectManager);
		
		Rectangle transparentBg = new Rectangle(0, 0, RunnerActivity.CAMERA_WIDTH, RunnerActivity.CAMERA_HEIGHT, mVertexBufferObjectManager);
		transparentBg.setColor(0, 0, 0, 0.5f);

		mRequirementMenuScene.attachChild(transparentBg);
		mRequirementMenuScene.attachChild(menuBg);
		
		final float centerX = 400;


		Sprite characterDisplay = new Sprite(0, 150, context.getPauseDisplay(MathUtils.random(9, 12)), mVertexBufferObjectManager);
		mRequirementMenuScene.attachChild(characterDisplay);
		Sprite levelIndicatorSprite = new Sprite(614, 150, context.getLevelIndicator(), mVertexBufferObjectManager);
		mRequirementMenuScene.attachChild(levelIndicatorSprite);
		Text levelIndicatorText = new Text(0, 235, context.getInGameNoFont(), new StringBuilder()
		.append(RunnerActivity.sLevelNo<10?"0":"")
		.append(RunnerActivity.sLevelNo)
		.append("/")
		.append("24").toString(), mVertexBufferObjectManager);
		levelIndicatorText.setX(614+(levelIndicatorSprite.getWidth() - levelIndicatorText.getWidth())*0.5f);
		mRequirementMenuScene.attachChild(levelIndicatorText);
	
		final float offset = 20;
		float y = 80;

		final TextMenuItem confirmationText = new TextMenuItem(999, context.getInGameMenuFont(), "to finish this level\n you have to:", new TextOptions(HorizontalAlign.CENTER), mVertexBufferObjectManager);
		mRequirementMenuScene.addMenuItem(confirmationText);
		
		// Labels and values are built as two multi-line texts, one line per positive target in the
		// same order, so their lines match row for row.
		final String reqString = new StringBuilder()
		.append(pBolts>0?"collect\n":"")
		.append(pNuts>0?"get\n":"")
		.append(pEnergy>0?"have\n":"")
		.append(pDistance>0?"run\n":"").toString();
		
		// Labels are right-aligned and values left-aligned, both with 16 px line spacing, which
		// lineHeight below repeats.
		final TextMenuItem reqText = new TextMenuItem(999, context.getInGameMenuFont(), reqString, new TextOptions(AutoWrap.NONE,0,HorizontalAlign.RIGHT,16), mVertexBufferObjectManager);
		mRequirementMenuScene.addMenuItem(reqText);
		
		final String reqValuesString = new StringBuilder()
		.append(pBolts>0?pBolts+"\n":"")
		.append(pNuts>0?pNuts+"\n":"")
		.append(pEnergy>0?pEnergy+"\n":"")
		.append(pDistance>0?pDistance+"\n":"").toString();
		final TextMenuItem reqValuesText = new TextMenuItem(999, context.getInGameMenuFontWhite(), reqValuesString, new TextOptions(AutoWrap.NONE,0,HorizontalAlign.LEFT,16), mVertexBufferObjectManager);
		mRequirementMenuScene.addMenuItem(reqValuesText);
				
		final ButtonSpriteMenuItem okMenuItem = new ButtonSpriteMenuItem(MENU_PLAY,
				context.getOkButtonTextureRegion(), mVertexBufferObjectManager);
		mRequirementMenuScene.addMenuItem(okMenuItem);
		
		mRequirementMenuScene.setMenuAnimator(new MyMenuAnimator());
		mRequirementMenuScene.buildAnimations();

		confirmationText.setPosition(centerX - confirmationText.getWidth() * 0.5f, y);
		y+=confirmationText.getHeight()+offset;
		
		// Counts the shown rows; the centering step below needs it.
		int reqNum = 0;
		if(pBolts>0) reqNum++; 
		if(pNuts>0) reqNum++; 
		if(pEnergy>0) reqNum++; 
		if(pDistance>0) reqNum++; 

		// Row height is the font's line height plus the 16 px spacing, so the icons placed below
		// line up with the text rows.
		final float lineHeight = context.getInGameMenuFontWhite().getLineHeight()+16;
		
		//center the requirement lines vertically when fewer than four are shown
		y += (4-reqNum)*0.5f*lineHeight;
		// Labels end 10 px left of x 400 and values start 10 px right of it, so the two columns
		// meet at the center.
		reqText.setPosition(centerX - reqText.getWidth() - 10, y);
		reqValuesText.setPosition(centerX + 10, y);
		
		// Icons go 20 px right of the value column, one per row, 6 px above the row's top; y moves
		// down one row after each icon.
		float pX = reqValuesText.getX()+reqValuesText.getWidth()+20;
		
		if(pBolts>0){
			Sprite boltIcon = new Sprite(pX, y-6, context.getBoltSmallTextureRegion(), mVertexBufferObjectManager);
			mRequirementMenuScene.attachChild(boltIcon);
			y+=lineHeight;
		}
		
		if(pNuts>0){
			Sprite nutIcon = new Sprite(pX, y-6, context.getNutSmallTextureRegion(), mVertexBufferObjectManager);
			mRequirementMenuScene.attachChild(nutIcon);
			y+=lineHeight;
		}
		
		if(pEnergy>0){
			Sprite energyIcon = new Sprite(pX, y-6, context.getEnergySmallTextureRegion(), mVertexBufferObjectManager);
			mRequirementMenuScene.attachChild(energyIcon);
			y+=lineHeight;
		}
		
		if(pDistance>0){
			Sprite distanceIcon = new Sprite(pX, y-6, context.getDistanceSmallTextureRegion(), mVertexBufferObjectManager);
			mRequirementMenuScene.attachChild(distanceIcon);
		}
				
		// The OK button (MENU_PLAY) sits at a fixed y of 340 whatever the row count.
		okMenuItem.setPosition(centerX - okMenuItem.getWidth() * 0.5f, 340);
		
		mRequirementMenuScene.setBackgroundEnabled(false);

		mRequirementMenuScene.setOnMenuItemClickListener(this);
		
		mHud.setChildScene(mRequirementMenuScene,false,true,true);
		
	}
	

	
	/**
	 * Tutorial overlay whose OK button leads to the requirement menu; play stays paused across
	 * both.
	 */
	private MenuScene createTutorialMenuScene()
	{
		final MenuScene tutorialMenuScene = new MenuScene(getCamera());
		
		final ITextureRegion tutorialTextureRegion = context.getTutorialTextureRegion();
		
		float x = (RunnerActivity.CAMERA_WIDTH - tutorialTextureRegion.getWidth())*0.5f;
		float y = (RunnerActivity.CAMERA_HEIGHT - tutorialTextureRegion.getHeight())*0.5f;
		Sprite menuBg = new Sprite(x, y, tutorialTextureRegion, mVertexBufferObjectManager);
		
		Rectangle transparentBg = new Rectangle(0, 0, RunnerActivity.CAMERA_WIDTH, RunnerActivity.CAMERA_HEIGHT, mVertexBufferObjectManager);
		transparentBg.setColor(0, 0, 0, 0.5f);

		tutorialMenuScene.attachChild(transparentBg);
		tutorialMenuScene.attachChild(menuBg);
		
		
		// Attached to the tutorial image, so 310, 300 is relative to that image; its click handler
		// builds the requirement menu, which replaces this scene on the HUD.
		ButtonSprite okMenuItem = new ButtonSprite(310, 300, context.getOkButtonTextureRegion(), mVertexBufferObjectManager, new ButtonSprite.OnClickListener() {
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {				
				
				context.playButtonSound();				
				createRequirementMenuScene();
				
			}
		});
		
		tutorialMenuScene.registerTouchArea(okMenuItem);
		menuBg.attachChild(okMenuItem);
		
		// With binding on action-down, the OK button gets its release even if the finger slides
		// off it.
		tutorialMenuScene.setTouchAreaBindingOnActionDownEnabled(true);
		tutorialMenuScene.setBackgroundEnabled(false);
		return tutorialMenuScene;
	}

	
	/**
	 * Tears the level down before another scene loads; it is only called from update-thread
	 * runnables in onMenuItemClicked.
	 */
	private void GC(){
		
		// Each body's destruction is posted as its own update-thread task, so no body is destroyed
		// while the getBodies iterator is walking the list; an exception on one body is logged and
		// the loop goes on.
		final Iterator<Body> allBodies = mPhysicsWorld.getBodies();
		while(allBodies.hasNext()){
			try{
				final Body currentBody = allBodies.next();
				context.runOnUpdateThread(new Runnable(){
					@Override
					public void run() {
						mPhysicsWorld.destroyBody(currentBody);
					}});
			} catch(final Exception e){
				Debug.e(e);
			}
		}
		mPhysicsWorld.clearForces();
		mPhysicsWorld.clearPhysicsConnectors();
		
		mPhysicsWorld.reset();
		mPhysicsWorld.dispose();
		
		// Stops the camera chase before the player is removed.
		getCamera().setChaseEntity(null);
		
		// Clears the player's handlers, then detaches and disposes it.
		player.clearUpdateHandlers();
		detachChild(player);
		player.dispose();
		
		// Clears the segments and strips the pause menu of its child scene and items.
		sgManager.clear();
		mMenuScene.clearChildScene();
		mMenuScene.clearMenuItems();
		
		// Strips the HUD of its children and touch areas, then removes it from the camera so the
		// next scene starts with no HUD.
		mHud.detachChildren();
		mHud.clearTouchAreas();
		mHud.detachSelf();
		getCamera().setHUD(null);
		
		// Finally empties the scene and asks the JVM for a collection.
		detachChildren();
		clearTouchAreas();
		System.gc();
		
	}
}
