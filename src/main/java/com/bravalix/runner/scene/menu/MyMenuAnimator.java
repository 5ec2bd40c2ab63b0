/*
 * Menu animator whose two hooks do nothing, so a MenuScene using it neither moves nor animates its
 * items when it is built or opened again.
 */
package com.bravalix.runner.scene.menu;

import java.util.ArrayList;

import org.andengine.entity.scene.menu.animator.IMenuAnimator;
import org.andengine.entity.scene.menu.item.IMenuItem;

/**
 * Menu animator of the gameplay menus. The callers place every item themselves, before or after
 * buildAnimations(), and the pause menu is closed and reopened, so it leaves the items where they are.
 */
public class MyMenuAnimator implements IMenuAnimator {

	@Override
	public void buildAnimations(final ArrayList<IMenuItem> pMenuItems, final float pCameraWidth, final float pCameraHeight) {
	}

	/**
	 * Also empty, so reopening a menu never resets its items to a start position.
	 */
	@Override
	public void prepareAnimations(final ArrayList<IMenuItem> pMenuItems, final float pCameraWidth, final float pCameraHeight) {
	}
}
