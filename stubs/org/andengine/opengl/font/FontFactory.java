// Stand-in for AndEngine (GLES2 API), written for this game: makes Paint-measured fonts; no glyph texture.
package org.andengine.opengl.font;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

import android.graphics.Typeface;

public class FontFactory {
	/** Fonts are only made from typefaces here, so the asset base path is not used. */
	public static void setAssetBasePath(final String pAssetBasePath) {
	}

	public static Font create(final FontManager pFontManager, final TextureManager pTextureManager, final int pTextureWidth, final int pTextureHeight, final TextureOptions pTextureOptions, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColorARGBPackedInt) {
		// Texture arguments and colour go unused; AndEngine builds a glyph atlas from them.
		return new Font(pFontManager, pTypeface, pSize, pAntiAlias);
	}
}
