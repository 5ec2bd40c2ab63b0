/*
 * Runs the game as one AndEngine activity and acts as its asset hub. It sets up the engine, hands
 * scene control to a SceneManager, and loads, keeps and hands out the texture regions, fonts,
 * sounds and music tracks the scenes use. loadResources loads menu, UI, player and audio assets
 * once. Chapter assets are swapped by loadChapterResources and unloadChapterResources, which
 * compare the static sChapter with the loadedChapter field. The navigation methods set the static
 * sChapter and sLevelNo before asking the SceneManager for a scene. Most playback methods check a
 * silentMode flag, which is read from SharedPreferences at startup and written back on pause.
 */
package com.bravalix.runner;

import android.graphics.Typeface;
import android.opengl.GLES20;

import com.ads.Ads;
import com.bravalix.runner.scene.SceneManager;
import com.bravalix.runner.spritesheets.Commons;
import com.bravalix.runner.spritesheets.Menu;
import com.bravalix.runner.spritesheets.Parallax;
import com.bravalix.runner.spritesheets.Ui;
import com.bravalix.runner.spritesheets.World1;
import com.bravalix.runner.spritesheets.World2;
import com.bravalix.runner.spritesheets.World3;

import java.io.IOException;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.BitmapFont;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.bitmap.AssetBitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;
import org.andengine.util.math.MathUtils;
import org.andengine.util.texturepack.TexturePack;
import org.andengine.util.texturepack.TexturePackLoader;
import org.andengine.util.texturepack.TexturePackTextureRegionLibrary;
import org.andengine.util.texturepack.exception.TexturePackParseException;

/**
 * Extends BaseGameActivity, so the engine drives startup through onCreateEngineOptions,
 * onCreateResources, onCreateScene and onPopulateScene, in that order, each ending by calling its
 * callback.
 */
public class RunnerActivity extends BaseGameActivity {

	// ==========================================
	// CONSTANTS
	// ==========================================

	// GAME DETAILS
	public static final String GAME_NAME = "WelveRix";
	public static final int RATE_INTERVAL = 6;
	/**
	 * Key for the single stored high score, kept in the SharedPreferences file named by GAME_NAME,
	 * next to the silent-mode flag.
	 */
	public static final String HIGHSCORE = "highscore";
	public static final int CHAPTERS = 3;

	// CAMERA
	public static final int CAMERA_WIDTH = 800;
	/**
	 * The camera works in an 800 by 480 logical space; RatioResolutionPolicy scales it to the
	 * screen while keeping this 5:3 ratio, so scenes can place entities in these units on any
	 * device.
	 */
	public static final int CAMERA_HEIGHT = 480;
	/**
	 * Created in onCreateEngineOptions and passed to the engine there, so it is null before the
	 * engine asks for its options.
	 */
	public RunnerCamera mCamera;

	/**
	 * Point size of the runtime-rendered system font built in loadResources; glyphs are drawn into
	 * a 256 by 256 atlas, so a much larger size could run out of atlas room.
	 */
	private static final int FONT_SIZE = 32;

	/**
	 * Chapter the player is in: 0 means endless mode and 1 to 3 the story chapters. It is static,
	 * so any code can read it, and loadChapterResources compares it with loadedChapter to decide
	 * whether chapter assets must be swapped.
	 */
	public static int sChapter;
	/**
	 * Current level number, passed to the SceneManager's loading scene; set to -1 for endless mode
	 * and incremented in place by loadNextLevel.
	 */
	public static int sLevelNo;

	// Preferences
	public static final String SILENT_MODE = "silentMode";

	// ============================
	// TEXTURE REGIONS
	// -------MENU TEXTURES--------
	// ============================

	private ITextureRegion mMainMenuBackground;
	private ITextureRegion mLevelSelectMenuBackground;
	private ITextureRegion mLoadingTexture;

	private ITextureRegion mHomeBtnPlay;
	private ITextureRegion mHomeBtnPlayEndless;
	private ITextureRegion mHomeBtnRate;
	private ITiledTextureRegion mHomeBtnSound;
	private ITextureRegion mHomeBtnMore;

	private ITextureRegion mHighscoreBadge;
	private ITiledTextureRegion mMenuLevelStatusTextureRegion;
	private ITextureRegion mLevelIndicator;

	private ITextureRegion mPlayStoryLabel;
	private ITextureRegion mPlayEndlessLabel;
	private ITextureRegion mRateLabel;
	private ITextureRegion mMoreLabel;

	private ITextureRegion mChapter1TextureRegion;
	private ITextureRegion mChapter2TextureRegion;
	private ITextureRegion mChapter3TextureRegion;

	private ITextureRegion mShipFootTextureRegion;
	private ITextureRegion mMenuBackButtonTextureRegion;
	private ITextureRegion mMenuRightTextureRegion;
	private ITextureRegion mMenuLeftTextureRegion;

	private ITextureRegion mChapterBackground;
	private ITextureRegion mRadiumBarrelTextureRegion;
	private ITextureRegion mDiamondTextureRegion;
	private ITextureRegion mMenuDeadTextureRegion;
	private ITextureRegion mLockTextureRegion;
	/**
	 * Holds only the latest tutorial image; loadTutorial unloads this region's texture before
	 * replacing it, so one tutorial texture stays in memory at a time.
	 */
	private TextureRegion mTutorialTextureRegion;

	private ITiledTextureRegion mCloseButtonTextureRegion;
	private ITiledTextureRegion mRestartButtonTextureRegion;
	private ITiledTextureRegion mNextLevelButtonTextureRegion;
	private ITiledTextureRegion mOkButtonTextureRegion;
	private ITextureRegion mGameMenuBgTextureRegion;
	private ITextureRegion mMenuWinTextureRegion;

	// -------------------------------

	private ITextureRegion mGapCenterTextureRegion;
	/**
	 * The gap's left and right edges come from the chapter's world spritesheet, while its centre
	 * comes from a separate gap texture loaded with a repeating wrap mode, so the centre can be
	 * stretched across any gap width.
	 */
	private ITextureRegion mGapLeftTextureRegion;
	private ITextureRegion mGapRightTextureRegion;

	/**
	 * Full ground tile from the world spritesheet; getGroundPortion and getGroundPortionFromEnd
	 * cut narrower strips from it at a given width.
	 */
	private ITextureRegion mGroundTextureRegion;

	private ITextureRegion mEnergyHud;
	private ITextureRegion mNutsHud;
	private ITextureRegion mBoltsHud;
	private ITextureRegion mDistanceHud;

	private ITextureRegion mEnergySmall;
	private ITextureRegion mBoltSmall;
	private ITextureRegion mDistanceSmall;
	private ITextureRegion mNutSmall;

	// LEVEL TEXTURES
	private ITextureRegion mShatteredGlassTextureRegion;
	private ITextureRegion mBoxTextureRegion;
	private ITextureRegion mWheelTextureRegion;
	private ITextureRegion mFinishFlagTextureRegion;

	private ITextureRegion mShootCircle;

	private ITextureRegion mLevelPlankTextureRegion;

	private ITextureRegion mAnvilTextureRegion;
	private ITextureRegion mCraneTextureRegion;
	private ITextureRegion mSawWheelTextureRegion;
	private ITiledTextureRegion mCraneMagnetSparksTextureRegion;
	private ITiledTextureRegion mBirdTextureRegion;

	private ITextureRegion mBulletExplosionTextureRegion;
	private ITextureRegion mBarrelTextureRegion;

	private ITiledTextureRegion mBulletTextureRegion;
	private ITiledTextureRegion mZombieDieTextureRegion;

	private ITextureRegion mActiveCircleTextureRegion;

	private ITiledTextureRegion mPlayerTextureRegion;

	private ITiledTextureRegion mNormalZombieTextureRegion;
	private ITiledTextureRegion mHalfZombieTextureRegion;
	private ITiledTextureRegion mSwingingZombieTextureRegion;
	private ITiledTextureRegion mBuriedZombieTextureRegion;

	/**
	 * Region covering the whole of the current chapter's background.png; replaced on each chapter
	 * load along with its texture.
	 */
	private ITextureRegion mParallaxBackground;

	private ITextureRegion mParallaxLayer1;
	private ITextureRegion mParallaxLayer2;
	private ITextureRegion mParallaxLayer3;
	private ITextureRegion mParallaxLayer4;
	private ITextureRegion mParallaxLayer5;

	/**
	 * The three clouds come from the world spritesheet, not the parallax one, and getParallaxCloud
	 * hands them out under ids 2, 3 and 4.
	 */
	private ITextureRegion mParallaxCloud1;
	private ITextureRegion mParallaxCloud2;
	private ITextureRegion mParallaxCloud3;

	private ITiledTextureRegion mMenuButtonTextureRegion;
	private ITiledTextureRegion mJumpButtonTextureRegion;
	private ITiledTextureRegion mDuckButtonTextureRegion;
	private ITiledTextureRegion mPauseButtonTextureRegion;
	private ITextureRegion mPauseTextureRegion;
	private ITiledTextureRegion mSoundButtonTextureRegion;
	private ITiledTextureRegion mResumeButtonTextureRegion;

	private ITextureRegion mCharacterDisplay1;
	private ITextureRegion mCharacterDisplay2;
	private ITextureRegion mCharacterDisplay3;
	private ITextureRegion mCharacterDisplay4;

	/**
	 * These two fields are themed per chapter: chapter 1 fills them with nuts and screws, chapter
	 * 2 with chips and circuits, chapter 3 with light bulbs and wire rolls, each as an 8-frame
	 * row.
	 */
	private ITiledTextureRegion nutTextureRegion;
	private ITiledTextureRegion screwTextureRegion;
	/**
	 * The energy ball and collected-effect regions come from the shared commons spritesheet, so
	 * they stay the same in every chapter.
	 */
	private ITiledTextureRegion bigEnergyBallTextureRegion;
	private ITiledTextureRegion smallEnergyBallTextureRegion;
	private ITiledTextureRegion collectedTiledTextureRegion;

	private Font font;

	/**
	 * Nut and bolt fonts are rebuilt for each chapter to match its collectibles and are unloaded
	 * with the chapter; the energy and distance fonts are built once in loadResources.
	 */
	private BitmapFont liveScoreNut;
	private BitmapFont liveScoreBolt;
	private BitmapFont liveScoreEnergy;
	private BitmapFont liveScoreDistance;

	private BitmapFont requiredNut;
	private BitmapFont requiredBolt;
	private BitmapFont requiredEnergy;
	private BitmapFont requiredDistance;

	private BitmapFont inGameNoFont;
	private BitmapFont inGameMenuFont;
	private BitmapFont inGameMenuFontWhite;
	private BitmapFont countDownFont;

	/**
	 * Raw bitmap textures are kept in fields so they can be unloaded later; levelBackground and
	 * mGapTexture are replaced by each chapter load.
	 */
	private AssetBitmapTexture chapterBackgroundTexture;
	private AssetBitmapTexture playerTexture;
	private AssetBitmapTexture menuBackgroundTexture;
	private AssetBitmapTexture levelBackground;
	private AssetBitmapTexture mGapTexture;

	// ===========================================================
	// Fields
	// ===========================================================

	private SceneManager mSceneManager;

	// -------------
	// TEXTURES
	// -------------
	private TexturePack mMenuSpritesheetTexturePack;
	/**
	 * Lookup of named regions inside the menu spritesheet, filled by loadResources and read only
	 * while it runs.
	 */
	private TexturePackTextureRegionLibrary mMenuSpritesheetTexturePackTextureRegionLibrary;

	/**
	 * The world and parallax packs are rebuilt by every loadChapterNResources call, and
	 * unloadChapterResources unloads their textures when the chapter changes.
	 */
	private TexturePack mWorldSpritesheetTexturePack;
	private TexturePackTextureRegionLibrary mWorldSpritesheetTexturePackTextureRegionLibrary;

	private TexturePack mParallaxSpritesheetTexturePack;
	private TexturePackTextureRegionLibrary mParallaxSpritesheetTexturePackTextureRegionLibrary;

	private TexturePack mUiSpritesheetTexturePack;
	private TexturePackTextureRegionLibrary mUiSpritesheetTexturePackTextureRegionLibrary;

	/**
	 * Shared level spritesheet used in every chapter; loaded by loadCommonLevelResources and
	 * unloaded only through unloadCommonLevelResources.
	 */
	private TexturePack mCommonsSpritesheetTexturePack;
	private TexturePackTextureRegionLibrary mCommonsSpritesheetTexturePackTextureRegionLibrary;

	// -------------
	// AUDIO
	// -------------

	private Sound mJumpSound;
	private Sound mCoinASound;
	private Sound mCoinBSound;
	private Sound mCoinCSound;
	private Sound mDuckSound;
	private Sound mWinSound;
	private Sound mDieSound;
	private Sound mZombieSound;

	private Sound mButtonSound;
	private Sound mDropSound;
	private Sound mZombieBiteSound;
	private Sound mImpactSound;
	private Sound mSlapSound;
	private Sound mCutSound;
	private Sound mLostGameSound;

	private Sound mLaserSound;
	private Sound mSpringSound;
	private Sound mAnvilFallSound;

	private Music mGameMusic1;
	private Music mGameMusic2;
	private Music mGameMusic3;
	private Music mGameMusic4;
	private Music mGameMusic5;
	private Music mGameMusic6;
	/**
	 * Track chosen by setGameplayMusic or setRandomGameplayMusic; null until one of those runs,
	 * and the pause, resume and stop methods skip it while null.
	 */
	private Music mCurrentGameplayMusic;
	/**
	 * Looping menu track; it is the music that onPause pauses and onResume and
	 * onWindowFocusChanged resume.
	 */
	private Music mMenuMusic;

	/**
	 * Last focus state reported by onWindowFocusChanged; onResume reads it to decide whether to
	 * resume now or defer through the wait flag.
	 */
	private boolean mActivityHasFocus;
	/**
	 * True mutes playback. onCreateResources loads it from SharedPreferences, and savePreferences
	 * writes it back from onPause, so changes made through enableSound, disableSound or
	 * toggleSound persist only once the activity pauses.
	 */
	private boolean silentMode;

	private int loadedChapter = -1; //    0-Endless, 1-Chapter1, 2-Chapter2, 3-Chapter3, -1-Invalid Chapter
	/**
	 * Set by onResume when the window has no focus yet; cleared once onWindowFocusChanged finishes
	 * the resume (the scene and the menu music).
	 */
	private boolean wait = false;

	public ITextureRegion getHomeBtnPlay() {
		return mHomeBtnPlay;
	}

	public ITextureRegion getHomeBtnPlayEndless() {
		return mHomeBtnPlayEndless;
	}

	public ITiledTextureRegion getHomeBtnSound() {
		return mHomeBtnSound;
	}

	public ITextureRegion getHomeBtnRate() {
		return mHomeBtnRate;
	}

	public ITextureRegion getHomeBtnMore() {
		return mHomeBtnMore;
	}

	public ITextureRegion getPlayStoryLabelTextureRegion() {
		return mPlayStoryLabel;
	}

	public ITextureRegion getPlayEndlessLabelTextureRegion() {
		return mPlayEndlessLabel;
	}

	public ITextureRegion getRateLabelTextureRegion() {
		return mRateLabel;
	}

	public ITextureRegion getMoreLabelTextureRegion() {
		return mMoreLabel;
	}

	public ITextureRegion getChapter1TextureRegion() {
		return mChapter1TextureRegion;
	}

	public ITextureRegion getChapter2TextureRegion() {
		return mChapter2TextureRegion;
	}

	public ITextureRegion getChapter3TextureRegion() {
		return mChapter3TextureRegion;
	}

	public ITextureRegion getChapterBackgroundTextureRegion() {
		return mChapterBackground;
	}

	public ITextureRegion getShipFootTextureRegion() {
		return mShipFootTextureRegion;
	}

	public ITextureRegion getRadiumBarrelTextureRegion() {
		return mRadiumBarrelTextureRegion;
	}

	public ITextureRegion getDiamondTextureRegion() {
		return mDiamondTextureRegion;
	}

	public ITextureRegion getLockTextureRegion() {
		return mLockTextureRegion;
	}

	/**
	 * Returns the current chapter's world texture, so a caller gets a different texture after the
	 * next chapter load.
	 */
	public ITexture getWorldTexture() {
		return mWorldSpritesheetTexturePack.getTexture();
	}

	public ITextureRegion getTutorialTextureRegion() {
		return mTutorialTextureRegion;
	}

	public ITextureRegion getGroundTextureRegion() {
		return mGroundTextureRegion;
	}

	public ITextureRegion getGapCenterTextureRegion() {
		// Returns a fresh copy on each call, so a caller can resize or reposition its own gap
		// centre region without changing the shared one or any other gap on screen.
		return mGapCenterTextureRegion.deepCopy();
	}

	public ITextureRegion getGapLeftTextureRegion() {
		return mGapLeftTextureRegion;
	}

	public ITextureRegion getGapRightTextureRegion() {
		return mGapRightTextureRegion;
	} 

	public ITiledTextureRegion getPlayerTextureRegion() {
		return mPlayerTextureRegion;
	}

	public ITextureRegion getShatteredGlassTextureRegion() {
		return mShatteredGlassTextureRegion;
	}

	public ITextureRegion getSawWheelTextureRegion() {
		return mSawWheelTextureRegion;
	}

	public ITextureRegion getWheelTextureRegion() {
		return mWheelTextureRegion;
	}

	public ITextureRegion getBoxTextureRegion() {
		return mBoxTextureRegion;
	} 

	public ITextureRegion getShootCircleTextureRegion() {
		return mShootCircle;
	} 

	public ITextureRegion getLevelPlankTextureRegion() {
		return mLevelPlankTextureRegion;
	}

	/**
	 * Maps ids 0 to 4 onto layers 1 to 5 of the current chapter's parallax pack; any other id logs
	 * an error and returns null, so callers must pass ids in that range.
	 */
	public ITextureRegion getParallax(final int pParallaxId) {	
		switch(pParallaxId) {
		case 0:
			return mParallaxLayer1;
		case 1:
			return mParallaxLayer2;		
		case 2:
			return mParallaxLayer3;		
		case 3:
			return mParallaxLayer4;		
		case 4:
			return mParallaxLayer5;
		default:
			Debug.e("Invalid Parallax ID !");
			return null;		
		}
	}

	/**
	 * Accepts only ids 2, 3 and 4, mapped to clouds 1, 2 and 3; ids 0, 1 or anything else log an
	 * error and return null.
	 */
	public ITextureRegion getParallaxCloud(final int pParallaxCloudId) {
		switch(pParallaxCloudId) {
		case 2:
			return mParallaxCloud1;
		case 3:
			return mParallaxCloud2;		
		case 4:
			return mParallaxCloud3;		
		default:
			Debug.e("Invalid Parallax Cloud ID !");
			return null;		
		}
	}

	public ITextureRegion getParallaxBackground() {
		return mParallaxBackground;
	}

	public ITextureRegion getLoadingTexture() {
		return mLoadingTexture;
	}

	public ITiledTextureRegion getMenuButtonTextureRegion() {
		return mMenuButtonTextureRegion;
	}

	public ITiledTextureRegion getJumpButtonTextureRegion() {
		return mJumpButtonTextureRegion;
	}

	public ITiledTextureRegion getDuckButtonTextureRegion() {
		return mDuckButtonTextureRegion;
	} 

	public ITextureRegion getActiveCircleTextureRegion() {
		return mActiveCircleTextureRegion;
	} 

	public ITextureRegion getNutsHudTextureRegion() {
		return mNutsHud;
	} 

	public ITextureRegion getBoltsHudTextureRegion() {
		return mBoltsHud;
	}

	public ITextureRegion getEnergyHudTextureRegion() {
		return mEnergyHud;
	}

	public ITextureRegion getDistanceHudTextureRegion() {
		return mDistanceHud;
	}

	public ITextureRegion getBoltSmallTextureRegion() {
		return mBoltSmall;
	}

	public ITextureRegion getNutSmallTextureRegion() {
		return mNutSmall;
	}

	public ITextureRegion getDistanceSmallTextureRegion() {
		return mDistanceSmall;
	}

	public ITextureRegion getEnergySmallTextureRegion() {
		return mEnergySmall;
	}

	public ITextureRegion getFinishFlagTextureRegion() {
		return mFinishFlagTextureRegion;
	} 

	public ITextureRegion getPauseTextureRegion() {
		return mPauseTextureRegion;
	} 

	public ITextureRegion getMenuDeadTextureRegion() {
		return mMenuDeadTextureRegion;
	} 

	public ITextureRegion getMenuWinTextureRegion() {
		return mMenuWinTextureRegion;
	} 

	public ITiledTextureRegion getResumeButtonTextureRegion() {
		return mResumeButtonTextureRegion;
	} 

	public ITiledTextureRegion getPauseButtonTextureRegion() {
		return mPauseButtonTextureRegion;
	} 

	public ITiledTextureRegion getSoundButtonTextureRegion() {
		return mSoundButtonTextureRegion;
	} 

	public ITexture getMenuTexture() {
		return mMenuSpritesheetTexturePack.getTexture();
	}

	public ITiledTextureRegion getCloseButtonTextureRegion() {
		return mCloseButtonTextureRegion;
	}

	public ITiledTextureRegion getRestartButtonTextureRegion() {
		return mRestartButtonTextureRegion;
	}

	public ITiledTextureRegion getOkButtonTextureRegion() {
		return mOkButtonTextureRegion;
	}

	public ITiledTextureRegion getNextLevelButtonTextureRegion() {
		return mNextLevelButtonTextureRegion;
	}

	public ITextureRegion getGameMenuBgTextureRegion() {
		return mGameMenuBgTextureRegion;
	}

	/**
	 * Keyed by the Ui character-display id constants, not by a 0-based index; an unknown id logs
	 * an error, leaves the switch and returns null.
	 */
	public ITextureRegion getPauseDisplay(final int pPauseDisplay) {
		switch (pPauseDisplay){
		case Ui.CHARACTERDISPLAY_01_ID:
			return mCharacterDisplay1;
		case Ui.CHARACTERDISPLAY_02_ID:
			return mCharacterDisplay2;
		case Ui.CHARACTERDISPLAY_03_ID: 
			return mCharacterDisplay3;
		case Ui.CHARACTERDISPLAY_04_ID:
			return mCharacterDisplay4;	
		default:
			Debug.e("Invalid charachter display");

		}
		return null;
	}

	public ITextureRegion getLevelIndicator() {
		return mLevelIndicator;
	}

	public ITextureRegion getHighScoreBadge() {
		return mHighscoreBadge;
	}

	public ITiledTextureRegion getMenuLevelStatusTextureRegion() {
		return mMenuLevelStatusTextureRegion;
	}

	public ITextureRegion getMenuBackButtonTextureRegion() {
		return mMenuBackButtonTextureRegion;
	}

	public ITextureRegion getMenuRightTextureRegion() {
		return mMenuRightTextureRegion;
	}

	public ITextureRegion getMenuLeftTextureRegion() {
		return mMenuLeftTextureRegion;
	}

	public ITextureRegion getMainMenuBackground() {
		return mMainMenuBackground;
	}

	public ITextureRegion getLevelSelectMenuBackground() {
		return mLevelSelectMenuBackground;
	}

	public ITiledTextureRegion getNormalZombieTextureRegion() {
		return mNormalZombieTextureRegion;
	}

	public ITiledTextureRegion getHalfZombieTextureRegion() {
		return mHalfZombieTextureRegion;
	}

	public ITiledTextureRegion getHangingZombieTextureRegion() {
		return mSwingingZombieTextureRegion;
	}

	public ITextureRegion getCraneTextureRegion() {
		return mCraneTextureRegion;
	}

	public ITiledTextureRegion getCraneMagnetSparksTextureRegion() {
		return mCraneMagnetSparksTextureRegion;
	}

	public ITiledTextureRegion getBuriedZombieTextureRegion() {
		return mBuriedZombieTextureRegion;
	}

	public ITiledTextureRegion getBirdZombieTextureRegion() {
		return mBirdTextureRegion;
	}

	public ITextureRegion getAnvilTextureRegion() {
		return mAnvilTextureRegion;
	}

	public ITextureRegion getBulletExplosionTextureRegion() {
		return mBulletExplosionTextureRegion;
	}

	public ITextureRegion getBarrelTextureRegion() {
		return mBarrelTextureRegion;
	}

	public ITiledTextureRegion getZombieDieTextureRegion() {		
		return mZombieDieTextureRegion;
	}

	public ITiledTextureRegion getBulletTextureRegion() {		
		return mBulletTextureRegion;
	}

	public ITiledTextureRegion getNutTextureRegion() {
		return nutTextureRegion;
	}

	public ITiledTextureRegion getBoltTextureRegion() {
		return screwTextureRegion;
	}

	public ITiledTextureRegion getBigEnergyBallTextureRegion() {
		return bigEnergyBallTextureRegion;
	}

	public ITiledTextureRegion getSmallEnergyBallTextureRegion() {
		return smallEnergyBallTextureRegion;
	}

	public ITiledTextureRegion getCollectedTiledTextureRegion() {
		return collectedTiledTextureRegion;
	}

	public Font getFont() {
		return font;
	}

	public BitmapFont getLiveScoreBoltFont(){
		return liveScoreBolt;
	}

	public BitmapFont getLiveScoreNutFont(){
		return liveScoreNut;
	}

	public BitmapFont getLiveScoreEnergyFont(){
		return liveScoreEnergy;
	}

	public BitmapFont getLiveScoreDistanceFont() {
		return liveScoreDistance;
	}

	public BitmapFont getRequiredBoltFont() {
		return requiredBolt;
	}

	public BitmapFont getRequiredNutFont() {
		return requiredNut;
	}

	public BitmapFont getRequiredEnergyFont() {
		return requiredEnergy;
	}

	public BitmapFont getRequiredDistanceFont() {
		return requiredDistance;
	}

	public BitmapFont getInGameNoFont() {
		return inGameNoFont;
	}

	public BitmapFont getInGameMenuFont() {
		return inGameMenuFont;
	}

	public BitmapFont getInGameMenuFontWhite() {
		return inGameMenuFontWhite;
	}

	public BitmapFont getCountdownFont() {
		return countDownFont;
	}

	/**
	 * Picks a track through getRandomGameplayMusic and starts it at once, without storing it in
	 * mCurrentGameplayMusic.
	 */
	public void playRandomGameplayMusic() {
		getRandomGameplayMusic().play();
	}

	public Music getRandomGameplayMusic() {
		// AndEngine's MathUtils.random(int, int) includes both ends, so each of the six tracks can
		// be picked.
		final int r = MathUtils.random(1, 6);
		final Music m;

		switch (r) {
		case 1:
			m = mGameMusic1;
			break;
		case 2:
			m = mGameMusic2;
			break;
		case 3:
			m = mGameMusic3;
			break;
		case 4:
			m = mGameMusic4;
			break;
		case 5:
			m = mGameMusic5;
			break;
		case 6:
			m = mGameMusic6;
			break;
		// Needed so the final local m is definitely assigned after the switch, even though
		// random(1, 6) never leaves that range.
		default:
			m = mGameMusic1;
			break;
		}
		return m;
	}

	/**
	 * Maps 1 to 6 onto the six gameplay tracks; any other number falls back to track 1 instead of
	 * returning null.
	 */
	public Music getGameplayMusic(int i) {
		final Music m;

		switch (i) {
		case 1:
			m = mGameMusic1;
			break;
		case 2:
			m = mGameMusic2;
			break;
		case 3:
			m = mGameMusic3;
			break;
		case 4:
			m = mGameMusic4;
			break;
		case 5:
			m = mGameMusic5;
			break;
		case 6:
			m = mGameMusic6;
			break;
		default:
			m = mGameMusic1;
			break;
		}
		return m;
	}

	/**
	 * Each chapter owns a pair of tracks chosen at random: chapter 1 gets 1 or 2, chapter 2 gets 3
	 * or 4, and chapter 3 gets 5 or 6. Any other value, including 0 for endless mode, also gets 5
	 * or 6, matching endless mode's use of chapter 3 assets.
	 */
	public Music getMusicForChapter(int chapter) {
		final Music m;

		switch (chapter) {
		case 1:
			m = getGameplayMusic(MathUtils.random(1, 2));
			break;
		case 2:
			m = getGameplayMusic(MathUtils.random(3, 4));
			break;
		case 3:
			m = getGameplayMusic(MathUtils.random(5, 6));
			break;
		default:
			m = getGameplayMusic(MathUtils.random(5, 6));
			break;
		}
		return m;
	}

	/**
	 * Only chooses the track; playback starts later through playGameplayMusic.
	 */
	public void setRandomGameplayMusic(){
		mCurrentGameplayMusic = getRandomGameplayMusic();
	}

	/**
	 * Stores a chapter-matched track, for example chapter 2 gives track 3 or 4, for
	 * playGameplayMusic and the pause, resume and stop methods to act on.
	 */
	public void setGameplayMusic(int chapter){
		mCurrentGameplayMusic = getMusicForChapter(chapter);
	}

	/**
	 * Expects setGameplayMusic or setRandomGameplayMusic to have set mCurrentGameplayMusic first;
	 * in silent mode nothing starts.
	 */
	public void playGameplayMusic(){
		if(!silentMode){
			mCurrentGameplayMusic.play();
		}
	}

	/**
	 * Resumes the chosen gameplay track unless muted; does nothing before a track has been chosen.
	 */
	public void resumeGameplayMusic(){
		if(!silentMode && mCurrentGameplayMusic != null){
			mCurrentGameplayMusic.resume();
		}
	}

	public void pauseGameplayMusic(){
		// The isPlaying check limits pausing to a track that is actually sounding, so a stopped or
		// already paused track is left alone.
		if(mCurrentGameplayMusic != null && mCurrentGameplayMusic.isPlaying()){
			mCurrentGameplayMusic.pause();
		}
	}

	public void stopGameplayMusic(){
		if(mCurrentGameplayMusic != null){
			mCurrentGameplayMusic.stop();	
		}
	}

	/**
	 * Called from enableSound, onResume and onWindowFocusChanged; it stays silent while silentMode
	 * is set.
	 */
	public void resumeMenuMusic(){
		if(!silentMode && mMenuMusic != null){
			mMenuMusic.resume();
		}
	}

	public void pauseMenuMusic(){
		if(mMenuMusic != null && mMenuMusic.isPlaying()){
			mMenuMusic.pause();	
		}
	}

	public void stopMenuMusic(){
		// A paused menu track is not stopped here, because isPlaying is false for it.
		if(mMenuMusic != null &&  mMenuMusic.isPlaying()){
			mMenuMusic.stop();
		}
	}

	public void playJumpSound(){
		if(!silentMode){
			mJumpSound.play();
		}
	}

	/**
	 * The slide sound loops, so ducking is handled as pause and resume of one stream. A stream id
	 * of 0 means the sound has not been played yet, so the first duck starts it and later ducks
	 * resume the paused loop.
	 */
	public void playDuckSound(){
		if(!silentMode){
			if(mDuckSound.getStreamID()!=0){
				mDuckSound.resume();
			}else{
				mDuckSound.play();
			}
		}
	}

	/**
	 * Pauses instead of stopping, so the stream id stays set and the next playDuckSound resumes
	 * the same loop.
	 */
	public void stopDuckSound() {
		if(!silentMode){
			mDuckSound.pause();
		}			
	}

	public void playDieSound() {
		if(!silentMode && mDieSound != null){
			mDieSound.play();
		}
	}

	public void playCoinASound(){
		if(!silentMode && mCoinASound != null){
			mCoinASound.play();
		}
	}	

	public void playCoinBSound(){
		if(!silentMode && mCoinBSound != null){
			mCoinBSound.play();
		}
	}	

	public void playCoinCSound(){
		if(!silentMode && mCoinCSound != null){
			mCoinCSound.play();
		}
	}	

	public void playWinSound() {
		if(!silentMode && mWinSound != null){
			mWinSound.play();
		}
	}

	public void playZombieSound() {
		if(!silentMode && mZombieSound != null){
			mZombieSound.play();	
		}
	}

	public void playButtonSound() {
		if(!silentMode && mButtonSound != null){
			mButtonSound.play();
		}
	}

	public void playDropSound() {
		if(!silentMode && mDropSound != null){
			mDropSound.play();
		}
	}

	public void playZombieBiteSound() {
		if(!silentMode && mZombieBiteSound != null){
			mZombieBiteSound.play(); 
		}
	}

	public void playImpactSound() {
		if(!silentMode && mImpactSound != null){
			mImpactSound.play();
		}
	}

	public void playSlapSound() {
		if(!silentMode && mSlapSound != null){
			mSlapSound.play();
		}
	}

	public void playCutSound() {
		if(!silentMode && mCutSound != null){
			mCutSound.play();
		}
	}

	public void playLostGameSound() {
		if(!silentMode && mLostGameSound != null){
			mLostGameSound.play();
		}
	}

	public void playLaserSound() {
		if(!silentMode && mLaserSound != null){
			mLaserSound.play();
		}
	}

	public void playSpringSound() {
		if(!silentMode && mSpringSound != null){
			mSpringSound.play();
		}
	}

	public void playAnvilFallSound() {
		if(!silentMode && mAnvilFallSound != null){
			mAnvilFallSound.play();
		}
	}

	public boolean getSilentMode() {
		return silentMode;
	}

	/**
	 * Clears the mute and resumes only the menu track; gameplay music is left to the caller.
	 */
	public void enableSound() {
		silentMode = false;
		resumeMenuMusic();
	}

	/**
	 * Sets the mute and pauses the menu track; a gameplay track already playing is not touched
	 * here.
	 */
	public void disableSound() {
		silentMode = true;
		pauseMenuMusic();
	}

	/**
	 * Flips only the flag; no music is paused or resumed, so callers handle audio themselves.
	 */
	public void toggleSound() {
		if(silentMode){
			silentMode = false;
		}else{
			silentMode = true;
		}
	}


	@Override
	public EngineOptions onCreateEngineOptions() {

		// The camera is given the 800 by 480 logical size that the resolution policy and scene
		// layout are based on.
		mCamera = new RunnerCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, 0f, CAMERA_HEIGHT);

		// The first argument asks for fullscreen, and the orientation is fixed to landscape to
		// match the wide 800 by 480 camera.
		final EngineOptions engineOptions = new EngineOptions(
				true,
				ScreenOrientation.LANDSCAPE_FIXED,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT),
				mCamera);

		// Allows up to 16 sound effects at once; further streams beyond this limit are dropped by
		// the sound pool. Music and sound both have to be enabled here before the factories in
		// loadResources can create them.
		engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(16);
		engineOptions.getAudioOptions().setNeedsSound(true);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		// Multi-touch lets the player hold jump or duck while touching another button.
		engineOptions.getTouchOptions().setNeedsMultiTouch(true);
		engineOptions.getRenderOptions().setDithering(true);		

		return engineOptions;
	}

	/**
	 * Only restores the silent-mode preference; no textures or sounds are loaded here, since those
	 * are loaded through loadResources and the chapter loaders.
	 */
	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {

		// On first launch the key is missing, so sound is stored as on and silentMode starts
		// false.
		if(getSharedPreferences(GAME_NAME,MODE_PRIVATE).contains(SILENT_MODE)==false){	
			getSharedPreferences(GAME_NAME, MODE_PRIVATE).edit().putBoolean(SILENT_MODE , false).commit();
			silentMode = false;
		}else{
			// The key exists on this branch, so the default of true passed to getBoolean is not
			// used.
			silentMode = getSharedPreferences(GAME_NAME, MODE_PRIVATE).getBoolean(SILENT_MODE , true);
		}

		pOnCreateResourcesCallback.onCreateResourcesFinished(); 
	}

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
		// The SceneManager keeps this activity to reach its assets; the splash scene is loaded
		// first and handed to the engine as the starting scene.
		this.mSceneManager = new SceneManager(this);
		this.mSceneManager.loadScene(SceneManager.SCENE_SPLASH); 
		pOnCreateSceneCallback.onCreateSceneFinished(this.mSceneManager.getScene()); 
	}

	/**
	 * Converts pixels to density-independent units using the display density; for example 100 px
	 * at density 2.0 gives 50 dp, and pxFromDp reverses it.
	 */
	public float dpFromPx(final float px){ 
		return px / this.getResources().getDisplayMetrics().density; 
	} 
	

	public float pxFromDp(final float dp){ 
		return dp * this.getResources().getDisplayMetrics().density; 
    }
	
	@Override
	public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {

		// The banner is added and then hidden at once, so it starts out invisible until other code
		// shows it.
		Ads.putBanner(this);
		Ads.hideBanner(this);

		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public synchronized void onWindowFocusChanged(boolean pHasWindowFocus) {
		// The focus state is recorded on every change, both gain and loss, so onResume sees the
		// latest value.
		super.onWindowFocusChanged(pHasWindowFocus);
		mActivityHasFocus = pHasWindowFocus;
		// A resume deferred by onResume is completed here, after the window regains focus;
		// clearing wait keeps it from running again on the next focus change. Both this method and
		// onResume are synchronized on the activity, so the flag is not read and written at once.
		if (wait) {
			if (mSceneManager != null) {
				mSceneManager.resume();
			}
			resumeMenuMusic();
			wait = false;
		}
	}

	@Override
	protected void onPause() {
		// Pauses the scene and the menu track before the engine pauses, and the SceneManager null
		// check covers a pause that arrives before onCreateScene has built it.
		if (mSceneManager != null) {
			mSceneManager.pause();
		}

		pauseMenuMusic();
		

		super.onPause();
		// Writes silentMode with commit, which finishes synchronously, so the setting is on disk
		// before the activity may be killed.
		savePreferences();

	}

	@Override
	protected synchronized void onResume() {

		// Without window focus, resuming the scene and the menu music waits for onWindowFocusChanged
		if (!mActivityHasFocus) {
			wait = true;
		} else {
			if (mSceneManager != null) {
				mSceneManager.resume();
				
			}
			resumeMenuMusic();
			
		}

		super.onResume();

	}

	/**
	 * super.onBackPressed is not called, so the activity is not finished by default; the
	 * SceneManager decides what back does in each scene.
	 */
	@Override
	public void onBackPressed() {
		playButtonSound();
		mSceneManager.back();
	}

	/**
	 * Moves to the next level within the current sChapter; for example level 4 becomes 5 and the
	 * loading scene for level 5 is shown.
	 */
	public void loadNextLevel() {
		sLevelNo++;
		mSceneManager.loadLoadingScene(sLevelNo);
	}

	/**
	 * Sets the level number directly and shows its loading scene without touching sChapter.
	 */
	public void loadLevel(int level) {
		sLevelNo = level;
		mSceneManager.loadLoadingScene(sLevelNo);
	}

	/**
	 * Endless mode is chapter 0 with level -1. Setting sChapter first means unloadChapterResources
	 * sees a mismatch with any loaded story chapter and frees it before the loading scene starts.
	 */
	public void setEndlessGameplayScene() {
		sChapter = 0;

		sLevelNo = -1;
		unloadChapterResources();
		mSceneManager.loadLoadingScene(sLevelNo);
		
	}

	/**
	 * Chapter 1 level 1 shows the intro scene first; every other level goes straight to its
	 * loading scene.
	 */
	public void setLevel(int lvl) {
		sLevelNo = lvl;
		// Level 1 of chapter 1 goes to the intro scene instead of straight to the loading scene.
		if(sLevelNo == 1 && sChapter == 1){
			mSceneManager.loadScene(SceneManager.SCENE_INTRO);
		}else{
			mSceneManager.loadLoadingScene(sLevelNo);
		}
	}

	public void loadFinalScene() {
		mSceneManager.loadScene(SceneManager.SCENE_FINAL);
	}

	public void loadChapterSelectScene() {
		mSceneManager.loadScene(SceneManager.SCENE_CHAPTERSELECT);
	}

	public void loadLevelSelectScene(int pChapterNo) {
		mSceneManager.loadScene(SceneManager.SCENE_SELECTLEVEL);
	}

	public void loadMainMenuScene() {
		mSceneManager.loadScene(SceneManager.SCENE_MAINMENU);
	}

	/**
	 * sChapter must change before unloadChapterResources runs, because the unload compares
	 * loadedChapter with it; picking the chapter already loaded keeps its assets, while picking
	 * another frees them.
	 */
	public void setChapter(int pChapterNo) {
		sChapter = pChapterNo;
		unloadChapterResources();
		loadLevelSelectScene(pChapterNo);	
	}
	
	// ===========================================================
	// Functions
	// ===========================================================

	private void savePreferences(){
		// Persists silentMode to the GAME_NAME preferences; called from onPause.
		getSharedPreferences(GAME_NAME, MODE_PRIVATE).edit().putBoolean(SILENT_MODE , silentMode).commit();
	}

	/**
	 * Overwrites the stored score with no comparison, so the caller must check that the new score
	 * is higher.
	 */
	public void saveHighScore(int score){
		getSharedPreferences(GAME_NAME, MODE_PRIVATE).edit().putInt(HIGHSCORE , score).commit();
	}

	/**
	 * A missing key is written as 0 and 0 is returned, so later calls find the key; otherwise the
	 * stored value is read, with 0 as the fallback.
	 */
	public int getHighScore(){
		int highscore = 0;
		if(getSharedPreferences(GAME_NAME, MODE_PRIVATE).contains(HIGHSCORE)==false){
			getSharedPreferences(GAME_NAME,MODE_PRIVATE).edit().putInt(HIGHSCORE , 0).commit();
		}
		else{
			highscore = getSharedPreferences(GAME_NAME, MODE_PRIVATE).getInt(HIGHSCORE, 0);
		}

		return highscore; 
	}

	/**
	 * Loads nothing when the requested chapter is already loaded; for example going from level 3
	 * to level 4 in chapter 2 keeps every chapter 2 texture. Callers that change chapter are
	 * expected to have called unloadChapterResources first, since this method overwrites the
	 * texture fields without unloading their old textures.
	 */
	public void loadChapterResources() {
		if(loadedChapter != sChapter){
			Debug.i("Loading chapter...");
			switch(sChapter){
			// Endless mode loads the chapter 3 assets but records itself as 0, so moving from
			// endless to chapter 3 counts as a change and reloads them.
			case 0:
				loadChapter3Resources();
				loadedChapter = 0;
				Debug.i("Endless loaded !");
				break;
			case 1:
				loadChapter1Resources();
				loadedChapter = 1;
				Debug.i("Chapter 1 loaded !");
				break;
			case 2:
				loadChapter2Resources();
				loadedChapter = 2;
				Debug.i("Chapter 2 loaded !");
				break;
			case 3:
				loadChapter3Resources();
				loadedChapter = 3;
				Debug.i("Chapter 3 loaded !");
				break;
			default:
				// An unknown chapter loads nothing and marks nothing loaded, so the chapter
				// getters keep whatever regions were left from earlier.
				loadedChapter = -1;
				Debug.i("Chapter "+ sChapter + "doesn't exist !");
				break;
			}
		}
	}

	public void unloadChapterResources(){
		// Unloads only when some chapter is loaded and it differs from sChapter; for example
		// loaded 1 with sChapter 1 keeps everything, loaded 1 with sChapter 2 frees chapter 1, and
		// loaded -1 does nothing.
		if(loadedChapter != sChapter && loadedChapter >= 0){
			Debug.i("Unloading chapter"+ loadedChapter);
			// BACKGROUND TEXTURES
			levelBackground.unload();
			// PARALLAX TEXTURE
			mParallaxSpritesheetTexturePack.unloadTexture();
			// WORLD TEXTURE
			mWorldSpritesheetTexturePack.unloadTexture();	    		
			// GAPCENTER TEXTURE
			mGapTexture.unload();

			// Only the nut and bolt fonts are chapter-specific; the energy and distance fonts from
			// loadResources stay loaded.
			liveScoreBolt.unload();
			liveScoreNut.unload();
			requiredBolt.unload();
			requiredNut.unload();

			Debug.i("Chapter"+ loadedChapter +" unloaded");
			
			// Marking no chapter as loaded makes the next loadChapterResources reload, and lets
			// loadCommonLevelResources pass its guard again.
			loadedChapter = -1;    		
		}
	}

	/**
	 * Builds every chapter 1 texture: background, gap centre, parallax layers and world
	 * spritesheet, then points the shared region fields at chapter 1 regions and rebuilds the nut
	 * and bolt fonts. It sets no anvil, bird, crane, sparks, swinging zombie or wheel region, so
	 * those fields keep what an earlier chapter left, or null if none.
	 */
	public void loadChapter1Resources() {

		// ==================================
		// BACKGROUND TEXTURE
		// ==================================
		try{
			// The region spans the whole background image; the same pattern of creating the
			// texture, extracting a region and then loading it is used for each single-image
			// asset.
			levelBackground = new AssetBitmapTexture(getTextureManager(), getAssets(), "gfx/chapter1/background.png", TextureOptions.BILINEAR );
			mParallaxBackground = TextureRegionFactory.extractFromTexture(levelBackground);
			levelBackground.load();
		}catch(IOException e){
			Debug.e("Error loading background");
		}

		// ==================================
		// GAP TEXTURE
		// ==================================
		try{
			// The two wrap modes make one axis repeat and the other clamp, so the gap centre can
			// be widened by tiling along one direction without bleeding at the other edges.
			mGapTexture = new AssetBitmapTexture(getTextureManager(), getAssets(), "gfx/chapter1/gap.png", new TextureOptions(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_REPEAT, false));
			mGapCenterTextureRegion = TextureRegionFactory.extractFromTexture(mGapTexture);
			mGapTexture.load();

		}catch(IOException e){
			Debug.e("Error loading background");
		}

		// ==========================================
		// PARALLAX TEXTURE
		// ==========================================
		try {
			// The XML describes where each region sits in the spritesheet, and the second argument
			// is the folder holding the sheet's image.
			mParallaxSpritesheetTexturePack = new TexturePackLoader(this.getAssets(), this.getTextureManager()).loadFromAsset("gfx/chapter1/parallax.xml", "gfx/chapter1/");
			mParallaxSpritesheetTexturePack.loadTexture();
			mParallaxSpritesheetTexturePackTextureRegionLibrary = mParallaxSpritesheetTexturePack.getTexturePackTextureRegionLibrary();
		} catch (final TexturePackParseException e) {
			Debug.e(e);
		}				

		// The same Parallax id constants are used for every chapter, so each chapter's parallax
		// sheet must list its five layers under matching ids.
		mParallaxLayer1 = mParallaxSpritesheetTexturePackTextureRegionLibrary.get(Parallax.PARRALAXMOVINGLAYER_01_ID);
		mParallaxLayer2 = mParallaxSpritesheetTexturePackTextureRegionLibrary.get(Parallax.PARRALAXMOVINGLAYER_02_ID);
		mParallaxLayer3 = mParallaxSpritesheetTexturePackTextureRegionLibrary.get(Parallax.PARRALAXMOVINGLAYER_03_ID);
		mParallaxLayer4 = mParallaxSpritesheetTexturePackTextureRegionLibrary.get(Parallax.PARRALAXMOVINGLAYER_04_ID);
		mParallaxLayer5 = mParallaxSpritesheetTexturePackTextureRegionLibrary.get(Parallax.PARRALAXMOVINGLAYER_05_ID);

		// ==========================================
		// WORLD TEXTURE
		// ==========================================
		try {
			mWorldSpritesheetTexturePack = new TexturePackLoader(this.getAssets(), this.getTextureManager()).loadFromAsset("gfx/chapter1/world.xml", "gfx/chapter1/");
			mWorldSpritesheetTexturePack.loadTexture();
			mWorldSpritesheetTexturePackTextureRegionLibrary = mWorldSpritesheetTexturePack.getTexturePackTextureRegionLibrary();
		} catch (final TexturePackParseException e) {
			Debug.e(e);
		}


		// The clouds are read from the world sheet, so getParallaxCloud returns chapter-specific
		// clouds.
		mParallaxCloud1 = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World1.CLOUD_01_ID);
		mParallaxCloud2 = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World1.CLOUD_02_ID);
		mParallaxCloud3 = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World1.CLOUD_03_ID);

		// Each collectible is cut into 8 frames in one row for its animation.
		nutTextureRegion = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World1.COLLECTIBLENUTS_ID,8,1);
		screwTextureRegion = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World1.COLLECTIBLESCREWS_ID,8,1);

		mGapLeftTextureRegion = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World1.HOLE_LEFTSIDE_ID);
		mGapRightTextureRegion = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World1.HOLE_RIGHTSIDE_ID);

		mGroundTextureRegion = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World1.LAYER01_LANDTILE_ID);	

		mShatteredGlassTextureRegion = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World1.SHATTEREDGLASS_ID);
		mBoxTextureRegion= mWorldSpritesheetTexturePackTextureRegionLibrary.get(World1.SQUARE_ID);

		// Standing and half zombies have 2 frames, and the buried zombie's slap has 4, all in a
		// single row.
		mNormalZombieTextureRegion = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World1.STANDINGZOMBIE_ID,2,1);
		mBuriedZombieTextureRegion = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World1.ZOMBIESLAPANIMATION_ID,4,1);
		mHalfZombieTextureRegion= mWorldSpritesheetTexturePackTextureRegionLibrary.get(World1.HALFZOMBIE_ID,2,1);

		mShootCircle = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World1.SHOOTCIRCLE_ID);

		mSawWheelTextureRegion = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World1.SAWINGWHEEL_ID);

		// The HUD and small icons follow the chapter's collectible theme: nuts and bolts here.
		mBoltsHud = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World1.BOLT_ICON_ID);
		mNutsHud = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World1.NUT_ICON_ID);

		mBoltSmall = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World1.BOLT_ICON_SMALL_ID);
		mNutSmall = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World1.NUT_ICON_SMALL_ID);

		mLevelPlankTextureRegion =  mWorldSpritesheetTexturePackTextureRegionLibrary.get(World1.LEVELPLANK_ID);

		// Premultiplied-alpha filtering is used for all the bitmap fonts, which suits their
		// pre-rendered glyph images.
		liveScoreBolt = new BitmapFont(getTextureManager(), getAssets(), "font/inGame_liveScoreFont_bolt.fnt", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		liveScoreBolt.load();

		liveScoreNut = new BitmapFont(getTextureManager(), getAssets(), "font/inGame_liveScoreFont_nut.fnt", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		liveScoreNut.load();

		requiredBolt = new BitmapFont(getTextureManager(), getAssets(), "font/inGame_requiredScoreFont_bolt.fnt", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		requiredBolt.load();

		requiredNut = new BitmapFont(getTextureManager(), getAssets(), "font/inGame_requiredScoreFont_nut.fnt", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		requiredNut.load();

	}


	/**
	 * Loads the same asset kinds as chapter 1 from gfx/chapter2, and also fills the anvil, bird,
	 * crane, crane sparks and swinging zombie regions used only from this chapter on.
	 */
	public void loadChapter2Resources() {

		// ==================================
		// BACKGROUND TEXTURE
		// ==================================
		try{
			levelBackground = new AssetBitmapTexture(getTextureManager(), getAssets(), "gfx/chapter2/background.png", TextureOptions.BILINEAR );
			mParallaxBackground = TextureRegionFactory.extractFromTexture(levelBackground);
			levelBackground.load();
		}catch(IOException e){
			Debug.e("Error loading background");
		}

		// ==================================
		// GAPTEXTURE
		// ==================================		
		try{
			mGapTexture = new AssetBitmapTexture(getTextureManager(), getAssets(), "gfx/chapter2/gap.png", new TextureOptions(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_REPEAT, false));
			mGapCenterTextureRegion = TextureRegionFactory.extractFromTexture(mGapTexture);
			mGapTexture.load();

		}catch(IOException e){
			Debug.e("Error loading gapTexture");
		}

		// ==========================================
		// PARALLAX TEXTURE
		// ==========================================
		try {
			mParallaxSpritesheetTexturePack = new TexturePackLoader(this.getAssets(), this.getTextureManager()).loadFromAsset("gfx/chapter2/parallax2.xml", "gfx/chapter2/");
			mParallaxSpritesheetTexturePackTextureRegionLibrary = mParallaxSpritesheetTexturePack.getTexturePackTextureRegionLibrary();
			mParallaxSpritesheetTexturePack.loadTexture();
		} catch (final TexturePackParseException e) {
			Debug.e(e);
		}				

		mParallaxLayer1 = mParallaxSpritesheetTexturePackTextureRegionLibrary.get(Parallax.PARRALAXMOVINGLAYER_01_ID);
		mParallaxLayer2 = mParallaxSpritesheetTexturePackTextureRegionLibrary.get(Parallax.PARRALAXMOVINGLAYER_02_ID);
		mParallaxLayer3 = mParallaxSpritesheetTexturePackTextureRegionLibrary.get(Parallax.PARRALAXMOVINGLAYER_03_ID);
		mParallaxLayer4 = mParallaxSpritesheetTexturePackTextureRegionLibrary.get(Parallax.PARRALAXMOVINGLAYER_04_ID);
		mParallaxLayer5 = mParallaxSpritesheetTexturePackTextureRegionLibrary.get(Parallax.PARRALAXMOVINGLAYER_05_ID);

		// ==========================================
		// WORLD TEXTURE
		// ==========================================

		try {
			mWorldSpritesheetTexturePack = new TexturePackLoader(this.getAssets(), this.getTextureManager()).loadFromAsset("gfx/chapter2/world2.xml", "gfx/chapter2/");
			mWorldSpritesheetTexturePack.loadTexture();
			mWorldSpritesheetTexturePackTextureRegionLibrary = mWorldSpritesheetTexturePack.getTexturePackTextureRegionLibrary();
		} catch (final TexturePackParseException e) {
			Debug.e(e);
		}

		mParallaxCloud1 = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World2.CLOUD_01_ID);
		mParallaxCloud2 = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World2.CLOUD_02_ID);
		mParallaxCloud3 = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World2.CLOUD_03_ID);

		// In this chapter the nut slot holds chips and the bolt slot holds circuits, so code that
		// calls getNutTextureRegion gets a chip.
		nutTextureRegion = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World2.COLLECTIBLECHIPS_ID,8,1);
		screwTextureRegion = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World2.COLLECTIBLECIRCUITS_ID,8,1);

		mGapLeftTextureRegion = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World2.HOLE_LEFTSIDE_ID);
		mGapRightTextureRegion = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World2.HOLE_RIGHTSIDE_ID);

		mGroundTextureRegion = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World2.LAYER01_LANDTILE_ID);

		mShatteredGlassTextureRegion = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World2.SHATTEREDGLASS_ID);
		mBoxTextureRegion= mWorldSpritesheetTexturePackTextureRegionLibrary.get(World2.SQUARE_ID);

		mNormalZombieTextureRegion = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World2.STANDINGZOMBIE_ID,2,1);
		mBuriedZombieTextureRegion = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World2.ZOMBIESLAPANIMATION_ID,4,1);
		mHalfZombieTextureRegion= mWorldSpritesheetTexturePackTextureRegionLibrary.get(World2.HALFZOMBIE_ID,2,1);

		mShootCircle = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World2.SHOOTCIRCLE_ID);

		mAnvilTextureRegion =  mWorldSpritesheetTexturePackTextureRegionLibrary.get(World2.ANVILANDLEGS_ID);
		// The bird animation is a 3 by 3 grid, giving 9 frames; the crane magnet sparks use 3
		// frames in one row.
		mBirdTextureRegion = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World2.BIRDANIMATION_ID,3,3);
		mCraneTextureRegion = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World2.CRANE_ID);
		mCraneMagnetSparksTextureRegion = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World2.CRANEMAGNETSPARKSANIMATION_ID,3,1);
		mSwingingZombieTextureRegion= mWorldSpritesheetTexturePackTextureRegionLibrary.get(World2.SWINGINGZOMBIE_ID,2,1);

		mSawWheelTextureRegion = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World2.SAWINGWHEEL_ID);

		// HUD icons swap to the circuit and chip art, still stored in the bolt and nut fields.
		mBoltsHud = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World2.CIRCUIT_ICON_ID);
		mNutsHud = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World2.CHIP_ICON_ID);

		mBoltSmall =mWorldSpritesheetTexturePackTextureRegionLibrary.get(World2.CIRCUIT_ICON_SMALL_ID);
		mNutSmall = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World2.CHIP_ICON_SMALL_ID);

		mLevelPlankTextureRegion =  mWorldSpritesheetTexturePackTextureRegionLibrary.get(World2.LEVELPLANK_ID);

		// The live and required fonts use circuit and chip glyph files, matching this chapter's
		// collectibles.
		liveScoreBolt = new BitmapFont(getTextureManager(), getAssets(), "font/inGame_liveScoreFont_circuit.fnt", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		liveScoreBolt.load();

		liveScoreNut = new BitmapFont(getTextureManager(), getAssets(), "font/inGame_liveScoreFont_chip.fnt", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		liveScoreNut.load();

		requiredBolt = new BitmapFont(getTextureManager(), getAssets(), "font/inGame_requiredScoreFont_circuit.fnt", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		requiredBolt.load();

		requiredNut = new BitmapFont(getTextureManager(), getAssets(), "font/inGame_requiredScoreFont_chip.fnt", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		requiredNut.load();

	}


	/**
	 * Loads chapter 3 from gfx/chapter3 with the same set as chapter 2 plus the plain wheel
	 * region; endless mode reuses this method.
	 */
	public void loadChapter3Resources() {

		// ==================================
		// BACKGROUND TEXTURE
		// ==================================
		try{
			levelBackground = new AssetBitmapTexture(getTextureManager(), getAssets(), "gfx/chapter3/background.png", TextureOptions.BILINEAR );
			mParallaxBackground = TextureRegionFactory.extractFromTexture(levelBackground);
			levelBackground.load();

		}catch(IOException e){
			Debug.e("Error loading background");
		}

		// ==================================
		// GAPTEXTURE
		// ==================================		
		try{
			mGapTexture = new AssetBitmapTexture(getTextureManager(), getAssets(), "gfx/chapter3/gap.png", new TextureOptions(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_REPEAT, false));
			mGapCenterTextureRegion = TextureRegionFactory.extractFromTexture(mGapTexture);
			mGapTexture.load();

		}catch(IOException e){
			Debug.e("Error loading gapTexture");
		}


		// ==========================================
		// PARALLAX TEXTURE
		// ==========================================
		try {
			mParallaxSpritesheetTexturePack = new TexturePackLoader(this.getAssets(), this.getTextureManager()).loadFromAsset("gfx/chapter3/parallax3.xml", "gfx/chapter3/");
			mParallaxSpritesheetTexturePack.loadTexture();
			mParallaxSpritesheetTexturePackTextureRegionLibrary = mParallaxSpritesheetTexturePack.getTexturePackTextureRegionLibrary();
		} catch (final TexturePackParseException e) {
			Debug.e(e);
		}				

		mParallaxLayer1 = mParallaxSpritesheetTexturePackTextureRegionLibrary.get(Parallax.PARRALAXMOVINGLAYER_01_ID);
		mParallaxLayer2 = mParallaxSpritesheetTexturePackTextureRegionLibrary.get(Parallax.PARRALAXMOVINGLAYER_02_ID);
		mParallaxLayer3 = mParallaxSpritesheetTexturePackTextureRegionLibrary.get(Parallax.PARRALAXMOVINGLAYER_03_ID);
		mParallaxLayer4 = mParallaxSpritesheetTexturePackTextureRegionLibrary.get(Parallax.PARRALAXMOVINGLAYER_04_ID);
		mParallaxLayer5 = mParallaxSpritesheetTexturePackTextureRegionLibrary.get(Parallax.PARRALAXMOVINGLAYER_05_ID);

		// ==========================================
		// WORLD TEXTURE
		// ==========================================

		try {
			mWorldSpritesheetTexturePack = new TexturePackLoader(this.getAssets(), this.getTextureManager()).loadFromAsset("gfx/chapter3/world3.xml", "gfx/chapter3/");
			mWorldSpritesheetTexturePack.loadTexture();
			mWorldSpritesheetTexturePackTextureRegionLibrary = mWorldSpritesheetTexturePack.getTexturePackTextureRegionLibrary();
		} catch (final TexturePackParseException e) {
			Debug.e(e);
		}

		mParallaxCloud1 = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World3.CLOUD_01_ID);
		mParallaxCloud2 = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World3.CLOUD_02_ID);
		mParallaxCloud3 = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World3.CLOUD_03_ID);

		// The nut slot holds light bulbs and the bolt slot holds wire rolls in this chapter.
		nutTextureRegion = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World3.COLLECTIBLELIGHTBULBS_ID,8,1);
		screwTextureRegion = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World3.COLLECTIBLEWIREROLL_ID,8,1);

		mGapLeftTextureRegion = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World3.HOLE_LEFTSIDE_ID);
		mGapRightTextureRegion = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World3.HOLE_RIGHTSIDE_ID);

		mGroundTextureRegion = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World3.LAYER01_LANDTILE_ID);	

		mShatteredGlassTextureRegion = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World3.SHATTEREDGLASS_ID);
		mBoxTextureRegion= mWorldSpritesheetTexturePackTextureRegionLibrary.get(World3.SQUARE_ID);

		mNormalZombieTextureRegion = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World3.STANDINGZOMBIE_ID,2,1);
		mBuriedZombieTextureRegion = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World3.ZOMBIESLAPANIMATION_ID,4,1);
		mHalfZombieTextureRegion= mWorldSpritesheetTexturePackTextureRegionLibrary.get(World3.HALFZOMBIE_ID,2,1);

		mShootCircle = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World3.SHOOTCIRCLE_ID);

		mAnvilTextureRegion =  mWorldSpritesheetTexturePackTextureRegionLibrary.get(World3.ANVILANDLEGS_ID);
		mBirdTextureRegion = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World3.BIRDANIMATION_ID,3,3);
		mCraneTextureRegion = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World3.CRANE_ID);
		mCraneMagnetSparksTextureRegion = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World3.CRANEMAGNETSPARKSANIMATION_ID,3,1);
		mSwingingZombieTextureRegion= mWorldSpritesheetTexturePackTextureRegionLibrary.get(World3.SWINGINGZOMBIE_ID,2,1);

		// The wheel region is set only here, so it is available in chapter 3 and endless mode.
		mWheelTextureRegion = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World3.WHEEL_ID);
		mSawWheelTextureRegion = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World3.SAWINGWHEEL_ID);

		mBoltsHud = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World3.WIRE_ICON_ID);
		mNutsHud = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World3.LIGHTBULB_ICON_ID);

		mBoltSmall =mWorldSpritesheetTexturePackTextureRegionLibrary.get(World3.WIRE_ICON_SMALL_ID);
		mNutSmall = mWorldSpritesheetTexturePackTextureRegionLibrary.get(World3.LIGHTBULB_ICON_SMALL_ID);

		mLevelPlankTextureRegion =  mWorldSpritesheetTexturePackTextureRegionLibrary.get(World3.LEVELPLANK_ID);

		// Font files follow the wire and light bulb theme; they are stored in the bolt and nut
		// font fields.
		liveScoreBolt = new BitmapFont(getTextureManager(), getAssets(), "font/inGame_liveScoreFont_wire.fnt", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		liveScoreBolt.load();

		liveScoreNut = new BitmapFont(getTextureManager(), getAssets(), "font/inGame_liveScoreFont_lightBulb.fnt", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		liveScoreNut.load();

		requiredBolt = new BitmapFont(getTextureManager(), getAssets(), "font/inGame_requiredScoreFont_wire.fnt", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		requiredBolt.load();

		requiredNut = new BitmapFont(getTextureManager(), getAssets(), "font/inGame_requiredScoreFont_lightBulb.fnt", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		requiredNut.load();
	}

	/**
	 * Cuts a strip of the given width from the left edge of the ground tile, at full tile height,
	 * on the current world texture. For example, a ground tile at x 0 with width 300 gives a strip
	 * from 0 to 300; a chapter must be loaded first.
	 */
	public ITextureRegion getGroundPortion(float width) {   		
		return new TextureRegion(mWorldSpritesheetTexturePack.getTexture(), mGroundTextureRegion.getTextureX(), mGroundTextureRegion.getTextureY(), width, mGroundTextureRegion.getHeight());
	}

	public ITextureRegion getGroundPortionFromEnd(float width) {
		// Counts the offset from the right edge of the ground region. Example: a 1024-wide ground
		// at x 0 with width 300 gives x 724, a strip from 724 to 1024.
		float x = mGroundTextureRegion.getTextureX() + (mGroundTextureRegion.getWidth() - width);
		return new TextureRegion(mWorldSpritesheetTexturePack.getTexture(), x, mGroundTextureRegion.getTextureY(), width, mGroundTextureRegion.getHeight());
	}


	/**
	 * Loads the commons sheet only while no chapter is marked loaded, so it must run before
	 * loadChapterResources. Once a chapter is loaded, loadedChapter is 0 or more and this method
	 * does nothing until unloadChapterResources resets it to -1.
	 */
	public void loadCommonLevelResources() {
		if(loadedChapter < 0){
			try {
				mCommonsSpritesheetTexturePack = new TexturePackLoader(this.getAssets(), this.getTextureManager()).loadFromAsset("gfx/chapterCommons/commons.xml", "gfx/chapterCommons/");
				mCommonsSpritesheetTexturePack.loadTexture();
				mCommonsSpritesheetTexturePackTextureRegionLibrary = mCommonsSpritesheetTexturePack.getTexturePackTextureRegionLibrary();
			} catch (final TexturePackParseException e) {
				Debug.e(e);
			}

			// Frame counts: both energy balls have 6 frames in a row, and the collected effect has
			// 4.
			bigEnergyBallTextureRegion = mCommonsSpritesheetTexturePackTextureRegionLibrary.get(Commons.COLLECTIBLEBIGENERGYBALLS_ID,6,1);
			smallEnergyBallTextureRegion = mCommonsSpritesheetTexturePackTextureRegionLibrary.get(Commons.COLLECTIBLESMALLENERGYBALLS_ID,6,1);		
			collectedTiledTextureRegion = mCommonsSpritesheetTexturePackTextureRegionLibrary.get(Commons.COLLECTEDANIM_ID,4,1);

			// The fireball has 7 frames in one row; the zombie death burst is a 4 by 2 grid,
			// giving 8 frames.
			mBulletTextureRegion = mCommonsSpritesheetTexturePackTextureRegionLibrary.get(Commons.FIREBALLANIMATION_ID,7,1);
			mZombieDieTextureRegion = mCommonsSpritesheetTexturePackTextureRegionLibrary.get(Commons.BOOMFRAMES_ID,4,2);

			mBulletExplosionTextureRegion =  mCommonsSpritesheetTexturePackTextureRegionLibrary.get(Commons.BOOM_ID);	
		}

	}

	/**
	 * Frees only the commons texture and leaves loadedChapter alone; the region fields still point
	 * at it, so loadCommonLevelResources must run again before they are drawn.
	 */
	public void unloadCommonLevelResources() {
		mCommonsSpritesheetTexturePack.unloadTexture();
	}

	public void loadTutorial(int i) {
		try{
			// Each call builds and loads a new texture and unloads the one it replaces.
			if (mTutorialTextureRegion != null) {
				mTutorialTextureRegion.getTexture().unload();
			}
			// The tutorial number picks the file name; for example 2 loads gfx/menu/tutorial2.png.
			AssetBitmapTexture tutorialTexture = new AssetBitmapTexture(getTextureManager(), getAssets(), "gfx/menu/tutorial"+ i +".png", TextureOptions.BILINEAR );
			mTutorialTextureRegion = TextureRegionFactory.extractFromTexture(tutorialTexture);
			tutorialTexture.load();
		}catch(IOException e){
			Debug.e("Error loading tutorial "+ i +" texture");
		}
	}

	/**
	 * Loads assets that stay for the whole session: the player animation, the menu backgrounds,
	 * the menu and UI spritesheets, the fonts, every sound effect and every music track. It has to
	 * run before any menu or level getter is used, since those fields are null until then.
	 */
	public void loadResources() {

		// ==================================
		// PLAYER TEXTURE
		// ==================================
			try{
				playerTexture = new AssetBitmapTexture(getTextureManager(), getAssets(), "gfx/chapterCommons/characterAnimation.png", TextureOptions.BILINEAR );
				// The player sheet is cut into a 7 by 5 grid, giving 35 animation frames.
				mPlayerTextureRegion = TextureRegionFactory.extractTiledFromTexture(playerTexture, 7, 5);
				playerTexture.load();

			}catch(IOException e){
				Debug.e("Error loading background");
			}
		// ==================================
		// MAIN MENU BACKGROUND TEXTURE
		// ==================================
		try{
			menuBackgroundTexture = new AssetBitmapTexture(getTextureManager(), getAssets(), "gfx/menu/mainMenuBg.png", TextureOptions.BILINEAR );
			mMainMenuBackground = TextureRegionFactory.extractFromTexture(menuBackgroundTexture);
			menuBackgroundTexture.load();

		}catch(IOException e){
			Debug.e("Error loading background");
		}

		// ==================================
		// CHAPTER MENU BACKGROUND TEXTURE
		// ==================================
		try{
			chapterBackgroundTexture = new AssetBitmapTexture(getTextureManager(), getAssets(), "gfx/menu/background.png", TextureOptions.BILINEAR );
			mChapterBackground = TextureRegionFactory.extractFromTexture(chapterBackgroundTexture);
			chapterBackgroundTexture.load();

		}catch(IOException e){
			Debug.e("Error loading background");
		}

		// ==========================================
		// MENU TEXTURE
		// ==========================================
		try {
			// Menu sheet for the main menu, chapter select and level select buttons, labels and
			// collectible icons.
			mMenuSpritesheetTexturePack = new TexturePackLoader(this.getAssets(), this.getTextureManager()).loadFromAsset("gfx/menu/menu.xml", "gfx/menu/");
			mMenuSpritesheetTexturePack.loadTexture();
			mMenuSpritesheetTexturePackTextureRegionLibrary = mMenuSpritesheetTexturePack.getTexturePackTextureRegionLibrary();
		} catch (final TexturePackParseException e) {
			Debug.e(e);
		}			

		mChapter1TextureRegion = mMenuSpritesheetTexturePackTextureRegionLibrary.get(Menu.CHAPTER1_ID);
		mChapter2TextureRegion = mMenuSpritesheetTexturePackTextureRegionLibrary.get(Menu.CHAPTER2_ID);
		mChapter3TextureRegion = mMenuSpritesheetTexturePackTextureRegionLibrary.get(Menu.CHAPTER3_ID);

		mMenuBackButtonTextureRegion = mMenuSpritesheetTexturePackTextureRegionLibrary.get(Menu.CHAPTERBTN_BACK_ID);
		mMenuRightTextureRegion = mMenuSpritesheetTexturePackTextureRegionLibrary.get(Menu.CHAPTERBTN_NEXT_ID);
		mMenuLeftTextureRegion = mMenuSpritesheetTexturePackTextureRegionLibrary.get(Menu.CHAPTERBTN_PREVIOUS_ID);

		mHomeBtnMore = mMenuSpritesheetTexturePackTextureRegionLibrary.get(Menu.MOREBTN_ID);
		mHomeBtnPlay = mMenuSpritesheetTexturePackTextureRegionLibrary.get(Menu.PLAYSTORYMODEBTN_ID);
		mHomeBtnPlayEndless = mMenuSpritesheetTexturePackTextureRegionLibrary.get(Menu.PLAYENDURANCEMODEBTN_ID);
		mHomeBtnRate = mMenuSpritesheetTexturePackTextureRegionLibrary.get(Menu.RATEBTN_ID);
		// The sound toggle button has 2 frames in one row, one per sound state.
		mHomeBtnSound = mMenuSpritesheetTexturePackTextureRegionLibrary.get(Menu.HOMEBTN_SOUND_ID,2,1);

		mPlayStoryLabel = mMenuSpritesheetTexturePackTextureRegionLibrary.get(Menu.PLAYSTORYMODELBL_ID);
		mPlayEndlessLabel = mMenuSpritesheetTexturePackTextureRegionLibrary.get(Menu.PLAYENDURANCEMODELBL_ID);
		mRateLabel = mMenuSpritesheetTexturePackTextureRegionLibrary.get(Menu.RATELBL_ID);
		mMoreLabel = mMenuSpritesheetTexturePackTextureRegionLibrary.get(Menu.MORELBL_ID);

		// Level status uses 2 frames taken from the locked-level entry.
		mMenuLevelStatusTextureRegion  = mMenuSpritesheetTexturePackTextureRegionLibrary.get(Menu.LEVELLOCKED_ID,2,1);
		mShipFootTextureRegion = mMenuSpritesheetTexturePackTextureRegionLibrary.get(Menu.COLLECTIBLESHIPFOOT_ID);
		mRadiumBarrelTextureRegion = mMenuSpritesheetTexturePackTextureRegionLibrary.get(Menu.COLLECTIBLEBARRELS_ID);
		mDiamondTextureRegion = mMenuSpritesheetTexturePackTextureRegionLibrary.get(Menu.COLLECTIBLEDIAMONDS_ID);
		mLockTextureRegion = mMenuSpritesheetTexturePackTextureRegionLibrary.get(Menu.CHAPTERLOCK_ID);

		// ==========================================
		// UI TEXTURE
		// ==========================================
		try {
			// UI sheet for HUD icons, in-game buttons, pause, win and dead panels, the finish
			// flag, character displays and the loading background.
			mUiSpritesheetTexturePack = new TexturePackLoader(this.getAssets(), this.getTextureManager()).loadFromAsset("gfx/ui.xml", "gfx/");
			mUiSpritesheetTexturePack.loadTexture();
			mUiSpritesheetTexturePackTextureRegionLibrary = mUiSpritesheetTexturePack.getTexturePackTextureRegionLibrary();
		} catch (final TexturePackParseException e) {
			Debug.e(e);
		}			

		mEnergyHud = mUiSpritesheetTexturePackTextureRegionLibrary.get(Ui.ENERGY_ICON_ID);
		mDistanceHud = mUiSpritesheetTexturePackTextureRegionLibrary.get(Ui.DISTANCE_ICON_ID);

		mEnergySmall = mUiSpritesheetTexturePackTextureRegionLibrary.get(Ui.ENERGY_ICON_SMALL_ID);
		mDistanceSmall = mUiSpritesheetTexturePackTextureRegionLibrary.get(Ui.DISTANCE_ICON_SMALL_ID);

		mGameMenuBgTextureRegion = mUiSpritesheetTexturePackTextureRegionLibrary.get(Ui.MENUBKG_ID);

		// Jump, duck and the small menu buttons each have 2 frames in a row.
		mJumpButtonTextureRegion = mUiSpritesheetTexturePackTextureRegionLibrary.get(Ui.JUMP_BTN_ID,2,1);
		mDuckButtonTextureRegion = mUiSpritesheetTexturePackTextureRegionLibrary.get(Ui.DUCK_BTN_ID,2,1);

		mActiveCircleTextureRegion = mUiSpritesheetTexturePackTextureRegionLibrary.get(Ui.ACTIVECIRCLE_ID);

		mMenuButtonTextureRegion = mUiSpritesheetTexturePackTextureRegionLibrary.get(Ui.BTNSMALL_LEVELS_ID,2,1);
		mRestartButtonTextureRegion = mUiSpritesheetTexturePackTextureRegionLibrary.get(Ui.BTNSMALL_REPLAY_ID,2,1);
		mOkButtonTextureRegion = mUiSpritesheetTexturePackTextureRegionLibrary.get(Ui.BTNSMALL_OKAY_ID,2,1);
		mNextLevelButtonTextureRegion = mUiSpritesheetTexturePackTextureRegionLibrary.get(Ui.BTNSMALL_NEXTLEVEL_ID,2,1);
		mCloseButtonTextureRegion = mUiSpritesheetTexturePackTextureRegionLibrary.get(Ui.BTNSMALL_CANCEL_ID,2,1);

		mPauseTextureRegion = mUiSpritesheetTexturePackTextureRegionLibrary.get(Ui.MENUPAUSE_GRAPHICS_ID);
		mMenuDeadTextureRegion = mUiSpritesheetTexturePackTextureRegionLibrary.get(Ui.MENUDEAD_GRAPHICS_ID);
		mMenuWinTextureRegion = mUiSpritesheetTexturePackTextureRegionLibrary.get(Ui.MENUWIN_GRAPHICS_ID);

		mPauseButtonTextureRegion = mUiSpritesheetTexturePackTextureRegionLibrary.get(Ui.BTNSMALL_PAUSE_ID,2,1);
		// The in-game sound button has 4 frames, unlike the 2-frame toggle on the home screen.
		mSoundButtonTextureRegion = mUiSpritesheetTexturePackTextureRegionLibrary.get(Ui.BTNSMALL_SOUND_ID,4,1);
		mResumeButtonTextureRegion = mUiSpritesheetTexturePackTextureRegionLibrary.get(Ui.BTNBIG_RESUME_ID,2,1);

		mFinishFlagTextureRegion = mUiSpritesheetTexturePackTextureRegionLibrary.get(Ui.FINISHFLAGPOLE_ID);
		mCharacterDisplay1 = mUiSpritesheetTexturePackTextureRegionLibrary.get(Ui.CHARACTERDISPLAY_01_ID);
		mCharacterDisplay2 = mUiSpritesheetTexturePackTextureRegionLibrary.get(Ui.CHARACTERDISPLAY_02_ID);
		mCharacterDisplay3 = mUiSpritesheetTexturePackTextureRegionLibrary.get(Ui.CHARACTERDISPLAY_03_ID);
		mCharacterDisplay4 = mUiSpritesheetTexturePackTextureRegionLibrary.get(Ui.CHARACTERDISPLAY_04_ID);

		mLevelIndicator = mUiSpritesheetTexturePackTextureRegionLibrary.get(Ui.LEVELINDICATOR_ID);
		mHighscoreBadge = mUiSpritesheetTexturePackTextureRegionLibrary.get(Ui.HIGHSCOREBADGE_ID);

		mLoadingTexture = mUiSpritesheetTexturePackTextureRegionLibrary.get(Ui.LOADINGSCREENBKG_ID);

		FontFactory.setAssetBasePath("font/");
		// Creates a runtime font from the system bold sans-serif typeface at FONT_SIZE,
		// anti-aliased and white, in a 256 by 256 bilinear atlas.
		font = FontFactory.create(getFontManager(), getTextureManager(), 256, 256, TextureOptions.BILINEAR, Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD),FONT_SIZE, true, Color.WHITE_ARGB_PACKED_INT);
		font.load();

		liveScoreEnergy = new BitmapFont(getTextureManager(), getAssets(), "font/inGame_liveScoreFont_energy.fnt", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		liveScoreEnergy.load();

		requiredEnergy = new BitmapFont(getTextureManager(), getAssets(), "font/inGame_requiredScoreFont_bolt.fnt", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		requiredEnergy.load();

		liveScoreDistance = new BitmapFont(getTextureManager(), getAssets(), "font/inGame_liveScoreFont_distance.fnt", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		liveScoreDistance.load();

		requiredDistance = new BitmapFont(getTextureManager(), getAssets(), "font/inGame_requiredScoreFont_distance.fnt", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		requiredDistance.load();

		inGameNoFont = new BitmapFont(getTextureManager(), getAssets(), "font/inGameLevelNoFont.fnt", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		inGameNoFont.load();

		inGameMenuFont = new BitmapFont(getTextureManager(), getAssets(), "font/inGameMenuFont.fnt", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		inGameMenuFont.load();
		
		inGameMenuFontWhite = new BitmapFont(getTextureManager(), getAssets(), "font/inGameMenuFontWhite.fnt", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		inGameMenuFontWhite.load();

		countDownFont = new BitmapFont(getTextureManager(), getAssets(), "font/countdownFont.fnt", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		countDownFont.load();

		// ===============
		// AUDIO
		// ===============

		SoundFactory.setAssetBasePath("mfx/");
		// Both factories resolve file names against mfx/, so the names below are relative to that
		// folder.
		MusicFactory.setAssetBasePath("mfx/");
		// All sounds and music share one try block, so if one asset fails to open, every field
		// after it stays null; most play methods check for null before playing.
		try {
			mJumpSound = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "jump.ogg");
			mCoinASound = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "coin A.ogg");	
			mCoinBSound = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "coin B.ogg");
			mCoinCSound = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "coin C.ogg");
			mDuckSound = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "slide.ogg");
			// Looping lets the slide sound last as long as the player ducks; playDuckSound and
			// stopDuckSound resume and pause this one loop.
			mDuckSound.setLooping(true);
			mDieSound = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "lost_game.ogg");
			mWinSound = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "final.ogg");
			mButtonSound =  SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "button2.ogg");
			mZombieSound = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "zombie.ogg");

			mDropSound = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "drop.ogg");
			mZombieBiteSound = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "zombie_bite.ogg");
			mImpactSound = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "impact.ogg");
			mSlapSound = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "palm.ogg");
			mCutSound = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "cut.ogg");
			mLostGameSound =  SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "falling.ogg");

			mLaserSound = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "laser31.ogg");
			mSpringSound = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "trampoline.ogg");
			mAnvilFallSound = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "heavy fall.ogg");


			// Every gameplay track loops, so a level's music keeps going until it is paused or
			// stopped.
			mGameMusic1 = MusicFactory.createMusicFromAsset(this.getMusicManager(), this, "gameplay1.mp3");
			mGameMusic1.setLooping(true);
			mGameMusic2 = MusicFactory.createMusicFromAsset(this.getMusicManager(), this, "gameplay2.mp3");
			mGameMusic2.setLooping(true);
			mGameMusic3 = MusicFactory.createMusicFromAsset(this.getMusicManager(), this, "gameplay3.mp3");
			mGameMusic3.setLooping(true);
			mGameMusic4 = MusicFactory.createMusicFromAsset(this.getMusicManager(), this, "gameplay4.mp3");
			mGameMusic4.setLooping(true);
			mGameMusic5 = MusicFactory.createMusicFromAsset(this.getMusicManager(), this, "gameplay5.mp3");
			mGameMusic5.setLooping(true);
			mGameMusic6 = MusicFactory.createMusicFromAsset(this.getMusicManager(), this, "gameplay6.mp3");
			mGameMusic6.setLooping(true);

			mMenuMusic = MusicFactory.createMusicFromAsset(this.getMusicManager(), this, "menu.ogg");
			mMenuMusic.setLooping(true);

			// All six gameplay tracks and the menu track play at 0.8 of full volume.
			mGameMusic1.setVolume(0.8f);
			mGameMusic2.setVolume(0.8f);
			mGameMusic3.setVolume(0.8f);
			mGameMusic4.setVolume(0.8f);
			mGameMusic5.setVolume(0.8f);
			mGameMusic6.setVolume(0.8f);

			mMenuMusic.setVolume(0.8f);
		} catch (final IOException pE) {
			Debug.e(pE);
		}

	}

}
