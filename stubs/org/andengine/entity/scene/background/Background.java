// Stand-in for AndEngine (GLES2 API), written for this game: a plain colour background; nothing is drawn.
package org.andengine.entity.scene.background;

import org.andengine.util.color.Color;

public class Background implements IBackground {
	private final Color mColor;

	public Background(final float pRed, final float pGreen, final float pBlue) {
		this.mColor = new Color(pRed, pGreen, pBlue, 1);
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
	}

	@Override
	public void reset() {
	}
}
