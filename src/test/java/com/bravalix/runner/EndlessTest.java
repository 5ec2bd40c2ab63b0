/*
 * Launches the game, taps the play-endless button and plays endless mode through GameDriver,
 * reading the scene's private counters, texts, lists and menus by reflection. The helpers wrap the
 * repeated reads: count for int fields, hudMenu for the menu on the camera's HUD, counters for the
 * three counter texts, and dieAndScore, menuScore and badgeShown for the game-over menu. Each test
 * starts its own game, and GameDriver.launch reseeds the engine's random numbers, so the segments
 * drawn and when the player meets them repeat from run to run. Exact values such as "3 2 1" depend
 * on that.
 */
package com.bravalix.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.bravalix.runner.map.Segment;
import com.bravalix.runner.scene.LoadingScene;
import com.bravalix.runner.scene.MainMenuScene;
import com.bravalix.runner.scene.game.Bullet;
import com.bravalix.runner.scene.game.EndlessGameplayScene;
import com.bravalix.runner.scene.game.Player;

import java.util.List;

import org.andengine.audio.music.Music;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.util.adt.list.SmartList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Endless mode from the main menu's play-endless button, as a person plays it. */
@RunWith(RobolectricTestRunner.class)
public class EndlessTest {
	private GameDriver game;
	private EndlessGameplayScene scene;

	/** The play-endless button: 100 x 100 at (661, 288); the loading scene swaps after half a second. */
	private void startEndless() throws Exception {
		// Four seconds lets start-up reach the main menu before the tap.
		game = new GameDriver().launch().waitSeconds(4);
		game.tap(711, 338);
		assertTrue(game.scene() instanceof LoadingScene);
		// One second covers the half-second swap with room to spare.
		game.waitSeconds(1);
		scene = (EndlessGameplayScene) game.scene();
	}

	private int count(String pName) {
		// The field value is unboxed to int on return, so only int fields may be named here; any
		// other type throws ClassCastException.
		return getField(scene, pName);
	}

	private Player player() {
		return scene.getPlayer();
	}

	private boolean playing(String pMusic) {
		// Names an activity field that holds a Music.
		return ((Music) getField(game.activity, pMusic)).isPlaying();
	}

	private Scene hudMenu() {
		// Null when the HUD has no child scene, which the tests read as no menu open.
		return game.activity.mCamera.getHUD().getChildScene();
	}

	private String counters() {
		return ((Text) getField(scene, "nutsText")).getText() + " " + ((Text) getField(scene, "boltsText")).getText() + " "
				+ ((Text) getField(scene, "energyText")).getText();
	}

	private SharedPreferences prefs() {
		// The endless high score is kept under the key highscore in this preferences file.
		return game.activity.getSharedPreferences("WelveRix", Context.MODE_PRIVATE);
	}

	/** Runs on until the game-over menu is up; returns the sum of the counters it shows. */
	private int dieAndScore() {
		// Up to 120 waits of half a second, one minute of play, stopping early once the game-over
		// menu is the HUD's child scene.
		for (int i = 0; i < 120 && (hudMenu() == null || hudMenu() != getField(scene, "mGameOverMenuScene")); i++) {
			game.waitSeconds(0.5);
		}
		// If the minute runs out with no death, the test fails here instead of reading some other
		// menu.
		assertTrue(player().isDead());
		return menuScore();
	}

	private int menuScore() {
		int sum = 0;
		// Child 1 is taken as the menu's panel, whose children include the tally texts.
		IEntity menuBg = hudMenu().getChildByIndex(1);
		for (int i = 0; i < menuBg.getChildCount(); i++) {
			// Only all-digit texts are added, so labels are skipped: texts 12 and 30 give 42.
			if (menuBg.getChildByIndex(i) instanceof Text text && text.getText().toString().matches("\\d+")) {
				sum += Integer.parseInt(text.getText().toString());
			}
		}
		return sum;
	}

	private boolean badgeShown() {
		IEntity menuBg = hudMenu().getChildByIndex(1);
		for (int i = 0; i < menuBg.getChildCount(); i++) {
			IEntity child = menuBg.getChildByIndex(i);
			// Matched by identity, so a sprite counts as the badge only if it draws the very
			// region the activity hands out.
			if (child instanceof Sprite && getField(child, "mTextureRegion") == game.activity.getHighScoreBadge()) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void startLaysTheStartAndEndlessSegmentsWithGameplayMusic() throws Exception {
		startEndless();
		assertEquals("EndlessGameplayScene", game.describe());
		// No chapter's assets are marked loaded in endless mode.
		assertEquals(0, (int) getField(game.activity, "loadedChapter"));
		Object segments = getField(scene, "sgManager");
		Segment start = getField(segments, "startSegment");
		// The start segment begins 320 px left of the origin.
		assertEquals(-320, start.getX(), 0);
		assertEquals(11, ((SmartList<?>) getField(segments, "allSegments")).size());
		List<Segment> laid = getField(segments, "segmentsOnSceneList");
		// The first laid segment begins exactly where the start segment ends, with no gap.
		assertEquals(start.getMaxX(), laid.get(0).getX(), 0);
		assertTrue(playing("mCurrentGameplayMusic"));
		assertFalse(playing("mMenuMusic"));
	}

	@Test
	public void playerJumpsDucksCollectsAndShootsWhileEnergyLasts() throws Exception {
		startEndless();
		// A press on the left half (x 200) jumps; one on the right half (x 600) ducks, as the
		// states checked after each show.
		game.touch(MotionEvent.ACTION_DOWN, 200, 400);
		game.waitSeconds(0.3);
		assertEquals(Player.PlayerState.JUMP, player().getState());
		assertTrue(player().getY() < 250);
		game.touch(MotionEvent.ACTION_UP, 200, 400);
		game.waitSeconds(1);
		game.touch(MotionEvent.ACTION_DOWN, 600, 400);
		game.waitSeconds(0.2);
		assertEquals(Player.PlayerState.DUCK, player().getState());
		assertEquals(Player.PLAYER_HEIGHT_SMALL, player().getPlayerRectangle().getHeight(), 0);
		game.touch(MotionEvent.ACTION_UP, 600, 400);
		game.waitSeconds(2.5);
		assertEquals(Player.PlayerState.RUN, player().getState());
		// With the seeded run, 3.7 s of play have collected 3 nuts, 2 bolts and 1 energy.
		assertEquals("3 2 1", counters());
		List<Bullet> bullets = getField(scene, "bulletList");
		// (400, 150) is in the fire area; the shot spends the one energy.
		game.tap(400, 150);
		assertEquals(0, count("energy"));
		assertEquals(1, bullets.size());
		float x = bullets.get(0).getX();
		// With no energy left this tap fires nothing: still one bullet, the same one, further on.
		game.tap(400, 150);
		assertEquals(0, count("energy"));
		assertEquals(1, bullets.size());
		assertTrue(bullets.get(0).getX() > x + 50); // it flies, and leaves the list at the camera's edge
		game.waitSeconds(1);
		// One more second takes it past the edge and out of the list.
		assertTrue(bullets.isEmpty());
	}

	@Test
	public void gameOverTalliesTheScoreAndKeepsOnlyAHigherOne() throws Exception {
		startEndless();
		int score = dieAndScore();
		// With no stored score the first game's total is saved, so the read finds it instead of
		// the -1 default.
		assertEquals(score, prefs().getInt("highscore", -1));
		assertTrue(badgeShown());
		assertTrue(score > 0);
		// Once the tally finishes, nuts, bolts and energy are 0 and the shown numbers add up to
		// the distance field, so the counters have been folded into it.
		game.waitSeconds(6.5);
		assertEquals(0, count("bolts") + count("nuts") + count("energy"));
		assertEquals(count("distance"), menuScore());

		// A stored score far above the first run's; commit writes it before the next game over
		// compares against it.
		prefs().edit().putInt("highscore", 100000).commit();
		// The game-over menu's button at (300, 376) starts a new run.
		game.tap(300, 376);
		dieAndScore();
		assertEquals(100000, prefs().getInt("highscore", -1));
		assertFalse(badgeShown());
	}

	@Test
	public void pauseButtonBackKeyAndActivityPauseOpenThePauseMenu() throws Exception {
		startEndless();
		Scene pauseMenu = getField(scene, "mMenuScene");
		// (765, 20) hits the pause button in the top-right corner.
		game.tap(765, 20);
		assertSame(pauseMenu, hudMenu());
		assertFalse(playing("mCurrentGameplayMusic"));
		float x = player().getX();
		// (400, 242) toggles sound; each toggle is read back from the activity's silent mode.
		game.tap(400, 242);
		assertTrue(game.activity.getSilentMode());
		game.tap(400, 242);
		assertFalse(game.activity.getSilentMode());
		assertTrue(playing("mCurrentGameplayMusic"));
		// (400, 316) resumes with a 3-second countdown: the player has not moved at 2 s and has
		// moved by 3.5 s.
		game.tap(400, 316);
		assertEquals("3", ((Text) getField(scene, "countDownText")).getText().toString());
		game.waitSeconds(2);
		assertEquals(x, player().getX(), 0);
		game.waitSeconds(1.5);
		assertTrue(player().getX() > x);

		// Back opens the pause menu, a second back closes it, and pausing the activity brings it
		// up again by itself.
		game.back();
		assertSame(pauseMenu, hudMenu());
		game.back();
		assertNull(hudMenu());
		game.pause().resume();
		assertSame(pauseMenu, hudMenu());
	}

	@Test
	public void restartRunsAFreshStartSegmentAndMenuLeaves() throws Exception {
		startEndless();
		// Plays on long enough for the counters to move before the restart.
		game.waitSeconds(4.5);
		game.tap(765, 20);
		game.tap(400, 316); // resume: the countdown shows
		game.back(); // back during it: the pause menu again
		// (291, 352) is the pause menu's restart, pressed while the countdown from the earlier
		// resume is still running.
		game.tap(291, 352);
		assertNull(hudMenu());
		assertFalse(((Text) getField(scene, "countDownText")).isVisible());
		assertEquals(0, count("nuts") + count("bolts") + count("energy") + count("distance"));
		assertTrue(playing("mCurrentGameplayMusic"));
		assertFalse(playing("mMenuMusic"));
		// Five seconds of the same seeded start collect 3, 2 and 1 again.
		game.waitSeconds(5);
		assertEquals("3 2 1", counters());

		game.tap(765, 20);
		// (510, 352) leaves for the main menu, which brings back the menu music and drops the HUD.
		game.tap(510, 352);
		game.waitSeconds(0.5);
		assertTrue(game.scene() instanceof MainMenuScene);
		assertNull(game.activity.mCamera.getHUD());
		assertTrue(playing("mMenuMusic"));
	}
}
