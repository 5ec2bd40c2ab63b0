// Stand-in for AndEngine (GLES2 API), written for this game: tiles of a texture; getWidth()/getHeight() give one tile's size.
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
	public int getTileCount();
	public ITextureRegion getTextureRegion(int pTileIndex);
	public float getWidth(int pTileIndex);
	@Override
	public ITiledTextureRegion deepCopy();
}
