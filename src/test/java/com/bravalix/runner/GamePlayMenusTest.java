/*
 * Plays story levels through GameDriver and checks shooting, finishing a level, the completed and
 * pause menus and loading the next level, reading private fields of the scene, its segment manager
 * and the activity by reflection. play opens a level as level select does, then restarts until the
 * wanted segment follows the start one. finish does that with segment 1, sets the level's targets
 * on the counters, jumps the listed obstacles and waits for the flag. runTo moves time one frame
 * at a time so the player stops just past a given x, failing if it dies. Buttons are hit at fixed
 * camera points, such as (765, 30) for pause and (291, 352) for restart.
 */
package com.bravalix.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.Intent;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.bravalix.runner.map.Segment;
import com.bravalix.runner.map.element.Bird;
import com.bravalix.runner.map.element.Enemy;
import com.bravalix.runner.map.element.HangedZombie;
import com.bravalix.runner.map.element.IEnemyElement;
import com.bravalix.runner.scene.FinalScene;
import com.bravalix.runner.scene.LevelSelectScene;
import com.bravalix.runner.scene.game.Bullet;
import com.bravalix.runner.scene.game.GamePlayScene;
import com.bravalix.runner.scene.game.Level;
import com.bravalix.runner.scene.game.Player;
import com.bravalix.runner.util.DatabaseHandler;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.andengine.audio.music.Music;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shooting, finishing, the pause menu and the next level, played from RunnerActivity. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayMenusTest {
	private GameDriver game;
	private GamePlayScene scene;

	@Test
	public void shotsCostEnergyKillEnemiesAndGoBackToThePool() throws Exception {
		play(2, 3, 3); // a zombie, an energy ball, a hanged zombie
		Enemy zombie = active(Enemy.class);
		HangedZombie hanged = active(HangedZombie.class);
		// The pool's list of free bullets; 10 are free before the first shot.
		List<Bullet> pool = getField(scene.bulletPool, "mAvailableItems");
		// Stops 350 px before the zombie, so the shot is fired with it still ahead.
		runTo(zombie.getX() - 350); // the start segment's energy ball is collected on the way
		assertEquals(1, (int) getField(scene, "energy"));
		game.tap(400, 150); // released in the fire area
		assertEquals(0, (int) getField(scene, "energy"));
		// One bullet has left the pool: 10 free becomes 9.
		assertEquals(9, pool.size());
		assertEquals(1, bullets().size());
		assertEquals(scene.getPlayer().getY() + 50, bullets().get(0).getY(), 1); // the running hero's muzzle
		assertTrue(((Entity) getField(scene, "mExplosion")).getScaleX() > 1); // the flash grows
		game.waitSeconds(0.5);
		assertTrue(zombie.isDead());
		AnimatedSprite explosion = getField(scene, "zombieExplosion");
		assertTrue(explosion.isAnimationRunning());
		// The explosion is placed at the zombie, within 64 px.
		assertEquals(zombie.getX(), explosion.getX(), 64);
		assertTrue(bullets().isEmpty()); // back in the pool only
		assertEquals(10, pool.size());

		runTo(hanged.getX() - 250); // the energy ball after the zombie is collected
		scene.addEnergy(); // and one more is fed, as collecting does
		game.press(200, 400, 0.15).tap(400, 150); // jump and shoot
		game.waitSeconds(0.1);
		assertTrue(hanged.isDead());
		game.tap(400, 150); // a second shot flies on past the dead one
		assertEquals(1, bullets().size());
		game.waitSeconds(1.2); // and past the camera's right edge
		assertTrue(bullets().isEmpty());
		// A set of the free items also has 10, so no bullet was handed back twice.
		assertEquals(10, new HashSet<>(pool).size());
		assertEquals(10, pool.size());
	}

	@Test
	public void aBirdShotDownCountsAsDead() throws Exception {
		play(2, 2, 1); // a box and a bird
		Bird bird = active(Bird.class);
		bird.die(); // as a bullet that meets it does
		assertTrue(bird.isDead());
	}

	@Test
	public void reachingTheFlagUnlocksTheNextLevelAndShowsTheCompletedMenuWithTheRatePrompt() throws Exception {
		// The obstacle 900 px into the first segment is jumped; see finish.
		finish(2, 6, 900);
		Object segments = getField(scene, "sgManager");
		assertTrue(((Entity) getField(segments, "finishFlag")).hasParent());
		assertEquals("finish", ((Body) getField(segments, "finishSensor")).getUserData());
		assertEquals(Player.PlayerState.WIN, scene.getPlayer().getState());
		// The background's pause flag is read by reflection: it stops scrolling at the win.
		assertTrue((Boolean) getField(getField(scene, "mParallaxBackground"), "mPaused"));
		DatabaseHandler db = new DatabaseHandler(game.activity);
		// Finishing level 6 of chapter 2 unlocks level 7 in the database.
		assertFalse(db.isLevelLocked(2, 7));
		db.close();
		MenuScene completed = getField(scene, "mCompletedMenuScene");
		assertSame(completed, scene.getCamera().getHUD().getChildScene());
		assertEquals(0, completed.getMenuItem(0).getID()); // restart, next, level select
		assertEquals(4, completed.getMenuItem(1).getID());
		assertEquals(5, completed.getMenuItem(2).getID());
		assertTrue(completed.hasChildScene()); // the rate prompt over it
		game.tap(300, 376); // its OK
		Intent store = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.welverix.wombiee", store.getDataString()); // the game's own page
		assertFalse(completed.hasChildScene());
	}

	@Test
	public void chapter3Level24OffersOnlyTheFinalScene() throws Exception {
		finish(3, 24, 900, 1400); // a wheel and a box
		MenuScene completed = getField(scene, "mCompletedMenuScene");
		// The last level of the last chapter has a single item.
		assertEquals(1, completed.getMenuItemCount());
		game.tap(500, 376); // the rate prompt's close button
		assertFalse(completed.hasChildScene());
		// Closing the prompt starts no activity.
		assertNull(shadowOf(game.activity).getNextStartedActivity());
		// Its only item, at (400, 376), opens the final scene after one short wait.
		game.tap(400, 376).waitSeconds(0.1);
		assertTrue(game.scene() instanceof FinalScene);
	}

	@Test
	public void nextLevelTearsTheLevelDownAndLoadsTheChaptersNext() throws Exception {
		finish(1, 4, 900);
		// The completed menu's next, at (500, 376); one second lets the next level load.
		game.tap(500, 376).waitSeconds(1);
		// The old scene has been emptied of children.
		assertEquals(0, scene.getChildCount());
		GamePlayScene next = (GamePlayScene) game.scene();
		assertEquals(5, RunnerActivity.sLevelNo);
		assertEquals(5, ((Level) getField(next, "level")).getLevelNo());
		assertEquals(1, ((Level) getField(next, "level")).getChapter());
		// A new level opens with its requirement menu on the HUD, the one play dismisses with
		// (400, 376).
		assertSame(getField(next, "mRequirementMenuScene"), next.getCamera().getHUD().getChildScene());
	}

	@Test
	public void pauseMenuResumesAfterTheCountdownTogglesSoundAndLeavesForLevelSelect() throws Exception {
		play(2, 2, 0);
		Music menuMusic = getField(game.activity, "mMenuMusic");
		Music gameMusic = getField(game.activity, "mCurrentGameplayMusic");
		game.tap(765, 30); // the HUD's pause button
		assertTrue(paused());
		// Pausing swaps the music: the menu track plays and the gameplay track stops.
		assertTrue(menuMusic.isPlaying());
		assertFalse(gameMusic.isPlaying());
		float x = scene.getPlayer().getX();
		// (400, 341) resumes with a 3-second countdown: the player has not moved at 2.5 s and has
		// moved by 3.5 s.
		game.tap(400, 341); // resume
		assertTrue(((Text) getField(scene, "countDownText")).isVisible());
		game.waitSeconds(2.5);
		assertEquals(x, scene.getPlayer().getX(), 0);
		game.waitSeconds(1);
		assertFalse((Boolean) getField(scene, "pause"));
		assertTrue(scene.getPlayer().getX() > x);
		assertTrue(gameMusic.isPlaying());
		assertFalse(menuMusic.isPlaying());

		game.back();
		assertTrue(paused());
		game.tap(400, 242); // sound off
		assertTrue(game.activity.getSilentMode());
		// Silent mode stops both tracks; turning sound back on restarts the menu music, since the
		// pause menu is still open.
		assertFalse(menuMusic.isPlaying());
		assertFalse(gameMusic.isPlaying());
		game.tap(400, 242); // and on again
		assertFalse(game.activity.getSilentMode());
		assertTrue(menuMusic.isPlaying());
		// Resume and wait out the countdown.
		game.tap(400, 341).waitSeconds(3.5);
		assertFalse(paused());

		// Pausing the activity during play opens the pause menu, and resuming keeps it open with
		// the menu music.
		game.pause();
		assertTrue(paused());
		game.resume();
		assertTrue(menuMusic.isPlaying());
		game.tap(510, 352).waitSeconds(0.1); // level select
		assertTrue(game.scene() instanceof LevelSelectScene);
		// Once the level is left, the camera's HUD is no longer the scene's own mHud.
		assertNotSame(getField(scene, "mHud"), scene.getCamera().getHUD()); // the level is torn down
		assertEquals(0, scene.getChildCount());
	}

	@Test
	public void restartFromThePauseMenuAfterAFinishResetsThePlay() throws Exception {
		finish(2, 2, 900);
		game.tap(300, 376).waitSeconds(3); // restart from the completed menu; the first nuts are collected
		assertEquals("3", text("nutsText"));
		game.tap(765, 30);
		game.tap(400, 341).back(); // resume, and back during the countdown
		game.tap(291, 352); // restart from the pause menu
		assertFalse((Boolean) getField(scene, "pause"));
		assertFalse(((Text) getField(scene, "countDownText")).isVisible());
		assertFalse(scene.getCamera().getHUD().hasChildScene());
		// The restart puts the player back left of the origin and the camera's right bound below
		// 800.
		assertTrue(scene.getPlayer().getX() < 0);
		assertTrue(scene.getCamera().getXMax() < 800);
		assertEquals("0", text("nutsText"));
		assertEquals("0", text("distanceText"));
		// Only the segment after the start one is laid again.
		assertEquals(1, segments().size());
		World world = getField(scene.getPhysicsWorld(), "mWorld");
		int bodies = 0;
		// Counts the bodies that the physics-world wrapper iterates.
		for (Iterator<Body> it = scene.getPhysicsWorld().getBodies(); it.hasNext(); it.next()) {
			bodies++;
		}
		assertEquals(bodies, world.getBodyCount()); // none destroyed twice
	}

	/** Opens a level as level select does and starts it with the requirement menu's OK. */
	private void play(int pChapter, int pLevel, int pFirstSegment) throws Exception {
		game = new GameDriver().launch().waitSeconds(3);
		game.activity.setChapter(pChapter);
		game.activity.setLevel(pLevel);
		// (400, 376) is the requirement menu's OK, tapped one second after the level opens.
		game.waitSeconds(1).tap(400, 376);
		scene = (GamePlayScene) game.scene();
		// The segment after the start one is drawn at random: restart from the pause menu until it is the one wanted.
		for (int i = 0; i < 100 && pFirstSegment > 0 && segments().get(0).getID() != pFirstSegment; i++) {
			// Pause, then restart: each restart draws again. After 100 tries the loop gives up,
			// and a pFirstSegment of 0 skips it.
			game.tap(765, 30);
			game.tap(291, 352);
		}
	}

	/** Meets the targets by feeding the counters as collecting does, jumps the first segment's obstacles, reaches the flag. */
	private void finish(int pChapter, int pLevel, float... pObstacles) throws Exception {
		play(pChapter, pLevel, 1);
		Level level = getField(scene, "level");
		// Each counter is set to the level's target, so only reaching the flag is left for a win.
		scene.addToBolts(level.getBolts());
		scene.addToNuts(level.getNuts());
		scene.addToEnergy(level.getEnergy());
		scene.setDistance(level.getDistance());
		// Obstacle offsets are measured from the first segment's start x.
		float start = segments().get(0).getX();
		for (float obstacle : pObstacles) {
			// Stops 228 px before each obstacle and holds the left half for 0.3 s to jump: with
			// offset 900 and a start at 480, the jump comes at x 1152.
			runTo(start + obstacle - 228);
			game.press(200, 400, 0.3);
		}
		// Eight seconds to run on to the flag and let the completed menu come up.
		game.waitSeconds(8);
	}

	private void runTo(float pX) {
		while (scene.getPlayer().getX() < pX) {
			assertFalse(scene.getPlayer().isDead());
			// One frame at a time, so the player passes pX by at most one frame's run.
			game.waitSeconds(1 / 60.0);
		}
	}

	private boolean paused() {
		// Paused means both the scene's pause flag and the pause menu on the HUD.
		return (Boolean) getField(scene, "pause") && scene.getCamera().getHUD().getChildScene() == getField(scene, "mMenuScene");
	}

	private String text(String pName) {
		return ((Text) getField(scene, pName)).getText().toString();
	}

	private List<Bullet> bullets() {
		return getField(scene, "bulletList");
	}

	private List<Segment> segments() {
		return getField(getField(scene, "sgManager"), "segmentsOnSceneList");
	}

	private <T> T active(Class<T> pType) {
		// Returns the first live instance of the type among the scene's collidable sprites; if
		// there is none, the AssertionError fails the test.
		for (IEnemyElement e : scene.getCollidableSprites()) {
			if (pType.isInstance(e) && !e.isDead()) {
				return pType.cast(e);
			}
		}
		throw new AssertionError("no " + pType.getSimpleName());
	}
}
