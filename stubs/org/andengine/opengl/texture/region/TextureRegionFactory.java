// Stand-in for AndEngine (GLES2 API), written for this game: regions cut from textures.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegionFactory {
	public static TextureRegion extractFromTexture(final ITexture pTexture) {
		return new TextureRegion(pTexture, 0, 0, pTexture.getWidth(), pTexture.getHeight());
	}

	public static TiledTextureRegion extractTiledFromTexture(final ITexture pTexture, final int pTileColumns, final int pTileRows) {
		return extractTiledFromTexture(pTexture, 0, 0, pTexture.getWidth(), pTexture.getHeight(), pTileColumns, pTileRows);
	}

	/** Cuts the rectangle into pTileColumns x pTileRows equal tiles, row by row. */
	public static TiledTextureRegion extractTiledFromTexture(final ITexture pTexture, final float pTextureX, final float pTextureY, final float pWidth, final float pHeight, final int pTileColumns, final int pTileRows) {
		final float tileWidth = pWidth / pTileColumns;
		final float tileHeight = pHeight / pTileRows;
		final ITextureRegion[] textureRegions = new ITextureRegion[pTileColumns * pTileRows];
		for(int row = 0; row < pTileRows; row++) {
			for(int column = 0; column < pTileColumns; column++) {
				textureRegions[row * pTileColumns + column] = new TextureRegion(pTexture, pTextureX + column * tileWidth, pTextureY + row * tileHeight, tileWidth, tileHeight);
			}
		}
		return new TiledTextureRegion(pTexture, textureRegions);
	}
}
