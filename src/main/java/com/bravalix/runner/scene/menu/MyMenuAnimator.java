package com.bravalix.runner.scene.menu;

import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.animator.IMenuAnimator;

/**
 * Menu animator of the gameplay menus. The callers place every item themselves, before or after
 * buildAnimations(), and the pause menu is closed and reopened, so it leaves the items where they are.
 */
public class MyMenuAnimator implements IMenuAnimator {

	@Override
	public void buildAnimations(final MenuScene pMenuScene) {
	}

	@Override
	public void prepareAnimations(final MenuScene pMenuScene) {
	}
}
