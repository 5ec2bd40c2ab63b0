// Stand-in for AndEngine (GLES2 API), written for this game: keeps the ratio it is given; nothing is drawn.
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {
	private final float mRatio;

	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
		// Never used for measuring; AndEngine fits the surface to this ratio.
		this.mRatio = pWidthRatio / pHeightRatio;
	}
}
