// Stand-in for AndEngine (GLES2 API), written for this game.
package org.andengine.engine.options;

public enum ScreenOrientation {
	/**
	 * Only one value; AndEngine also has sensor and portrait orientations.
	 */
	LANDSCAPE_FIXED
}
