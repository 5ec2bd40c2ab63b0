/*
 * Drives real levels through GameDriver's launch, wait, tap and touch calls, then inspects the
 * GamePlayScene, its Player and the camera HUD, mostly by reading private fields through
 * reflection. open or choose must run first, because they set the shared scene and hero fields
 * that every helper reads, and choose refreshes them whenever a new level is entered. element,
 * laid, place and meet work together: they find pooled element sprites by type and layer, then
 * move the hero's Box2D body to just before one. That way each hazard or collectable is reached
 * within a few frames instead of after a full run.
 */
package com.bravalix.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.MotionEvent;

import com.bravalix.runner.map.Segment;
import com.bravalix.runner.map.element.Bird;
import com.bravalix.runner.map.element.Element;
import com.bravalix.runner.map.element.Enemy;
import com.bravalix.runner.map.element.Hand;
import com.bravalix.runner.map.element.IElement;
import com.bravalix.runner.map.element.Type;
import com.bravalix.runner.scene.LevelSelectScene;
import com.bravalix.runner.scene.LoadingScene;
import com.bravalix.runner.scene.game.GamePlayScene;
import com.bravalix.runner.scene.game.Player;

import java.util.ArrayList;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.util.adt.list.SmartList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** A story level played from RunnerActivity: start, controls, segments, collecting, hazards. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
	private GameDriver game;
	/**
	 * Replaced by every choose call, so after a level change the helpers read the new scene and
	 * the new player.
	 */
	private GamePlayScene scene;
	private Player hero;

	/** Launches, then picks the chapter and level as the chapter and level menus do. */
	private void open(int pChapter, int pLevel) throws Exception {
		game = new GameDriver().launch().waitSeconds(3);
		choose(pChapter, pLevel);
	}

	private void choose(int pChapter, int pLevel) {
		game.activity.setChapter(pChapter);
		game.activity.setLevel(pLevel);
		// Setting the level switches straight to the loading scene, which must still be up at 0.4
		// s and gone by 0.6 s; the cast below throws if a GamePlayScene has not replaced it by
		// then.
		assertTrue(game.scene() instanceof LoadingScene);
		game.waitSeconds(0.4);
		assertTrue(game.scene() instanceof LoadingScene);
		game.waitSeconds(0.2);
		scene = (GamePlayScene) game.scene();
		hero = scene.getPlayer();
	}

	/**
	 * The scene stacked on the HUD is whichever menu covers play: the tutorial, the requirement
	 * menu, or the game-over or pause menu.
	 */
	private Scene hudMenu() {
		return game.activity.mCamera.getHUD().getChildScene();
	}

	/** Taps the centre of the item with this id on the menu over the HUD. */
	private void tapItem(int pId) {
		MenuScene menu = (MenuScene) hudMenu();
		for (int i = 0; i < menu.getMenuItemCount(); i++) {
			IMenuItem item = menu.getMenuItem(i);
			if (item.getID() == pId) {
				// Item coordinates are passed straight to tap as screen coordinates, so the menu
				// must not be offset or scaled.
				game.tap(item.getX() + item.getWidth() / 2, item.getY() + item.getHeight() / 2);
				return;
			}
		}
		fail("no menu item " + pId);
	}

	private String text(String pField) {
		Text text = ReflectionHelpers.getField(scene, pField);
		// Returns null when the scene never created that Text, which is how a level with no target
		// for that counter shows up.
		return text == null ? null : text.getText().toString();
	}

	private IEntity hud(String pField) {
		return ReflectionHelpers.getField(scene, pField);
	}

	/** The HUD's jump (0) or duck (1) button. */
	private TiledSprite button(int pIndex) {
		IEntity hud = game.activity.mCamera.getHUD();
		for (int i = 0, n = 0; i < hud.getChildCount(); i++) {
			IEntity child = hud.getChildByIndex(i);
			// Only children whose class is exactly TiledSprite count, in HUD child order, and n
			// advances only on such a match, so subclasses are skipped; null when fewer exist than
			// pIndex + 1.
			if (child.getClass() == TiledSprite.class && n++ == pIndex) {
				return (TiledSprite) child;
			}
		}
		return null;
	}

	/** The active pooled element of this type on its type's layer nearest at or after scene x pX, or null. */
	private RectangularShape element(Type pType, float pX) {
		RectangularShape found = null;
		// Each type's sprites live on a fixed child layer of the scene: ground on 0, gaps on 1,
		// saws on 2, box-like obstacles on 3, collectables on 5, and every other type (enemies,
		// hands, birds, hanged) on 4; a type put on another layer would never be found.
		IEntity layer = scene.getChildByIndex(switch (pType) {
			case GROUND, GROUND_PORTION, GROUND_PORTION_END -> 0;
			case GAP3, GAP5, GAP10 -> 1;
			case SAW, SAW_BOT, SAW_LEFT, SAW_RIGHT -> 2;
			case BOX, GLASS, WHEEL, BARREL -> 3;
			case NUT, BOLT, ENERGY -> 5;
			default -> 4;
		});
		for (int i = 0; i < layer.getChildCount(); i++) {
			IEntity child = layer.getChildByIndex(i);
			// Pooled sprites stay attached while parked, so isActive filters those out. Among
			// matches the smallest x at or after pX wins: with active nuts at 280, 400 and 350 and
			// pX 300, the one at 350 is returned.
			if (child instanceof IElement && ((IElement) child).isActive() && ((IElement) child).getType() == pType
					&& child.getX() >= pX && (found == null || child.getX() < found.getX())) {
				found = (RectangularShape) child;
			}
		}
		return found;
	}

	private SmartList<Segment> laid() {
		// The segments currently laid on the scene, oldest first; getLast is the one most recently
		// laid.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(scene, "sgManager"), "segmentsOnSceneList");
	}

	/** Puts the hero's body at scene x pX, pRise metres above the running height, at running speed. */
	private void place(float pX, float pRise) {
		// Scene pixels become metres by dividing by 32, and 10.62 m is the body's y while running.
		// Body y shrinks upward here, so subtracting pRise lifts the hero: place(640, 3) puts him
		// at (20, 7.62). Resetting the velocity keeps him running at full speed whatever he had
		// before.
		hero.getBody().setTransform(pX / 32, 10.62f - pRise, 0);
		hero.getBody().setLinearVelocity(Player.MAX_VELOCITY, 0);
	}

	/** Moves the hero along the laid segments until one holds the element, then puts him pGap px before it. */
	private RectangularShape meet(Type pType, float pGap, float pRise) {
		RectangularShape element;
		// Only an element 300 px or more ahead of the hero is accepted, so one he is on or has
		// passed is ignored. Until such an element is laid, he is moved 100 px past the start of
		// the newest segment, which makes the next segment get laid, and one frame is run; 300
		// tries without one fails the test.
		for (int i = 0; (element = element(pType, hero.getX() + 300)) == null; i++) {
			assertTrue(pType + " never laid", i < 300);
			place(laid().getLast().getX() + 100, 0);
			game.waitSeconds(1 / 60.0);
		}
		// The sprite is returned so that callers can watch how that element reacts once the hero
		// reaches it.
		place(element.getX() - pGap, pRise);
		return element;
	}

	private float bodyY() {
		return hero.getBody().getPosition().y;
	}

	/** Holds the left half for pHold seconds, then (pDuck) holds the right half until landing; returns the rise in metres. */
	private float jump(double pHold, boolean pDuck) {
		// Body y shrinks as the hero rises, so the smallest y seen is the top of the jump and the
		// result is positive: a start of 10.62 and a top of 8.12 give a rise of 2.5.
		float start = bodyY(), top = start;
		// The hold is run one 60th of a second at a time so that the highest point is sampled on
		// every frame.
		game.touch(MotionEvent.ACTION_DOWN, 200, 420);
		for (int i = 0; i < pHold * 60; i++) {
			game.waitSeconds(1 / 60.0);
			top = Math.min(top, bodyY());
		}
		assertEquals(1, button(0).getCurrentTileIndex());
		// a hold past the rise the code allows no longer lifts
		assertEquals(pHold < 0.3, (boolean) ReflectionHelpers.getField(hero, "canJump"));
		assertTrue(hud("activeCircleJump").getScaleX() > 0.3f);
		game.touch(MotionEvent.ACTION_UP, 200, 420);
		assertEquals(0, button(0).getCurrentTileIndex());
		if (pDuck) {
			// Pressing duck while in the air is what makes the pushed-down jump in the hero test
			// rise less than a plain tap.
			game.touch(MotionEvent.ACTION_DOWN, 600, 420);
		}
		// Waits until the body is back within 0.05 m of its starting height, for at most 90 frames
		// (1.5 s); the extra 0.1 s afterwards lets the landing settle so the next jump starts from
		// the ground.
		for (int i = 0; i < 90 && bodyY() < start - 0.05f; i++) {
			game.waitSeconds(1 / 60.0);
			top = Math.min(top, bodyY());
		}
		if (pDuck) {
			game.touch(MotionEvent.ACTION_UP, 600, 420);
		}
		game.waitSeconds(0.1);
		return start - top;
	}

	@Test
	public void levelLoadsBehindTheTutorialAndItsRequirementMenuStartsPlay() throws Exception {
		open(1, 2);
		assertEquals("/4", text("requiredNutsText"));
		assertEquals("/3", text("requiredBoltsText"));
		assertEquals("/10m", text("requiredDistanceText"));
		// This level has no energy target, so that Text is never made.
		assertNull(text("requiredEnergyText"));

		Scene tutorial = hudMenu();
		// The tutorial's child 1 holds the OK button as its first child. Tapping its scene centre
		// dismisses the tutorial, and a different menu, the requirement menu, takes its place.
		float[] ok = tutorial.getChildByIndex(1).getChildByIndex(0).getSceneCenterCoordinates();
		game.tap(ok[0], ok[1]);
		assertTrue(hudMenu() != tutorial);
		// While a menu covers the HUD the hero must not move.
		float x = hero.getX();
		game.waitSeconds(0.5);
		assertEquals(x, hero.getX(), 0.01f);

		// Item 7 of the requirement menu starts play: the menu closes, no countdown is shown, and
		// the hero covers more than 200 px in the next second.
		tapItem(7);
		assertFalse(game.activity.mCamera.getHUD().hasChildScene());
		assertFalse(hud("countDownText").isVisible());
		game.waitSeconds(1);
		assertTrue(hero.getX() > x + 200);
	}

	@Test
	public void heroRunsJumpsHigherForLongerHoldsDucksAndLeavesTheUpperBandToFire() throws Exception {
		// No tutorial is dismissed here; item 7 is on the first menu this level shows.
		open(2, 2);
		tapItem(7);
		// After 0.8 s of warm-up he must cover more than 60 px in 0.2 s while in the RUN state.
		game.waitSeconds(0.8);
		float x = hero.getX();
		game.waitSeconds(0.2);
		assertTrue(hero.getX() > x + 60);
		assertEquals(Player.PlayerState.RUN, hero.getState());

		// A lower-right touch ducks: the state becomes DUCK, the body shrinks, and the duck button
		// shows its pressed tile and circle. Releasing it restores the full body within 0.15 s.
		game.touch(MotionEvent.ACTION_DOWN, 600, 420);
		game.waitSeconds(0.25);
		assertEquals(Player.PlayerState.DUCK, hero.getState());
		assertTrue((Boolean) ReflectionHelpers.getField(hero, "isSmallBody"));
		assertEquals(1, button(1).getCurrentTileIndex());
		assertTrue(hud("activeCircleDuck").getScaleX() > 0.3f);
		game.touch(MotionEvent.ACTION_UP, 600, 420);
		game.waitSeconds(0.15);
		assertFalse((Boolean) ReflectionHelpers.getField(hero, "isSmallBody"));
		assertEquals(0, button(1).getCurrentTileIndex());

		// Three jumps are made from the ground: a 0.05 s tap, the same tap followed by a duck in
		// the air, and a 0.5 s hold. Ducking must cut the rise by more than 0.5 m, and holding
		// must add more than 1 m.
		float tap = jump(0.05, false);
		float pushedDown = jump(0.05, true);
		float hold = jump(0.5, false);
		assertTrue(tap + " " + pushedDown, pushedDown < tap - 0.5f);
		assertTrue(tap + " " + hold, hold > tap + 1);
		assertFalse(hero.isDead());

		// A touch in the upper band (y 150) is not the jump control even on the left half; it
		// shows the shoot circle instead.
		game.touch(MotionEvent.ACTION_DOWN, 200, 150);
		game.waitSeconds(0.1);
		assertFalse(hero.isJumpButtonPressed());
		assertTrue(hud("shootCircle").isVisible());
		game.touch(MotionEvent.ACTION_UP, 200, 150);
	}

	@Test
	public void levelSegmentsAreLaidEndToEndFromThePoolsAndDroppedFarBehind() throws Exception {
		open(1, 17);
		tapItem(7);
		ArrayList<Integer> ids = new ArrayList<>();
		for (Segment segment : (SmartList<Segment>) ReflectionHelpers.getField(ReflectionHelpers.getField(scene, "sgManager"), "allSegments")) {
			ids.add(segment.getID());
		}
		// Level 17's segment list in load order; ids may repeat in it.
		assertEquals("[2, 3, 4, 5, 1, 2]", ids.toString());
		// the start segment (x -320, 2048 wide) and the first of the level's segments after it
		RectangularShape startGround = element(Type.GROUND, -320);
		assertEquals(-320, startGround.getX(), 0);
		float first = laid().getFirst().getX(), firstEnd = laid().getFirst().getMaxX();
		// The start segment ends at -320 + 2048 = 1728, which is where the first level segment
		// must begin.
		assertEquals(1728, first, 0);
		assertPlaced(laid().getFirst(), first);

		// Runs one frame at a time, up to 400 frames, until the running hero causes a second
		// segment to be laid; it must begin exactly at the first segment's right edge.
		for (int i = 0; laid().size() < 2; i++) {
			assertTrue(i < 400);
			game.waitSeconds(1 / 60.0);
		}
		Segment second = laid().getLast();
		assertEquals(firstEnd, second.getX(), 0);
		assertPlaced(second, firstEnd);
		// the start segment's first ground went back to the pool behind the hero and came out for the second segment
		assertEquals(firstEnd, startGround.getX(), 0);

		// the hero's body put past the second segment's start: a third is laid, the first and its elements dropped
		float secondEnd = second.getMaxX();
		place(second.getX() + 600, 0);
		game.waitSeconds(2 / 60.0);
		// Within two frames the newest segment starts at the second segment's right edge. No laid
		// segment, and no active element on layers 0 to 5, may end more than 300 px behind the
		// hero.
		assertEquals(secondEnd, laid().getLast().getX(), 0);
		for (Segment segment : laid()) {
			assertTrue(segment.getMaxX() >= hero.getX() - 300);
		}
		for (int l = 0; l < 6; l++) {
			for (int i = 0; i < scene.getChildByIndex(l).getChildCount(); i++) {
				IEntity child = scene.getChildByIndex(l).getChildByIndex(i);
				assertFalse(child instanceof IElement && ((IElement) child).isActive() && ((RectangularShape) child).getMaxX() < hero.getX() - 300);
			}
		}
	}

	/** Every element of the segment has an active pooled sprite of its type at its place on its layer. */
	private void assertPlaced(Segment pSegment, float pX) {
		for (Element e : (ArrayList<Element>) ReflectionHelpers.getField(pSegment, "elements")) {
			// Each element is searched for from 2 px before its expected x and must lie less than
			// 2 px past it. For a segment at 1728 with an element at mX 10, a sprite of that type
			// must have x from 1736 up to, but not including, 1740.
			RectangularShape element = element(e.mType, pX + e.mX - 2);
			assertTrue(e.mType + " at " + e.mX, element != null && element.getX() < pX + e.mX + 2);
		}
	}

	@Test
	public void touchingCollectablesHidesThemAndRaisesTheHudCounters() throws Exception {
		open(1, 5);
		tapItem(7);
		// The test takes a new stream id after the pickup as proof that the coin sound was played.
		Sound coin = ReflectionHelpers.getField(game.activity, "mCoinASound");
		int stream = coin.getStreamID();
		// The first nut sits at x 780; the hero runs into it on his own, and it must vanish within
		// 300 frames.
		RectangularShape nut = element(Type.NUT, 0);
		assertEquals(780, nut.getX(), 0);
		for (int i = 0; nut.isVisible(); i++) {
			assertTrue(i < 300);
			game.waitSeconds(1 / 60.0);
		}
		assertEquals("1", text("nutsText"));
		assertTrue(coin.getStreamID() != stream);
		// Collecting leaves a visible, running AnimatedSprite on layer 0 at the nut's x; the class
		// check is exact, so subclasses of AnimatedSprite do not count.
		boolean animated = false;
		for (int i = 0; i < scene.getChildByIndex(0).getChildCount(); i++) {
			IEntity child = scene.getChildByIndex(0).getChildByIndex(i);
			animated |= child.getClass() == AnimatedSprite.class && child.isVisible() && child.getX() == 780
					&& ((AnimatedSprite) child).isAnimationRunning();
		}
		assertTrue(animated);

		// past the start segment's other nuts, its two bolts and its energy, the level's one energy
		while (text("energyText").equals("0")) {
			// The hero must not pass x 1500 before the energy is taken.
			assertTrue(hero.getX() < 1500);
			game.waitSeconds(1 / 60.0);
		}
		assertEquals("3", text("nutsText"));
		assertEquals("2", text("boltsText"));
		// After 0.2 s only the energy counter pulses: energy has reached its target, while 3 nuts
		// are still short of this level's 5.
		game.waitSeconds(0.2);
		assertTrue(hud("energyText").getScaleX() > 1.1f);
		assertEquals(1, hud("nutsText").getScaleX(), 0);
		// The distance shown is the body's x in metres divided by 4 and truncated, so 45.5 m shows
		// 11.
		assertEquals(String.valueOf((int) (hero.getBody().getPosition().x / 4)), text("distanceText"));
	}

	@Test
	public void hazardsKillByTheContactListenersDeathTypeAndOpenTheGameOverMenu() throws Exception {
		// sounds and tiles are indexed by DyingType ordinal, so both must follow that enum's
		// declaration order; several death types share a sound.
		String[] sounds = {"mImpactSound", "mImpactSound", "mZombieBiteSound", "mSlapSound", "mLostGameSound", "mCutSound", "mCutSound"};
		int[] tiles = {11, 10, 12, 7, 8, 12, 12};
		// Each row is {chapter, element type, expected death}. Rows are played in order on level
		// 17 of their chapter, and a chapter change between rows goes through level select.
		Object[][] hazards = {{1, Type.BOX, Player.DyingType.BODY}, {1, Type.GLASS, Player.DyingType.GLASS},
				{1, Type.SAW, Player.DyingType.GLASS}, {1, Type.GAP10, Player.DyingType.PIT}, {1, Type.ENEMY, Player.DyingType.ZOMBIE},
				{1, Type.SMALL_ENEMY, Player.DyingType.ZOMBIE}, {1, Type.HAND, Player.DyingType.HAND},
				{2, Type.HANGED, Player.DyingType.ZOMBIE}, {2, Type.BIRD_BEFORE, Player.DyingType.HEAD},
				{3, Type.BARREL, Player.DyingType.BODY}, {3, Type.WHEEL, Player.DyingType.BODY}};
		open(1, 17);
		tapItem(7);
		for (int h = 0; h < hazards.length; h++) {
			Object[] hazard = hazards[h];
			// The wheel is first met from 3 m up and 118 px before it. Landing on it plays the
			// spring sound and throws him upward (y velocity below -10) without killing him; only
			// after that is it run into at ground height like the other hazards.
			if (hazard[1] == Type.WHEEL) {
				Sound spring = ReflectionHelpers.getField(game.activity, "mSpringSound");
				int stream = spring.getStreamID();
				meet(Type.WHEEL, 118, 3); // lands on it from above
				game.waitSeconds(0.4);
				assertTrue(spring.getStreamID() != stream);
				assertTrue(!hero.isDead() && hero.getBody().getLinearVelocity().y < -10);
			}
			Player.DyingType death = (Player.DyingType) hazard[2];
			Sound sound = ReflectionHelpers.getField(game.activity, sounds[death.ordinal()]);
			int stream = sound.getStreamID();
			// Every hazard is met 150 px ahead at running height and the hero is left to run into
			// it; up to 240 frames (4 s) are allowed for the game-over menu to appear.
			RectangularShape element = meet((Type) hazard[1], 150, 0);
			float x = element.getX();
			for (int i = 0; !hudMenuShown(); i++) {
				assertTrue(hazard[1] + " did not kill", i < 240);
				game.waitSeconds(1 / 60.0);
			}
			assertTrue(hero.isDead());
			assertEquals(hazard[1].toString(), death, ReflectionHelpers.getField(hero, "mDyingType"));
			assertTrue(sound.getStreamID() != stream);
			// The hero's frame must equal the death's base tile; only a hand death may be 1 or 2
			// tiles past it.
			int tile = hero.getCurrentTileIndex() - tiles[death.ordinal()];
			assertTrue(tile == 0 || death == Player.DyingType.HAND && tile > 0 && tile <= 2);
			// each acted as its class says: the barrel rolled at him, zombies turned, the hand slapped, the anvil fell
			assertTrue(hazard[1] != Type.BARREL || element.getX() < x - 20);
			assertTrue(!(element instanceof Enemy) || ((Enemy) element).getCurrentTileIndex() == 1);
			assertTrue(!(element instanceof Hand) || ((Hand) element).getCurrentTileIndex() > 0);
			assertTrue(!(element instanceof Bird) || ((Bird) element).getAnvilSprite().getY() > element.getY() + 100);
			// The dead hero ends at y 480 or further down.
			assertTrue(hero.getY() >= 480);
			// The game-over menu has exactly two items, with ids 0 and 5.
			MenuScene menu = (MenuScene) hudMenu();
			assertEquals(2, menu.getMenuItemCount());
			assertEquals(0, menu.getMenuItem(0).getID());
			assertEquals(5, menu.getMenuItem(1).getID());
			// The next row's chapter decides the exit. Item 0 replays the same level with a live
			// hero; item 5 goes back to level select, where choose opens the next chapter's level
			// 17. Math.min keeps the index in range, so after the last row it reads that row's own
			// chapter and simply replays.
			int chapter = (Integer) hazards[Math.min(h + 1, hazards.length - 1)][0];
			if (chapter == RunnerActivity.sChapter) {
				tapItem(0);
				assertFalse(hero.isDead());
			} else {
				tapItem(5);
				assertTrue(game.scene() instanceof LevelSelectScene);
				choose(chapter, 17);
				tapItem(7);
			}
		}
	}

	private boolean hudMenuShown() {
		return game.activity.mCamera.getHUD().hasChildScene();
	}
}
