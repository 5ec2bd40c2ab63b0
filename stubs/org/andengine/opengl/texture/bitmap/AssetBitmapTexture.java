// Stand-in for AndEngine (GLES2 API), written for this game: reads the PNG's size from its IHDR header; no pixels, no GL.
package org.andengine.opengl.texture.bitmap;

import java.io.DataInputStream;
import java.io.IOException;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

import android.content.res.AssetManager;

public class AssetBitmapTexture implements ITexture {
	private final TextureManager mTextureManager;
	private final int mWidth;
	private final int mHeight;

	public AssetBitmapTexture(final TextureManager pTextureManager, final AssetManager pAssetManager, final String pAssetPath, final TextureOptions pTextureOptions) throws IOException {
		this.mTextureManager = pTextureManager;
		// Only PNG sizes come out right here; AndEngine decodes the bounds with BitmapFactory, so
		// any image format Android reads works.
		try(DataInputStream in = new DataInputStream(pAssetManager.open(pAssetPath))) {
			/* 8 bytes signature, then the IHDR chunk: 4 bytes length, 4 bytes type, width, height. */
			in.readFully(new byte[16]);
			this.mWidth = in.readInt();
			this.mHeight = in.readInt();
		}
	}

	@Override
	public int getWidth() {
		return this.mWidth;
	}

	@Override
	public int getHeight() {
		return this.mHeight;
	}

	@Override
	public void load() {
		this.mTextureManager.loadTexture(this);
	}

	@Override
	public void unload() {
		this.mTextureManager.unloadTexture(this);
	}
}
