// Stand-in for AndEngine (GLES2 API), written for this game: fonts only measure text; nothing is drawn.
package org.andengine.opengl.font;

public interface IFont {
	public float getLineHeight();
	public float measureText(CharSequence pSingleLine);
}
