// Stand-in for AndEngine (GLES2 API), written for this game: bookkeeping of loaded fonts.
package org.andengine.opengl.font;

import java.util.HashSet;
import java.util.Set;

public class FontManager {
	private final Set<IFont> mFontsLoaded = new HashSet<IFont>();

	void loadFont(final IFont pFont) {
		this.mFontsLoaded.add(pFont);
	}

	void unloadFont(final IFont pFont) {
		this.mFontsLoaded.remove(pFont);
	}
}
