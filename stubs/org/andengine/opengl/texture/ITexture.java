// Stand-in for AndEngine (GLES2 API), written for this game: no GL; a texture is its size and load bookkeeping.
package org.andengine.opengl.texture;

public interface ITexture {
	public int getWidth();
	public int getHeight();
	public void load();
	public void unload();
}
