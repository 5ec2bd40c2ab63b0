/*
 * Drives chapter select with taps and swipes from the main menu and reads its private state by
 * reflection. The child count of each page in mPages counts that chapter's markers (a lock, or
 * checks), the scene's x tells which page is shown (0, -800 and -1600 for chapters 1 to 3), and
 * the arrows' visibility is read as well. After writing unlocks straight into the database, the
 * test reopens the scene to see them, enters chapter 2's level select and checks that back returns
 * to the same page.
 */
package com.bravalix.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.view.MotionEvent;

import com.bravalix.runner.scene.ChapterSelectScene;
import com.bravalix.runner.scene.IPage;
import com.bravalix.runner.scene.LevelSelectScene;
import com.bravalix.runner.scene.MainMenuScene;
import com.bravalix.runner.util.DatabaseHandler;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.util.adt.list.SmartList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChapterSelectTest {
	/** A horizontal drag across the middle of the screen, then time for the scene to ease to its page. */
	static void swipe(GameDriver game, float pFromX, float pToX) {
		// y 240 is mid-height on the 800 x 480 camera.
		game.touch(MotionEvent.ACTION_DOWN, pFromX, 240);
		for (int i = 1; i <= 4; i++) {
			// Four even steps: from 300 to 600 the moves land at 375, 450, 525 and 600.
			game.touch(MotionEvent.ACTION_MOVE, pFromX + (pToX - pFromX) * i / 4, 240);
		}
		game.touch(MotionEvent.ACTION_UP, pToX, 240);
		game.waitSeconds(0.5);
	}

	private static int markers(Scene pScene, int pPage) {
		// One entry per chapter; the children counted on a page are its markers.
		SmartList<IPage> pages = getField(pScene, "mPages");
		return pages.get(pPage).getChildCount();
	}

	@Test
	public void chaptersPageLockAndOpenLevelSelect() throws Exception {
		GameDriver game = new GameDriver().launch().waitSeconds(3);
		game.tap(70, 338); // the main menu's story button (21, 288; 100 x 100)
		Scene chapters = game.scene();
		IEntity previous = getField(chapters, "previous"), next = getField(chapters, "next");
		assertFalse(previous.isVisible());
		assertEquals(0, markers(chapters, 0));
		assertEquals(1, markers(chapters, 1)); // chapter 2's lock

		game.tap(737, 237).waitSeconds(0.5); // right arrow (705, 205; 64 x 64)
		// Pages are 800 wide, so chapter 2 sits at x -800; the tolerance of 1 allows for the
		// easing.
		assertEquals(-800, chapters.getX(), 1);
		assertTrue(previous.isVisible());
		game.tap(400, 240); // locked chapter 2 ignores the tap
		assertSame(chapters, game.scene());
		swipe(game, 300, 600);
		assertEquals(0, chapters.getX(), 1);
		assertFalse(previous.isVisible());

		game.tap(57, 52); // back button (25, 20; 64 x 64)
		assertTrue(game.scene() instanceof MainMenuScene);
		assertNull(game.activity.mCamera.getHUD());

		// Finishing levels 7 and 15 of chapter 1 unlocks its checks 8 and 16.
		DatabaseHandler db = new DatabaseHandler(game.activity);
		db.unlockLevel(1, 8);
		db.unlockLevel(1, 16);
		db.close();
		game.tap(70, 338);
		// Each visit builds a new scene object, so its fields are read again.
		chapters = game.scene();
		next = getField(chapters, "next");
		assertEquals(2, markers(chapters, 0));
		assertEquals(0, markers(chapters, 1));
		assertEquals(1, markers(chapters, 2)); // chapter 3 stays locked
		// Dragging left moves to chapter 2, then the right arrow moves to chapter 3.
		swipe(game, 600, 300);
		game.tap(737, 237).waitSeconds(0.5);
		assertEquals(-1600, chapters.getX(), 1);
		// The right arrow hides on the last page.
		assertFalse(next.isVisible());
		game.tap(57, 237).waitSeconds(0.5); // left arrow (25, 205)
		// The left arrow brings back chapter 2, now unlocked, so this tap opens its level select.
		game.tap(400, 240);
		assertTrue(game.scene() instanceof LevelSelectScene);
		// The chapter picked is kept in the activity's static field.
		assertEquals(2, RunnerActivity.sChapter);
		game.back().waitSeconds(0.1); // level select goes back on the update thread
		assertTrue(game.scene() instanceof ChapterSelectScene);
		assertEquals(-800, game.scene().getX(), 1); // it reopens on chapter 2
		game.back();
		assertTrue(game.scene() instanceof MainMenuScene);
		assertNull(game.activity.mCamera.getHUD());
	}
}
