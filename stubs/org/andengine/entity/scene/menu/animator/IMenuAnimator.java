// Stand-in for AndEngine (GLES2 API), written for this game.
package org.andengine.entity.scene.menu.animator;

import java.util.ArrayList;

import org.andengine.entity.scene.menu.item.IMenuItem;

public interface IMenuAnimator {
	/** Called by MenuScene.buildAnimations() with its items and the camera's size. */
	public void buildAnimations(ArrayList<IMenuItem> pMenuItems, float pCameraWidth, float pCameraHeight);

	/** Called by MenuScene.reset(), so each time the menu is closed with back()/closeMenuScene(). */
	public void prepareAnimations(ArrayList<IMenuItem> pMenuItems, float pCameraWidth, float pCameraHeight);
}
