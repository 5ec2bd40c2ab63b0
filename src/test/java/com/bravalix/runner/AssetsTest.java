/*
 * Loads every chapter at four level numbers and then endless mode in one launched game, checking
 * the engine's scene type after each load. At the end it scans Robolectric's captured log for
 * AndEngine entries at warning level or above, and the test fails if there are any.
 */
package com.bravalix.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.bravalix.runner.scene.MainMenuScene;
import com.bravalix.runner.scene.game.EndlessGameplayScene;
import com.bravalix.runner.scene.game.GamePlayScene;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AssetsTest {
	/** Every chapter's level bands and endless load their assets and segments with no error in the log. */
	@Test
	public void everyChapterAndEndlessReachGameplayWithNoAssetError() throws Exception {
		// Gives start-up time to reach the main menu before levels are loaded.
		GameDriver game = new GameDriver().launch().waitSeconds(2.5);
		assertTrue(game.scene() instanceof MainMenuScene);
		for (int chapter = 1; chapter <= 3; chapter++) {
			// Level 1, 9 and 17 each open a band of eight, and 24 is the last level.
			for (int level : new int[] { 1, 9, 17, 24 }) {
				game.activity.setChapter(chapter);
				game.activity.loadLevel(level);
				game.waitSeconds(1);
				assertTrue(chapter + "/" + level, game.scene() instanceof GamePlayScene);
			}
		}
		game.activity.setEndlessGameplayScene();
		game.waitSeconds(1.5);
		assertTrue(game.scene() instanceof EndlessGameplayScene);
		List<String> errors = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// type is the android.util.Log priority, so WARN, ERROR and ASSERT entries count.
			if (item.tag.equals("AndEngine") && item.type >= Log.WARN) {
				errors.add(item.tag + ": " + item.msg);
			}
		}
		// Comparing against an empty list prints every message found when the check fails.
		assertEquals(new ArrayList<String>(), errors);
	}
}
