// Stand-in for AndEngine (GLES2 API), written for this game: an RGBA colour with components from 0 to 1.
package org.andengine.util.color;

public class Color {
	public static final int WHITE_ARGB_PACKED_INT = 0xFFFFFFFF;

	private float mRed;
	private float mGreen;
	private float mBlue;
	private float mAlpha;

	public Color(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.set(pRed, pGreen, pBlue, pAlpha);
	}

	public void set(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
		this.mAlpha = pAlpha;
	}

	public void setAlpha(final float pAlpha) {
		this.mAlpha = pAlpha;
	}

	/** Bytes alpha, blue, green, red (high to low) as float bits; the lowest alpha bit is dropped so the value is never NaN. */
	public float getABGRPackedFloat() {
		final int packed = ((int) (this.mAlpha * 255) << 24) | ((int) (this.mBlue * 255) << 16) | ((int) (this.mGreen * 255) << 8) | (int) (this.mRed * 255);
		return Float.intBitsToFloat(packed & 0xFEFFFFFF);
	}
}
