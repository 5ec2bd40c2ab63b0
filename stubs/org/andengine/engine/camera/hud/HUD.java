// Stand-in for AndEngine (GLES2 API), written for this game: a scene in camera coordinates, updated and touched through the camera.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

public class HUD extends Scene {
	/**
	 * AndEngine's HUD also turns its background off here.
	 */
	public HUD() {
		super();
	}
}
