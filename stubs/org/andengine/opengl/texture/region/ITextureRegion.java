// Stand-in for AndEngine (GLES2 API), written for this game: a rectangle of a texture, in texture pixels.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public interface ITextureRegion {
	public float getTextureX();
	public float getTextureY();
	public float getWidth();
	public float getHeight();
	public void setTextureWidth(float pTextureWidth);
	public void set(float pTextureX, float pTextureY, float pTextureWidth, float pTextureHeight);
	public ITexture getTexture();
	public ITextureRegion deepCopy();
}
