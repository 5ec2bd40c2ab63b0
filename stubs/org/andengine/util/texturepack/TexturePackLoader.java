// Stand-in for AndEngine (GLES2 API), written for this game: parses the texture pack XML (SAX).
package org.andengine.util.texturepack;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.bitmap.AssetBitmapTexture;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.texturepack.exception.TexturePackParseException;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import android.content.res.AssetManager;

public class TexturePackLoader {
	private final AssetManager mAssetManager;
	private final TextureManager mTextureManager;

	public TexturePackLoader(final AssetManager pAssetManager, final TextureManager pTextureManager) {
		this.mAssetManager = pAssetManager;
		this.mTextureManager = pTextureManager;
	}

	/** The texture's file is taken relative to pAssetBasePath; textures are shared by path through the TextureManager. */
	public TexturePack loadFromAsset(final String pAssetPath, final String pAssetBasePath) throws TexturePackParseException {
		final TexturePackTextureRegionLibrary library = new TexturePackTextureRegionLibrary();
		final ITexture[] texture = new ITexture[1];
		try(InputStream in = this.mAssetManager.open(pAssetPath)) {
			/* Not namespace aware, so element and attribute names are read from qName. */
			SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
				@Override
				public void startElement(final String pURI, final String pLocalName, final String pQualifiedName, final Attributes pAttributes) throws SAXException {
					if(pQualifiedName.equals("texture")) {
						// Only file and premultiplyalpha are read, and filtering is always
						// bilinear; AndEngine's loader also reads min and mag filters and wrapping
						// from this element.
						texture[0] = TexturePackLoader.this.getTexture(pAssetBasePath + pAttributes.getValue("file"), Boolean.parseBoolean(pAttributes.getValue("premultiplyalpha")));
					} else if(pQualifiedName.equals("textureregion")) {
						// Plain TextureRegions that ignore the rotated and trimmed attributes,
						// unlike AndEngine, whose TexturePackTextureRegion keeps them.
						library.put(Integer.parseInt(pAttributes.getValue("id")), new TextureRegion(texture[0], Float.parseFloat(pAttributes.getValue("x")), Float.parseFloat(pAttributes.getValue("y")), Float.parseFloat(pAttributes.getValue("width")), Float.parseFloat(pAttributes.getValue("height"))));
					}
				}
			});
		} catch (final IOException | SAXException | ParserConfigurationException | RuntimeException e) {
			throw new TexturePackParseException("Could not parse texture pack: " + pAssetPath, e);
		}
		return new TexturePack(texture[0], library);
	}

	private ITexture getTexture(final String pAssetPath, final boolean pPreMultiplyAlpha) throws SAXException {
		ITexture texture = this.mTextureManager.getMappedTexture(pAssetPath);
		if(texture == null) {
			try {
				texture = new AssetBitmapTexture(this.mTextureManager, this.mAssetManager, pAssetPath, pPreMultiplyAlpha ? TextureOptions.BILINEAR_PREMULTIPLYALPHA : TextureOptions.BILINEAR);
			} catch (final IOException e) {
				throw new SAXException(e);
			}
			this.mTextureManager.addMappedTexture(pAssetPath, texture);
		}
		return texture;
	}
}
