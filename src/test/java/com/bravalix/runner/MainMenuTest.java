/*
 * Launches RunnerActivity through GameDriver in each test and taps the main menu at fixed screen
 * points: (52, 152) for sound, (52, 72) for rate, (742, 72) for more, (70 or 71, 338) for story
 * and (711, 338) for endless. Music, the sound toggle and the menu hero are read from private
 * fields, while started activities and web views are read through Robolectric shadows. By 2.2 to
 * 2.5 s after launch the splash has given way to the menu, so most tests wait that long before
 * their first tap.
 */
package com.bravalix.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ads.AdsLayout;
import com.ads.AdsPromote;
import com.bravalix.runner.scene.ChapterSelectScene;
import com.bravalix.runner.scene.LoadingScene;
import com.bravalix.runner.scene.MainMenuScene;
import com.bravalix.runner.scene.SplashScene;
import com.bravalix.runner.scene.game.EndlessGameplayScene;
import com.bravalix.runner.scene.menu.ToggleScaleButtonSprite;
import com.google.ads.AdView;

import org.andengine.audio.music.Music;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The main menu's jobs, played from RunnerActivity: centres of the sound, rate, more, story and endless buttons. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	private static Music menuMusic(GameDriver game) {
		return ReflectionHelpers.getField(game.activity, "mMenuMusic");
	}

	private static ToggleScaleButtonSprite soundButton(GameDriver game) {
		return ReflectionHelpers.getField(game.scene(), "pSoundButton");
	}

	@Test
	public void launchShowsSplashThenMenuWithRunningHeroAndMusic() throws Exception {
		// The splash is still shown at 1.9 s, and by 2.2 s the menu is up with its music playing.
		GameDriver game = new GameDriver().launch().waitSeconds(1.9);
		assertTrue(game.scene() instanceof SplashScene);
		game.waitSeconds(0.3);
		assertTrue(game.scene() instanceof MainMenuScene);
		assertTrue(menuMusic(game).isPlaying());
		AnimatedSprite hero = ReflectionHelpers.getField(game.scene(), "mPlayer");
		// The menu's hero starts off screen at x -200 and after 6 s is somewhere on screen, still
		// animated.
		assertEquals(-200, hero.getX(), 0);
		game.waitSeconds(6);
		assertTrue(hero.getX() > -200 && hero.getX() < 800 && hero.isAnimationRunning());
	}

	@Test
	public void soundToggleIsSavedOnPauseAndRestoredAtNextLaunch() throws Exception {
		GameDriver game = new GameDriver().launch().waitSeconds(2.5).tap(52, 152);
		assertEquals(ToggleScaleButtonSprite.State.OFF, soundButton(game).getState());
		assertFalse(menuMusic(game).isPlaying());
		// Pausing writes the toggle to shared preferences as silentMode. A second launch reads it
		// back and starts silent until the button is tapped again.
		game.pause();
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("WelveRix", 0).getBoolean("silentMode", false));

		GameDriver next = new GameDriver().launch().waitSeconds(2.5);
		assertEquals(ToggleScaleButtonSprite.State.OFF, soundButton(next).getState());
		assertFalse(menuMusic(next).isPlaying());
		next.tap(52, 152);
		assertEquals(ToggleScaleButtonSprite.State.ON, soundButton(next).getState());
		assertTrue(menuMusic(next).isPlaying());
	}

	@Test
	public void rateOpensTheStorePage() throws Exception {
		GameDriver game = new GameDriver().launch().waitSeconds(2.5).tap(52, 72);
		Intent intent = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.welverix.wombiee", intent.getDataString());
		// The flags must be exactly these three, no more.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
				| Intent.FLAG_ACTIVITY_NO_HISTORY, intent.getFlags());
	}

	@Test
	public void moreOpensThePromotionPageWithItsInterface() throws Exception {
		GameDriver game = new GameDriver().launch().waitSeconds(2.5).tap(742, 72);
		Intent intent = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(AdsPromote.class.getName(), intent.getComponent().getClassName());
		// Built from the very intent that the menu started.
		AdsPromote promote = Robolectric.buildActivity(AdsPromote.class, intent).setup().get();
		WebView web = ReflectionHelpers.getField(promote, "webview");
		assertEquals("https://promo-site.example/promo/index.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		AdsPromote.JavaScriptInterface android = (AdsPromote.JavaScriptInterface) shadowOf(web).getJavascriptInterface("Android");
		// The page's script reaches this object as Android. isinstalled reports installed for the
		// package that namespace returns and notinstalled for one that is absent. Both methods
		// must carry the JavascriptInterface annotation, without which the platform does not
		// expose them to the page.
		assertEquals("installed", android.isinstalled("com.welverix.wombiee"));
		assertEquals("notinstalled", android.isinstalled("com.example.absent"));
		assertEquals("com.welverix.wombiee", android.namespace());
		assertTrue(AdsPromote.JavaScriptInterface.class.getMethod("isinstalled", String.class).isAnnotationPresent(JavascriptInterface.class));
		assertTrue(AdsPromote.JavaScriptInterface.class.getMethod("namespace").isAnnotationPresent(JavascriptInterface.class));
	}

	@Test
	public void bannerIsPutHiddenShownInPlayAndHiddenOnPause() throws Exception {
		GameDriver game = new GameDriver().launch();
		// The banner layout is found by a fixed view id. From launch it holds one ad view that has
		// already sent a request, yet the layout stays hidden.
		AdsLayout layout = game.activity.findViewById(1713033991);
		AdView ad = (AdView) layout.getChildAt(0);
		assertEquals(1, layout.getChildCount());
		assertFalse(ad.getAdRequests().isEmpty());
		assertEquals(View.GONE, layout.getVisibility());
		// The banner becomes visible during endless play, and pausing hides it again.
		game.waitSeconds(2.5).tap(711, 338).waitSeconds(1).back().back();
		assertEquals(View.VISIBLE, layout.getVisibility());
		game.pause();
		assertEquals(View.GONE, layout.getVisibility());
	}

	@Test
	public void playStoryOpensChaptersAndPlayEndlessLoadsTheRun() throws Exception {
		GameDriver game = new GameDriver().launch().waitSeconds(2.5).tap(71, 338);
		assertTrue(game.scene() instanceof ChapterSelectScene);
		// Back from chapter select returns to the menu, where the endless button goes through
		// loading to the endless scene within a second.
		game.back().tap(711, 338);
		assertTrue(game.scene() instanceof LoadingScene);
		game.waitSeconds(1);
		assertTrue(game.scene() instanceof EndlessGameplayScene);
	}

	@Test
	public void backIsIgnoredOnSplashAndLoadingAndFinishesOnTheMenu() throws Exception {
		// Back does nothing on the splash or on the loading scene, but on the menu it finishes the
		// activity.
		GameDriver game = new GameDriver().launch().back();
		assertTrue(game.scene() instanceof SplashScene);
		game.waitSeconds(2.5).tap(711, 338).back();
		assertTrue(game.scene() instanceof LoadingScene);
		assertFalse(game.activity.isFinishing());
		assertTrue(new GameDriver().launch().waitSeconds(2.5).back().activity.isFinishing());
	}

	@Test
	public void pauseStopsMenuMusicAndOpensThePauseMenuInPlay() throws Exception {
		GameDriver game = new GameDriver().launch().waitSeconds(2.5).pause();
		assertFalse(menuMusic(game).isPlaying());
		game.resume();
		assertTrue(menuMusic(game).isPlaying());
		// The same music field also stops on pause and plays again on resume during endless play,
		// and pausing puts the pause menu over the HUD.
		game.tap(711, 338).waitSeconds(1).pause();
		assertFalse(menuMusic(game).isPlaying());
		assertEquals("EndlessGameplayScene | HUD > MenuScene", game.describe());
		game.resume();
		assertTrue(menuMusic(game).isPlaying());
		game.back(); // back on the pause menu after returning resumes through the countdown
		assertTrue(((Text) ReflectionHelpers.getField(game.scene(), "countDownText")).isVisible());
	}
}
