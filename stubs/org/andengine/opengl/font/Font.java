// Stand-in for AndEngine (GLES2 API), written for this game: measures with android.graphics.Paint; no glyph texture.
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font implements IFont {
	private final FontManager mFontManager;
	private final Paint mPaint = new Paint();
	private final float mLineHeight;

	Font(final FontManager pFontManager, final Typeface pTypeface, final float pSize, final boolean pAntiAlias) {
		this.mFontManager = pFontManager;
		this.mPaint.setTypeface(pTypeface);
		this.mPaint.setTextSize(pSize);
		this.mPaint.setAntiAlias(pAntiAlias);
		final Paint.FontMetrics fontMetrics = this.mPaint.getFontMetrics();
		this.mLineHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
	}

	@Override
	public float getLineHeight() {
		return this.mLineHeight;
	}

	@Override
	public float measureText(final CharSequence pSingleLine) {
		return this.mPaint.measureText(pSingleLine, 0, pSingleLine.length());
	}

	public void load() {
		// Only registers with the manager; AndEngine's Font also loads its glyph texture.
		this.mFontManager.loadFont(this);
	}

	public void unload() {
		this.mFontManager.unloadFont(this);
	}
}
