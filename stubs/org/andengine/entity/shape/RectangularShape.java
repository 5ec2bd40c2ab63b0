// Stand-in for AndEngine (GLES2 API), written for this game: no GL, nothing is drawn.
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;

/** A width x height box from its top-left corner; rotation and scale centres start at its middle. */
public abstract class RectangularShape extends Entity implements IAreaShape {
	private static final float[] POINT = new float[2];
	private static final float[] BOUNDS = new float[4];

	protected float mWidth;
	protected float mHeight;

	protected RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mRotationCenterX = this.mScaleCenterX = pWidth * 0.5f;
		this.mRotationCenterY = this.mScaleCenterY = pHeight * 0.5f;
	}

	@Override
	public float getWidth() {
		return this.mWidth;
	}

	@Override
	public float getHeight() {
		return this.mHeight;
	}

	@Override
	public void setWidth(final float pWidth) {
		this.mWidth = pWidth;
	}

	@Override
	public void setHeight(final float pHeight) {
		this.mHeight = pHeight;
	}

	public void setSize(final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	/** Right edge, x + width, in the parent's space. */
	public float getMaxX() {
		return this.mX + this.mWidth;
	}

	/** Bottom edge, y + height, in the parent's space. */
	public float getMaxY() {
		return this.mY + this.mHeight;
	}

	@Override
	public float[] getSceneCenterCoordinates() {
		return this.convertLocalToSceneCoordinates(this.mWidth * 0.5f, this.mHeight * 0.5f);
	}

	/** Whether the scene point lies in the (transformed) box; visibility is not considered. */
	@Override
	public boolean contains(final float pX, final float pY) {
		POINT[0] = pX;
		POINT[1] = pY;
		this.sceneToLocal(POINT);
		return POINT[0] >= 0 && POINT[0] <= this.mWidth && POINT[1] >= 0 && POINT[1] <= this.mHeight;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}

	/** Whether the scene-space bounding boxes of both shapes overlap. */
	public boolean collidesWith(final IShape pOtherShape) {
		// Only axis-aligned scene boxes are compared here, so two rotated shapes whose boxes
		// overlap collide even when their corners do not meet. AndEngine tests the rotated
		// rectangles themselves and also accepts a Line.
		return this.intersectsRect((RectangularShape) pOtherShape);
	}

	/** Whether the scene-space bounding boxes of both shapes overlap. */
	public boolean intersectsRect(final RectangularShape pOther) {
		this.sceneBounds();
		final float minX = BOUNDS[0];
		final float minY = BOUNDS[1];
		final float maxX = BOUNDS[2];
		final float maxY = BOUNDS[3];
		pOther.sceneBounds();
		return minX < BOUNDS[2] && BOUNDS[0] < maxX && minY < BOUNDS[3] && BOUNDS[1] < maxY;
	}

	/** Fills BOUNDS with minX, minY, maxX, maxY of the four corners in scene space. */
	private void sceneBounds() {
		BOUNDS[0] = BOUNDS[1] = Float.POSITIVE_INFINITY;
		BOUNDS[2] = BOUNDS[3] = Float.NEGATIVE_INFINITY;
		for (int corner = 0; corner < 4; corner++) {
			POINT[0] = (corner & 1) == 0 ? 0 : this.mWidth;
			POINT[1] = (corner & 2) == 0 ? 0 : this.mHeight;
			this.localToScene(POINT);
			BOUNDS[0] = Math.min(BOUNDS[0], POINT[0]);
			BOUNDS[1] = Math.min(BOUNDS[1], POINT[1]);
			BOUNDS[2] = Math.max(BOUNDS[2], POINT[0]);
			BOUNDS[3] = Math.max(BOUNDS[3], POINT[1]);
		}
	}
}
