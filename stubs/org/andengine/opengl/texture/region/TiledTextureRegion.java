// Stand-in for AndEngine (GLES2 API), written for this game: a list of tiles; the single-region getters and setters act on the first tile.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TiledTextureRegion implements ITiledTextureRegion {
	private final ITexture mTexture;
	private final ITextureRegion[] mTextureRegions;

	public TiledTextureRegion(final ITexture pTexture, final ITextureRegion... pTextureRegions) {
		this.mTexture = pTexture;
		this.mTextureRegions = pTextureRegions;
	}

	@Override
	public int getTileCount() {
		return this.mTextureRegions.length;
	}

	@Override
	public ITextureRegion getTextureRegion(final int pTileIndex) {
		return this.mTextureRegions[pTileIndex];
	}

	@Override
	public float getWidth(final int pTileIndex) {
		return this.mTextureRegions[pTileIndex].getWidth();
	}

	@Override
	public float getTextureX() {
		// Tile 0 here, and again in the other single-region getters and setters; AndEngine's
		// TiledTextureRegion uses its current tile index, which this stub does not have.
		return this.mTextureRegions[0].getTextureX();
	}

	@Override
	public float getTextureY() {
		return this.mTextureRegions[0].getTextureY();
	}

	@Override
	public float getWidth() {
		return this.mTextureRegions[0].getWidth();
	}

	@Override
	public float getHeight() {
		return this.mTextureRegions[0].getHeight();
	}

	@Override
	public void setTextureWidth(final float pTextureWidth) {
		this.mTextureRegions[0].setTextureWidth(pTextureWidth);
	}

	@Override
	public void set(final float pTextureX, final float pTextureY, final float pTextureWidth, final float pTextureHeight) {
		this.mTextureRegions[0].set(pTextureX, pTextureY, pTextureWidth, pTextureHeight);
	}

	@Override
	public ITexture getTexture() {
		return this.mTexture;
	}

	@Override
	public TiledTextureRegion deepCopy() {
		final ITextureRegion[] textureRegions = new ITextureRegion[this.mTextureRegions.length];
		for(int i = 0; i < textureRegions.length; i++) {
			textureRegions[i] = this.mTextureRegions[i].deepCopy();
		}
		return new TiledTextureRegion(this.mTexture, textureRegions);
	}
}
