// Stand-in for AndEngine (GLES2 API), written for this game.
package org.andengine.entity.scene.menu.animator;

import org.andengine.entity.scene.menu.MenuScene;

public interface IMenuAnimator {
	/** Called by MenuScene.buildAnimations(). */
	public void buildAnimations(MenuScene pMenuScene);

	/** Called by MenuScene.reset(), so each time the menu is closed with back()/closeMenuScene(). */
	public void prepareAnimations(MenuScene pMenuScene);
}
