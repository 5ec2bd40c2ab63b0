// Stand-in for the AndEngine Box2D extension, written for this game: moves a shape from its gdx-box2d body.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.shape.IShape;
import org.andengine.util.math.MathUtils;

/**
 * AndEngine's PhysicsConnector is itself an update handler that moves its shape in its own
 * onUpdate; this one moves only when the world calls smoothState or resetSmoothState, and pAlpha
 * is ignored, so the shape lands on the body's current position with no blending between steps.
 */
public class PhysicsConnector {
	public static final float PIXEL_TO_METER_RATIO_DEFAULT = 32.0f;

	protected IShape mShape;
	protected Body mBody;
	protected float mShapeHalfBaseWidth;
	protected float mShapeHalfBaseHeight;
	protected float mOffsetX;
	protected float mOffsetY;
	protected boolean mUpdatePosition;
	protected boolean mUpdateRotation;
	protected float mPixelToMeterRatio;

	public PhysicsConnector(final IAreaShape pAreaShape, final Body pBody) {
		this(pAreaShape, pBody, true, true, 0, 0, PIXEL_TO_METER_RATIO_DEFAULT);
	}

	public PhysicsConnector(final IAreaShape pAreaShape, final Body pBody, final float pPixelToMeterRatio) {
		this(pAreaShape, pBody, true, true, 0, 0, pPixelToMeterRatio);
	}

	public PhysicsConnector(final IAreaShape pAreaShape, final Body pBody, final boolean pUpdatePosition, final boolean pUpdateRotation) {
		this(pAreaShape, pBody, pUpdatePosition, pUpdateRotation, 0, 0, PIXEL_TO_METER_RATIO_DEFAULT);
	}

	public PhysicsConnector(final IAreaShape pAreaShape, final Body pBody, final float pOffsetX, final float pOffsetY) {
		this(pAreaShape, pBody, true, true, pOffsetX, pOffsetY, PIXEL_TO_METER_RATIO_DEFAULT);
	}

	public PhysicsConnector(final IAreaShape pAreaShape, final Body pBody, final float pOffsetX, final float pOffsetY, final float pPixelToMeterRatio) {
		this(pAreaShape, pBody, true, true, pOffsetX, pOffsetY, pPixelToMeterRatio);
	}

	public PhysicsConnector(final IAreaShape pAreaShape, final Body pBody, final boolean pUpdatePosition, final boolean pUpdateRotation, final float pOffsetX, final float pOffsetY) {
		this(pAreaShape, pBody, pUpdatePosition, pUpdateRotation, pOffsetX, pOffsetY, PIXEL_TO_METER_RATIO_DEFAULT);
	}

	public PhysicsConnector(final IAreaShape pAreaShape, final Body pBody, final boolean pUpdatePosition, final boolean pUpdateRotation, final float pOffsetX, final float pOffsetY, final float pPixelToMeterRatio) {
		this.mShape = pAreaShape;
		this.mBody = pBody;
		this.mShapeHalfBaseWidth = pAreaShape.getWidth() * 0.5f;
		this.mShapeHalfBaseHeight = pAreaShape.getHeight() * 0.5f;
		this.mOffsetX = pOffsetX;
		this.mOffsetY = pOffsetY;
		this.mUpdatePosition = pUpdatePosition;
		this.mUpdateRotation = pUpdateRotation;
		this.mPixelToMeterRatio = pPixelToMeterRatio;
	}

	/** No state to reset here; the shape follows its body on the world's next update. */
	public void reset() {
	}

	/**
	 * Called by the world after stepping, with the fraction (0 to 1) of a fixed step not yet simulated
	 * (1 for a variable-step world). Here: the plain update, the shape goes straight onto its body.
	 */
	protected void smoothState(final float pAlpha) {
		this.updateShape();
	}

	/** Called by the fixed-step world before each step. Here: the plain update too. */
	protected void resetSmoothState() {
		this.updateShape();
	}

	private void updateShape() {
		if(this.mUpdatePosition) {
			final Vector2 position = this.mBody.getPosition();
			this.mShape.setPosition(position.x * this.mPixelToMeterRatio - this.mShapeHalfBaseWidth + this.mOffsetX, position.y * this.mPixelToMeterRatio - this.mShapeHalfBaseHeight + this.mOffsetY);
		}
		if(this.mUpdateRotation) {
			this.mShape.setRotation(MathUtils.radToDeg(this.mBody.getAngle()));
		}
	}
}
