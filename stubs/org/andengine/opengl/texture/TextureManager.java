// Stand-in for AndEngine (GLES2 API), written for this game: bookkeeping of loaded textures and of textures by name; no GL.
package org.andengine.opengl.texture;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TextureManager {
	private final Set<ITexture> mTexturesLoaded = new HashSet<ITexture>();
	private final Map<String, ITexture> mTexturesMapped = new HashMap<String, ITexture>();

	/**
	 * AndEngine's loadTexture returns whether the texture was newly managed; this one returns
	 * nothing.
	 */
	public void loadTexture(final ITexture pTexture) {
		this.mTexturesLoaded.add(pTexture);
	}

	public void unloadTexture(final ITexture pTexture) {
		this.mTexturesLoaded.remove(pTexture);
	}

	public void addMappedTexture(final String pID, final ITexture pTexture) {
		this.mTexturesMapped.put(pID, pTexture);
	}

	public ITexture getMappedTexture(final String pID) {
		return this.mTexturesMapped.get(pID);
	}
}
