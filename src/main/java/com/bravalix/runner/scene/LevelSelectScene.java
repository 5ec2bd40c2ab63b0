/*
 * Level-choice menu built on the scrollable menu; a chosen item index is handed to the activity as
 * the level.
 */
package com.bravalix.runner.scene;

import com.bravalix.runner.RunnerActivity;
import com.bravalix.runner.scene.menu.ScrollableMenuScene;

public class LevelSelectScene extends ScrollableMenuScene {

	public LevelSelectScene(RunnerActivity context, int pLevelCount) {
		super(context, pLevelCount);
	}

	// ===========================================================
	// Methods & Listeners
	// ===========================================================

	@Override
	protected void executeMenuChoice(int menuItem) {
		// An index of -1 is ignored.
		if (menuItem != -1) {
			context.setLevel(menuItem);
		}
	}
	
}
