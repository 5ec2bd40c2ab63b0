/*
 * Checks the rules a level rests on, apart from the run itself: Level's requirement test on a bare
 * object, the segment and level data as SegmentManager and DatabaseHandler read them, and how
 * GamePlayScene's HUD counters react to direct count changes. Only the last two tests launch the
 * game; open sets the level and waits 0.7 s, past the loading scene, before casting to the
 * gameplay scene.
 */
package com.bravalix.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravalix.runner.map.Segment;
import com.bravalix.runner.map.SegmentManager;
import com.bravalix.runner.map.element.Element;
import com.bravalix.runner.scene.game.GamePlayScene;
import com.bravalix.runner.scene.game.Level;
import com.bravalix.runner.util.DatabaseHandler;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.andengine.entity.text.Text;
import org.andengine.util.adt.list.SmartList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The rules a played level rests on: its targets, its data files as the game parses them, the HUD counters. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
	private GameDriver game;

	private GamePlayScene open(int pChapter, int pLevel) throws Exception {
		game = new GameDriver().launch().waitSeconds(3);
		game.activity.setChapter(pChapter);
		game.activity.setLevel(pLevel);
		game.waitSeconds(0.7);
		return (GamePlayScene) game.scene();
	}

	@Test
	public void requirementIsMetOnlyWhenEveryCounterReachesItsTarget() {
		// The first isRequirementMet argument is compared with the setBolts value and the other
		// three with the constructor's last three targets. Any one below its target fails, all at
		// or above pass, and zero targets are met by zero counts.
		Level level = new Level(1, 5, false, 5, 13, 1);
		level.setBolts(4);
		assertTrue(level.isRequirementMet(4, 5, 13, 1));
		assertTrue(level.isRequirementMet(9, 9, 99, 9));
		assertFalse(level.isRequirementMet(3, 5, 13, 1));
		assertFalse(level.isRequirementMet(4, 4, 13, 1));
		assertFalse(level.isRequirementMet(4, 5, 12, 1));
		assertFalse(level.isRequirementMet(4, 5, 13, 0));
		assertTrue(new Level(1, 1, false, 0, 0, 0).isRequirementMet(0, 0, 0, 0));
	}

	@Test
	public void segmentsLevelSegmentsAndLevelsAreReadAsTheGameLoadsThem() throws Exception {
		GamePlayScene scene = open(1, 4);
		// A fresh manager over the loaded scene parses one segment from an in-memory XML stream.
		// An element without a height keeps 0, which describe leaves out, and a BOX without a
		// width reads 0.0.
		SegmentManager manager = new SegmentManager(scene);
		Segment segment = manager.loadSegmentFromStream(new ByteArrayInputStream(("<segment id=\"7\" difficulty=\"2\" width=\"640\">"
				+ "<element type=\"BOX\" x=\"10\" y=\"328\"/><element type=\"GAP5\" x=\"96\" y=\"384\" width=\"160\" height=\"96\"/></segment>").getBytes()));
		assertEquals(7, segment.getID());
		assertEquals(2, segment.getDifficulty());
		assertEquals(640, segment.getWidth(), 0);
		ArrayList<Element> elements = ReflectionHelpers.getField(segment, "elements");
		assertEquals("BOX 10.0 328.0 0.0 GAP5 96.0 384.0 160.0 96.0", describe(elements));

		// levels 1-8 and 9-16 list 4 and 5 segments of chapterN/levelSegments.xml (17-24: GamePlayTest)
		SmartList<Segment> all = ReflectionHelpers.getField(manager, "allSegments");
		for (int level : new int[] {8, 9}) {
			// Cleared before each load so that the ids checked are only the ones this call adds.
			all.clear();
			manager.loadSegments(1, level);
			StringBuilder ids = new StringBuilder();
			for (Segment s : all) {
				ids.append(s.getID());
			}
			assertEquals(level == 8 ? "2312" : "12341", ids.toString());
		}

		DatabaseHandler db = new DatabaseHandler(scene.getContext());
		for (int chapter = 1; chapter <= 3; chapter++) {
			assertEquals(24, db.getLevelCount(chapter));
			assertFalse(db.getLevel(chapter, 1).isLocked());
			assertTrue(db.getLevel(chapter, 2).isLocked());
		}
		db.close();
	}

	private static String describe(ArrayList<Element> pElements) {
		StringBuilder text = new StringBuilder();
		for (Element e : pElements) {
			text.append(text.length() > 0 ? " " : "").append(e.mType).append(' ').append(e.mX).append(' ').append(e.mY).append(' ').append(e.mWidth);
			text.append(e.mHeight > 0 ? " " + e.mHeight : "");
		}
		return text.toString();
	}

	@Test
	public void hudCountersShowTheCountShiftTheTargetPastEachDigitAndPulseOnlyAtTheTarget() throws Exception {
		// chapter 1 level 5: 5 nuts, 4 bolts, 13 m; back closes the requirement menu (the HUD freezes under a menu)
		GamePlayScene scene = open(1, 5);
		game.back();
		scene.addToNuts(4);
		scene.addToBolts(9);
		Text nuts = ReflectionHelpers.getField(scene, "nutsText");
		Text bolts = ReflectionHelpers.getField(scene, "boltsText");
		Text requiredBolts = ReflectionHelpers.getField(scene, "requiredBoltsText");
		assertEquals("4", nuts.getText().toString());
		assertEquals("9", bolts.getText().toString());
		// With one digit the bolts target sits at x 92. Reaching 10 shifts it right by 22 to 114,
		// and 100 m puts the distance target at 624.
		assertEquals(92, requiredBolts.getX(), 0);
		scene.addToBolts(1);
		assertEquals("10", bolts.getText().toString());
		assertEquals(92 + 22, requiredBolts.getX(), 0);
		// 99 is set first, so 100 is the step from two digits to three.
		scene.setDistance(99);
		scene.setDistance(100);
		assertEquals("100", ((Text) ReflectionHelpers.getField(scene, "distanceText")).getText().toString());
		assertEquals(602 + 22, ((Text) ReflectionHelpers.getField(scene, "requiredDistanceText")).getX(), 0);
		// below the target and past it without meeting it: no pulse; exactly at it: pulse
		game.waitSeconds(0.1);
		// Bolts went from 0 to 9 to 10, past the target of 4 without ever equalling it, and 4 nuts
		// are under 5, so neither counter pulses. The fifth nut meets its target exactly and
		// scales the counter up.
		assertEquals(1, nuts.getScaleX(), 0);
		assertEquals(1, bolts.getScaleX(), 0);
		scene.addToNuts(1);
		game.waitSeconds(0.1);
		assertTrue(nuts.getScaleX() > 1);
	}
}
