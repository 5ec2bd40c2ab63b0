/*
 * Shows a static loading image and a looping player animation on a black background; it loads
 * nothing of its own and takes both images from the activity.
 */
package com.bravalix.runner.scene;

import com.bravalix.runner.RunnerActivity;

import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class LoadingScene extends ManageableScene {
	// ===========================================================
	// Constants
	// ===========================================================
	public static final float DISPLAY_TIME = 0.5f;

	// ===========================================================
	// Fields
	// ===========================================================

	private Sprite loadingSprite;
	private AnimatedSprite player;

	// ===========================================================
	// Constructor
	// ===========================================================
	public LoadingScene(RunnerActivity context) {
		super(context);
	}

	@Override
	public void loadResources() {
		// Nothing here
	}

	@Override
	public void applyResources() {
		// Configure the camera
		getCamera().setBoundsEnabled(true);
		// Undoes the story scenes' camera setup: bounds back on, no entity followed, centered at
		// half the camera size, offset 0.
		getCamera().setChaseEntity(null);
		getCamera().setCenter(getCameraWidth() * 0.5f, getCameraHeight() * 0.5f);
		getCamera().setOffset(0);

		setBackground(new Background(0, 0, 0));

		VertexBufferObjectManager vertexBufferObjectManager = context.getVertexBufferObjectManager();

		loadingSprite = new Sprite(200 + 29, 200 + 60, context.getLoadingTexture(), vertexBufferObjectManager);
		player = new AnimatedSprite(200 + 85, 50 + 100, context.getPlayerTextureRegion(), vertexBufferObjectManager);
		// Frames 0 to 3 at 100 ms each, looping, so one cycle takes 400 ms.
		player.animate(new long[] { 100, 100, 100, 100 }, 0, 3, true);

		attachChild(loadingSprite);
		attachChild(player);

	}

	@Override
	public void registerUpdateHandler() {
		// Don't have to animate anything
	}

	@Override
	public void unloadResources() {
		// Only the animated player is detached here.
		detachChild(player);
	}
}
