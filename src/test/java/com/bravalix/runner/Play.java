/*
 * Works as a command line under Robolectric rather than as a check. GameDriver.launch starts the
 * game, and each action calls one GameDriver method in the given order. describe() is printed
 * after launch and after every action, so the output reads as a transcript.
 */
package com.bravalix.runner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: launches the game and plays the actions of -Dplay="wait 3; tap 400 240; back; ...",
 * printing the game's log and, after each action, the scene shown and any menu over it.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() throws Exception {
		GameDriver game = new GameDriver().launch();
		System.out.println("== launch: " + game.describe());
		for (String action : System.getProperty("play", "wait 3").split(";")) {
			// Split on runs of blanks. An empty action between two semicolons becomes [""], hits
			// the default branch and stops the run. A trailing semicolon gives no action, because
			// String.split drops trailing empty strings.
			String[] words = action.trim().split("\\s+");
			switch (words[0]) {
			case "tap":
				// A tap with fewer than two numbers throws ArrayIndexOutOfBoundsException, and any
				// further words are ignored.
				game.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
				break;
			case "back":
				game.back();
				break;
			case "wait":
				game.waitSeconds(Double.parseDouble(words[1]));
				break;
			default:
				throw new IllegalArgumentException("unknown action: " + action);
			}
			System.out.println("== " + action.trim() + ": " + game.describe());
		}
	}
}
