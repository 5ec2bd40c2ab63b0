// Stand-in for AndEngine (GLES2 API), written for this game: no GL, nothing is drawn.
package org.andengine.entity.text;

public enum AutoWrap {
	/**
	 * Only NONE exists here, while AndEngine also has WORDS and LETTERS.
	 */
	NONE
}
