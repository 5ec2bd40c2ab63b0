// Stand-in for the AdMob SDK (old com.google.ads API), written for this game: no network.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	/** In density-independent pixels. */
	final int mWidth;
	final int mHeight;

	private AdSize(final int pWidth, final int pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}
}
