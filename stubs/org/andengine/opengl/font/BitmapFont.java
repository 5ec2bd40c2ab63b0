// Stand-in for AndEngine (GLES2 API), written for this game: parses the AngelCode text .fnt; pages are only opened for their size.
package org.andengine.opengl.font;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.bitmap.AssetBitmapTexture;

import android.content.res.AssetManager;

public class BitmapFont implements IFont {
	private final List<ITexture> mPages = new ArrayList<ITexture>();
	private final Map<Integer, Integer> mXAdvances = new HashMap<Integer, Integer>();
	private final Map<Long, Integer> mKernings = new HashMap<Long, Integer>();
	private float mLineHeight;

	/** Throws UncheckedIOException when the .fnt or one of its pages (relative to the .fnt's folder) is missing. */
	public BitmapFont(final TextureManager pTextureManager, final AssetManager pAssetManager, final String pAssetPath, final TextureOptions pTextureOptions) {
		final String folder = pAssetPath.substring(0, pAssetPath.lastIndexOf('/') + 1);
		try(BufferedReader reader = new BufferedReader(new InputStreamReader(pAssetManager.open(pAssetPath), StandardCharsets.UTF_8))) {
			String line;
			while((line = reader.readLine()) != null) {
				final Map<String, String> values = new HashMap<String, String>();
				final String tag = BitmapFont.parseLine(line, values);
				// Only common, page, char and kerning lines are read; the info line and any other
				// tag fall through, whereas AndEngine's BitmapFont also parses info.
				switch(tag) {
					case "common":
						this.mLineHeight = Float.parseFloat(values.get("lineHeight"));
						break;
					case "page":
						this.mPages.add(new AssetBitmapTexture(pTextureManager, pAssetManager, folder + values.get("file"), pTextureOptions));
						break;
					case "char":
						this.mXAdvances.put(Integer.parseInt(values.get("id")), Integer.parseInt(values.get("xadvance")));
						break;
					case "kerning":
						this.mKernings.put(BitmapFont.kerningKey(Integer.parseInt(values.get("first")), Integer.parseInt(values.get("second"))), Integer.parseInt(values.get("amount")));
						break;
				}
			}
		} catch (final IOException e) {
			throw new UncheckedIOException("Could not load bitmap font: " + pAssetPath, e);
		}
	}

	@Override
	public float getLineHeight() {
		return this.mLineHeight;
	}

	/** Sum of the characters' xadvance plus the kerning between neighbours. */
	@Override
	public float measureText(final CharSequence pSingleLine) {
		float width = 0;
		for(int i = 0; i < pSingleLine.length(); i++) {
			final char character = pSingleLine.charAt(i);
			// A character with no char line counts as 0 wide here; AndEngine's BitmapFont throws
			// when asked for a letter it lacks.
			width += this.mXAdvances.getOrDefault((int) character, 0);
			if(i > 0) {
				width += this.mKernings.getOrDefault(BitmapFont.kerningKey(pSingleLine.charAt(i - 1), character), 0);
			}
		}
		return width;
	}

	public void load() {
		for(final ITexture page : this.mPages) {
			page.load();
		}
	}

	public void unload() {
		for(final ITexture page : this.mPages) {
			page.unload();
		}
	}

	private static long kerningKey(final int pFirst, final int pSecond) {
		return ((long) pFirst << 32) | pSecond;
	}

	/** Puts the line's key=value pairs (quotes removed) into pValues and returns the line's tag. */
	private static String parseLine(final String pLine, final Map<String, String> pValues) {
		final List<String> tokens = new ArrayList<String>();
		final StringBuilder token = new StringBuilder();
		boolean quoted = false;
		for(int i = 0; i <= pLine.length(); i++) {
			final char c = (i < pLine.length()) ? pLine.charAt(i) : ' ';
			if(c == '"') {
				quoted = !quoted;
			} else if(!quoted && Character.isWhitespace(c)) {
				if(token.length() > 0) {
					tokens.add(token.toString());
					token.setLength(0);
				}
			} else {
				token.append(c);
			}
		}
		for(int i = 1; i < tokens.size(); i++) {
			final int equals = tokens.get(i).indexOf('=');
			if(equals > 0) {
				pValues.put(tokens.get(i).substring(0, equals), tokens.get(i).substring(equals + 1));
			}
		}
		return tokens.isEmpty() ? "" : tokens.get(0);
	}
}
