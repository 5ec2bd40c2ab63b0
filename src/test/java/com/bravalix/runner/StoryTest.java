/*
 * Robolectric tests that drive the launched game with taps, back presses and waits, then check
 * which scene is current, which balloon sprite hangs on which frame sprite, and where the camera
 * centres. Private scene fields are read by name through ReflectionHelpers.getField. Renaming such
 * a field in a scene therefore breaks these tests only when they run, not when they compile. Each
 * test launches its own GameDriver and waits 3 seconds before its first tap.
 */
package com.bravalix.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

import com.bravalix.runner.scene.FinalScene;
import com.bravalix.runner.scene.IntroScene;
import com.bravalix.runner.scene.LoadingScene;
import com.bravalix.runner.scene.MainMenuScene;
import com.bravalix.runner.scene.game.GamePlayScene;
import com.bravalix.runner.scene.game.Level;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoryTest {
	/**
	 * Passes only when the object in the field named pBalloon has, as its parent, the very
	 * instance in the field named pFrame (compared with assertSame, not equals).
	 */
	private static void assertOn(Scene pStory, String pBalloon, String pFrame) {
		assertSame(getField(pStory, pFrame), ((IEntity) getField(pStory, pBalloon)).getParent());
	}

	/** The camera has panned to the centre of the panel. */
	private static void assertShows(GameDriver pGame, String pFrame) {
		// The field is looked up on whatever scene is current, so call this only while the
		// expected scene is shown.
		IEntity frame = getField(pGame.scene(), pFrame);
		float[] centre = frame.getSceneCenterCoordinates();
		// A tolerance of 1 on each axis allows for float rounding in the centre arithmetic.
		assertEquals(centre[0], pGame.activity.mCamera.getCenterX(), 1);
		assertEquals(centre[1], pGame.activity.mCamera.getCenterY(), 1);
	}

	@Test
	public void introTapsThroughItsPanelsThenLevelOneLoads() throws Exception {
		GameDriver game = new GameDriver().launch().waitSeconds(3);
		game.tap(70, 338).tap(400, 240).tap(175, 175); // story, chapter 1, level 1
		Scene intro = game.scene();
		assertTrue(intro instanceof IntroScene);
		assertShows(game, "frame1Sprite");
		// The first tap inside the intro attaches balloon 1 to frame 1. The next tap moves on to
		// frame 2, and the 1 s wait comes before the camera check.
		game.tap(400, 240);
		assertOn(intro, "baloon1Sprite", "frame1Sprite");
		game.tap(400, 240).waitSeconds(1);
		assertShows(game, "frame2Sprite");
		// Runs 14 times (step 4 to 17). With the two taps above, that makes 16 taps inside the
		// intro before frame 5 and balloon 12 are checked, so changing the count changes the panel
		// the checks expect.
		for (int step = 4; step <= 17; step++) {
			game.tap(400, 240);
		}
		game.waitSeconds(1);
		assertShows(game, "frame5Sprite");
		assertOn(intro, "baloon12Sprite", "frame5Sprite");
		// This tap ends the intro: a LoadingScene is shown first, and the gameplay scene replaces
		// it within the following second.
		game.tap(400, 240);
		assertTrue(game.scene() instanceof LoadingScene);
		game.waitSeconds(1);
		assertTrue(game.scene() instanceof GamePlayScene);
		// level is a private field of the gameplay scene. Chapter 1, level 1 matches the menu taps
		// made at the start.
		Level level = getField(game.scene(), "level");
		assertEquals(1, level.getChapter());
		assertEquals(1, level.getLevelNo());
	}

	@Test
	public void finalStoryStepsThenBackReturnsToTheMenu() throws Exception {
		GameDriver game = new GameDriver().launch().waitSeconds(3);
		// As the level-complete menu of chapter 3 level 24 does.
		game.activity.runOnUpdateThread(game.activity::loadFinalScene);
		// The runnable is only queued, and the short wait lets it run before the scene is read.
		game.waitSeconds(0.1);
		Scene story = game.scene();
		assertTrue(story instanceof FinalScene);
		assertShows(game, "frame1Sprite");
		// One tap moves to frame 2, and the 1 s wait comes before the camera check.
		game.tap(400, 240).waitSeconds(1);
		assertShows(game, "frame2Sprite");
		game.tap(400, 240);
		assertOn(story, "baloon1Sprite", "frame2Sprite");
		// Back from the final story leads to the main menu at once, with no wait.
		game.back();
		assertTrue(game.scene() instanceof MainMenuScene);
	}
}
