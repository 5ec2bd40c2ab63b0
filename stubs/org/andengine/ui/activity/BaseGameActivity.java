// Stand-in for AndEngine (GLES2 API), written for this game: runs the game's creation steps and its engine; nothing is drawn.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

/**
 * onCreate: the engine options, the engine with its camera, a content view filling the window whose touches go to the
 * engine, then the game: onCreateResources, onCreateScene (its scene goes to the engine), onPopulateScene. The engine
 * ticks while the activity is resumed.
 */
public abstract class BaseGameActivity extends Activity implements IGameInterface {
	private Engine mEngine;
	private TextureManager mTextureManager;
	private FontManager mFontManager;
	private SoundManager mSoundManager;
	private MusicManager mMusicManager;
	private VertexBufferObjectManager mVertexBufferObjectManager;

	public BaseGameActivity() {
		super();
	}

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);

		final EngineOptions engineOptions = this.onCreateEngineOptions();
		this.mEngine = new Engine(engineOptions);
		// These managers belong to the activity here; AndEngine's BaseGameActivity returns the
		// engine's managers from these getters.
		this.mTextureManager = new TextureManager();
		this.mFontManager = new FontManager();
		this.mSoundManager = new SoundManager();
		this.mMusicManager = new MusicManager();
		this.mVertexBufferObjectManager = new VertexBufferObjectManager();

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (engineOptions.isFullscreen()) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		final View view = new View(this);
		view.setOnTouchListener(this.mEngine);
		this.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		try {
			// The creation steps run one after another inside onCreate here; AndEngine's
			// BaseGameActivity starts them once its GL surface has been created.
			this.onCreateResources(() -> this.createScene());
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void createScene() {
		try {
			this.onCreateScene(pScene -> this.populateScene(pScene));
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void populateScene(final Scene pScene) {
		this.mEngine.setScene(pScene);
		try {
			// The finished callback does nothing here; in AndEngine it goes on to onGameCreated.
			this.onPopulateScene(pScene, () -> {});
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.mEngine.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.mEngine.stop();
	}

	public Engine getEngine() {
		return this.mEngine;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public SoundManager getSoundManager() {
		return this.mSoundManager;
	}

	public MusicManager getMusicManager() {
		return this.mMusicManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		this.mEngine.runOnUpdateThread(pRunnable);
	}
}
