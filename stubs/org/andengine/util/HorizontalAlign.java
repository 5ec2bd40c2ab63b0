// Stand-in for AndEngine (GLES2 API), written for this game: text alignment.
package org.andengine.util;

public enum HorizontalAlign {
	LEFT,
	CENTER,
	RIGHT
}
