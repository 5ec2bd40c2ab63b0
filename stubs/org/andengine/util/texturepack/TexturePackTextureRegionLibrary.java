// Stand-in for AndEngine (GLES2 API), written for this game: the regions of a texture pack by id.
package org.andengine.util.texturepack;

import java.util.HashMap;
import java.util.Map;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;

public class TexturePackTextureRegionLibrary {
	/**
	 * Regions by id only; AndEngine's library also maps them by source name.
	 */
	private final Map<Integer, ITextureRegion> mTextureRegions = new HashMap<Integer, ITextureRegion>();

	void put(final int pID, final ITextureRegion pTextureRegion) {
		this.mTextureRegions.put(pID, pTextureRegion);
	}

	public ITextureRegion get(final int pID) {
		return this.mTextureRegions.get(pID);
	}

	/** Region pID cut into pTileColumns x pTileRows equal tiles, row by row. */
	public ITiledTextureRegion get(final int pID, final int pTileColumns, final int pTileRows) {
		final ITextureRegion textureRegion = this.mTextureRegions.get(pID);
		return TextureRegionFactory.extractTiledFromTexture(textureRegion.getTexture(), textureRegion.getTextureX(), textureRegion.getTextureY(), textureRegion.getWidth(), textureRegion.getHeight(), pTileColumns, pTileRows);
	}
}
