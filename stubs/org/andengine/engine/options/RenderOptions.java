// Stand-in for AndEngine (GLES2 API), written for this game: records the option; nothing is drawn.
package org.andengine.engine.options;

public class RenderOptions {
	private boolean mDithering;

	public void setDithering(final boolean pDithering) {
		// Only stored; AndEngine switches GL dithering with it.
		this.mDithering = pDithering;
	}
}
