/*
 * Walks the story path from the main menu to chapter 1's paged level grid and on into a level,
 * checking locked tiles, page scrolling, the back button and the hand-off to loading. It then
 * checks DatabaseHandler's lock table on its own. All taps use screen coordinates, so they depend
 * on the tile layout described below.
 */
package com.bravalix.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

import com.bravalix.runner.scene.ChapterSelectScene;
import com.bravalix.runner.scene.LevelSelectScene;
import com.bravalix.runner.scene.LoadingScene;
import com.bravalix.runner.scene.game.GamePlayScene;
import com.bravalix.runner.scene.game.Level;
import com.bravalix.runner.util.DatabaseHandler;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectTest {
	@Test
	public void levelsPageShowLocksAndOpenTheLevel() throws Exception {
		GameDriver game = new GameDriver().launch().waitSeconds(3);
		DatabaseHandler db = new DatabaseHandler(game.activity);
		db.unlockLevel(1, 2); // as finishing level 1 does
		db.close();
		game.tap(70, 338).tap(400, 240); // story button, then chapter 1's page
		Scene levels = game.scene();
		assertTrue(levels instanceof LevelSelectScene);
		// Tiles: 100 x 100 at x 125 + 150 * column, y 125 (+ 20 on odd columns) + 120 * row.
		IEntity page1 = levels.getChildByIndex(0);
		TiledSprite level2 = (TiledSprite) page1.getChildByIndex(1), level3 = (TiledSprite) page1.getChildByIndex(2);
		assertEquals("2", ((Text) level2.getChildByIndex(0)).getText().toString());
		assertEquals(1, level3.getCurrentTileIndex()); // the locked tile, no number
		assertEquals(0, level3.getChildCount());
		// Under that layout, (475, 175) falls inside level 3's tile, at column 2, row 0.
		game.tap(475, 175); // level 3 ignores the tap
		assertSame(levels, game.scene());

		IEntity previous = getField(levels, "previous"), next = getField(levels, "next");
		// Pages are 800 px apart, so two steps right put the grid at -1600, the last page, where
		// the right arrow hides; the swipe from 300 to 600 moves back one page.
		game.tap(737, 237).tap(737, 237).waitSeconds(0.5); // right arrow twice
		assertEquals(-1600, levels.getX(), 1);
		assertFalse(next.isVisible());
		ChapterSelectTest.swipe(game, 300, 600);
		assertEquals(-800, levels.getX(), 1);
		game.tap(57, 237).waitSeconds(0.5); // left arrow
		assertEquals(0, levels.getX(), 1);
		assertFalse(previous.isVisible());

		Object hud = getField(levels, "mHud");
		// Leaving installs a different HUD and stops the camera from chasing an entity.
		game.tap(57, 52).waitSeconds(0.1); // back button
		assertTrue(game.scene() instanceof ChapterSelectScene);
		assertNotSame(hud, game.activity.mCamera.getHUD());
		assertNull(getField(game.activity.mCamera, "mChaseEntity"));

		// (325, 195) is in column 1, an odd column shifted 20 px down, so it hits level 2, which
		// was unlocked above.
		game.tap(400, 240).tap(325, 195); // chapter 1, level 2
		assertTrue(game.scene() instanceof LoadingScene);
		// The HUD is removed during loading, and the chosen chapter and level reach the gameplay
		// scene's Level.
		assertNull(game.activity.mCamera.getHUD());
		game.waitSeconds(1);
		assertTrue(game.scene() instanceof GamePlayScene);
		Level level = getField(game.scene(), "level");
		assertEquals(1, level.getChapter());
		assertEquals(2, level.getLevelNo());
	}

	@Test
	public void lockTableOpensLevelOneOfEachChapterAndUnlocksOneLevel() {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		for (int chapter = 1; chapter <= 3; chapter++) {
			assertEquals(24, db.getLevelCount(chapter));
			assertFalse(db.isLevelLocked(chapter, 1));
			assertTrue(db.isLevelLocked(chapter, 2));
			assertTrue(db.isLevelLocked(chapter, 24));
		}
		// unlockLevel returns the number of rows it changed, and it changes only the given
		// chapter's row.
		assertEquals(1, db.unlockLevel(3, 24));
		assertFalse(db.isLevelLocked(3, 24));
		assertTrue(db.isLevelLocked(2, 24));
		assertEquals(0, db.unlockLevel(3, 25)); // past the last level: no row
		db.close();
	}
}
