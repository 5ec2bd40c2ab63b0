// Stand-in for AndEngine (GLES2 API), written for this game: no GL, nothing is drawn.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Moves the entity's top-left corner along a cardinal spline through the control points, each
 * segment taking the same time. The listener hears of each control point as it is reached
 * (0 at the start, the last one at the end).
 */
public class CardinalSplineMoveModifier extends EntityModifier {
	private final CardinalSplineMoveModifierConfig mConfig;
	private final ICardinalSplineMoveModifierListener mCardinalSplineMoveModifierListener;
	private int mControlPoint = -1;

	public CardinalSplineMoveModifier(final float pDuration, final CardinalSplineMoveModifierConfig pConfig, final ICardinalSplineMoveModifierListener pCardinalSplineMoveModifierListener) {
		super(pDuration, null, null);
		this.mConfig = pConfig;
		this.mCardinalSplineMoveModifierListener = pCardinalSplineMoveModifierListener;
	}

	@Override
	protected void onManagedUpdate(final float pPercentage, final IEntity pItem) {
		final float[] xs = this.mConfig.mControlPointXs;
		final float[] ys = this.mConfig.mControlPointYs;
		final int last = xs.length - 1;
		final float position = pPercentage * last;
		final int segment = Math.min((int) position, last - 1);
		final float u = position - segment;

		// Hermite form: tangent at point i is (1 - tension) * (P[i+1] - P[i-1]) / 2, ends clamped.
		final float u2 = u * u;
		final float u3 = u2 * u;
		final float h00 = 2 * u3 - 3 * u2 + 1;
		final float h10 = u3 - 2 * u2 + u;
		final float h01 = -2 * u3 + 3 * u2;
		final float h11 = u3 - u2;
		final float factor = (1 - this.mConfig.mTension) * 0.5f;
		final int p0 = Math.max(segment - 1, 0);
		final int p3 = Math.min(segment + 2, last);
		final float x = h00 * xs[segment] + h10 * factor * (xs[segment + 1] - xs[p0]) + h01 * xs[segment + 1] + h11 * factor * (xs[p3] - xs[segment]);
		final float y = h00 * ys[segment] + h10 * factor * (ys[segment + 1] - ys[p0]) + h01 * ys[segment + 1] + h11 * factor * (ys[p3] - ys[segment]);
		pItem.setPosition(x, y);

		final int reached = pPercentage >= 1 ? last : segment;
		while (this.mControlPoint < reached) {
			this.mControlPoint++;
			if (this.mCardinalSplineMoveModifierListener != null) {
				this.mCardinalSplineMoveModifierListener.onControlPointChanged(this, this.mControlPoint);
			}
		}
	}

	@Override
	public void reset() {
		super.reset();
		this.mControlPoint = -1;
	}

	public static class CardinalSplineMoveModifierConfig {
		private final float[] mControlPointXs;
		private final float[] mControlPointYs;
		private final float mTension;

		public CardinalSplineMoveModifierConfig(final int pControlPointCount, final float pTension) {
			this.mControlPointXs = new float[pControlPointCount];
			this.mControlPointYs = new float[pControlPointCount];
			this.mTension = pTension;
		}

		public void setControlPoint(final int pIndex, final float pX, final float pY) {
			this.mControlPointXs[pIndex] = pX;
			this.mControlPointYs[pIndex] = pY;
		}
	}

	public static interface ICardinalSplineMoveModifierListener {
		public void onControlPointChanged(CardinalSplineMoveModifier pCardinalSplineMoveModifier, int pControlPoint);
	}
}
