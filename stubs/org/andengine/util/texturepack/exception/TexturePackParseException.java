// Stand-in for AndEngine (GLES2 API), written for this game: a texture pack XML could not be read.
package org.andengine.util.texturepack.exception;

public class TexturePackParseException extends Exception {
	private static final long serialVersionUID = 1L;

	public TexturePackParseException(final String pMessage, final Throwable pCause) {
		super(pMessage, pCause);
	}
}
