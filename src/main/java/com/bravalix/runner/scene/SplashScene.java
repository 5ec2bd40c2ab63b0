/*
 * Shows a centered splash image as the scene background for two seconds, then asks the activity to
 * load the main resources and switch to the main menu. loadResources hides the banner and loads
 * the texture, and applyResources must follow it because it reads the region size to center the
 * sprite. registerUpdateHandler starts the timer that ends the scene, and unloadResources detaches
 * the sprite and frees the texture.
 */
package com.bravalix.runner.scene;

import com.ads.Ads;
import com.bravalix.runner.RunnerActivity;

import java.io.IOException;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.bitmap.AssetBitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.util.debug.Debug;

public class SplashScene extends ManageableScene implements IManageableScene {

 // Splash Resources
 private AssetBitmapTexture splashTexture;
 private ITextureRegion splashTextureRegion;

 // Splash Scene - Graphic Objects
 private Sprite splashSprite;

 // Splash Timer
 private final float splashDisplayTime = 2F;

 public SplashScene(RunnerActivity context) {
  super(context);
 }

 @Override
 public void loadResources() {

  Ads.hideBanner(context);

  // If the asset cannot be read, the IOException is only logged and the scene goes on without a
  // loaded region.
  try {
   this.splashTexture = new AssetBitmapTexture(
     context.getTextureManager(), context.getAssets(),
     "gfx/splashScreen.png", TextureOptions.BILINEAR);
   // The region is taken from the texture before load() uploads it, so both steps must stay inside
   // the same try block.
   this.splashTextureRegion = TextureRegionFactory
     .extractFromTexture(splashTexture);
   this.splashTexture.load();
  } catch (final IOException e) {
   Debug.e("Error loading background");
  }

 }

 @Override
 public void applyResources() {
  // position the splash screen on the center.
  float splashX = (RunnerActivity.CAMERA_WIDTH - splashTextureRegion.getWidth()) * .5f;
  float splashY = (RunnerActivity.CAMERA_HEIGHT - splashTextureRegion.getHeight()) * .5f;

  // splashSprite object
  this.splashSprite = new Sprite(splashX, splashY, this.splashTextureRegion,
    context.getVertexBufferObjectManager());

  this.setBackground(new SpriteBackground(splashSprite));

 }

 @Override
 public void registerUpdateHandler() {
  // The timer is created as repeating, but the callback unregisters it on its first tick, so the
  // scene change runs once; resources are loaded before the menu scene is requested.
  registerUpdateHandler(new TimerHandler(splashDisplayTime, true,
    new ITimerCallback() {
     @Override
     public void onTimePassed(final TimerHandler pTimerHandler) {
      unregisterUpdateHandler(pTimerHandler);
      context.loadResources();
      context.loadMainMenuScene();
     }
    }));
 }

 @Override
 public void unloadResources() {
  this.detachChild(splashSprite);
  this.splashTexture.unload();
 }

}
