/*
 * Keeps a shape following a Box2D body but eases it instead of snapping it each step. smoothState
 * moves the shape's drawn X and rotation part way toward the body by pAlpha, sets Y straight from
 * the body, and leaves static bodies alone. resetSmoothState snaps both position and rotation to
 * the body. The inner list keeps a running mean that add() updates as it swaps its oldest value
 * for a new one.
 */
package com.bravalix.runner.util;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import java.util.LinkedList;

import org.andengine.entity.shape.IAreaShape;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.util.math.MathUtils;

public class SmoothPhysicsConnector extends PhysicsConnector
{
	
	public boolean mInterpolate=true;
	public SmoothPhysicsConnector (
			IAreaShape pAreaShape,
			Body pBody
			)
	{
		super(pAreaShape, pBody);
		
	}
	
	public SmoothPhysicsConnector (
			IAreaShape pAreaShape,
			Body pBody,
			float pPixelToMeterRatio
			)
	{
		super(pAreaShape, pBody,pPixelToMeterRatio);
		
	}
	
	public SmoothPhysicsConnector (
			IAreaShape pAreaShape,
			Body pBody,
			boolean pUpdatePosition,
			boolean pUpdateRotation
			)
	{
		super(pAreaShape, pBody, pUpdatePosition, pUpdateRotation);
		
	}
	public SmoothPhysicsConnector (
			IAreaShape pAreaShape,
			Body pBody,
			float pOffsetX,
			float pOffsetY
			)
	{
		super(pAreaShape, pBody,pOffsetX,pOffsetY);
		
	}
	
	public SmoothPhysicsConnector (
			IAreaShape pAreaShape,
			Body pBody,
			float pOffsetX,
			float pOffsetY,
			float pPixelToMeterRatio
			)
	{
		super(pAreaShape, pBody,pOffsetX,pOffsetY,pPixelToMeterRatio);
		
	}
	
	public SmoothPhysicsConnector (
			IAreaShape pAreaShape,
			Body pBody,
			boolean pUpdatePosition,
			boolean pUpdateRotation,
			float pOffsetX,
			float pOffsetY
			)
	{
		super(pAreaShape, pBody,pUpdatePosition,pUpdateRotation,pOffsetX,pOffsetY);
		
	}
	
	public SmoothPhysicsConnector (
			IAreaShape pAreaShape,
			Body pBody,
			boolean pUpdatePosition,
			boolean pUpdateRotation,
			float pOffsetX,
			float pOffsetY,
			float pPixelToMeterRatio
			)
	{
		super(pAreaShape, pBody,pUpdatePosition,pUpdateRotation,pOffsetX,pOffsetY,pPixelToMeterRatio);
		
	}
	
	/**
	 * The body is empty, so resetting this connector changes nothing.
	 */
	@Override
	public void reset()
	{
		
	}
	
	@Override
	protected void smoothState(float pAlpha)
	{
		float oneMinusAlpha=1.f-pAlpha;
		// static bodies are not smoothed
		if (mBody.getType()==BodyDef.BodyType.StaticBody)
		{
			return;
		}
		if (mUpdatePosition)
		{
			float previousX,currentX;
			previousX=mShape.getX();
			// Scales the body's position from metres to pixels, then subtracts half the shape's
			// base width to centre the shape on the body, then adds the offset.
			currentX=mBody.getPosition().x*mPixelToMeterRatio-mShapeHalfBaseWidth+mOffsetX;
			
			// Linear blend, e.g. alpha 0.25 with previous 100 and current 140 gives 140*0.25 +
			// 100*0.75 = 110; alpha 1 lands exactly on the body.
			float newX=currentX*pAlpha+previousX*oneMinusAlpha;
			
			Vector2 position=mBody.getPosition();
			// Y is not blended and takes the body's position directly.
			mShape.setPosition(newX, position.y*mPixelToMeterRatio-mShapeHalfBaseHeight+mOffsetY);
		}
		
		if (mUpdateRotation)
		{
			// Blends the last drawn rotation with the body's angle, as X is blended above.
			float previousAngle=mShape.getRotation();
			// The body angle is in radians and the shape rotation is in degrees, so the angle is
			// converted before blending.
			float degrees=MathUtils.radToDeg(mBody.getAngle())*pAlpha+previousAngle*oneMinusAlpha;
			mShape.setRotation(degrees);
		}
	}
    public class FixedSizeCircularList extends LinkedList<Float>
    {
		private static final long serialVersionUID = 1L;
		public float mAverage;
        public  float mSize;
        
        public FixedSizeCircularList(int pSize)
        {
            mSize = pSize;
        }

        /**
         * Recounts the mean from scratch; on an empty list 0/0 gives NaN.
         */
        public void computeAverage()
        {
            float average=0;
            
            for (Float v:this)
            {
                average += v;
            }

            mAverage=average/size();
        }

        /**
         * A primitive float argument picks this overload over LinkedList.add. It drops the tail
         * value, inserts at the head and adjusts the mean, e.g. 4 values averaging 2, removing 1
         * and adding 5 gives (8 - 1 + 5) / 4 = 3. mAverage must already match the contents, and an
         * empty list makes removeLast throw NoSuchElementException.
         */
        public void add(float pValue)
        {
            int count = size();
            float removedValue =  removeLast();
            mAverage = (count * mAverage - removedValue + pValue) / count;
            addFirst(pValue);
        }
    }
    @Override
	protected void resetSmoothState()
	{

    	if(this.mUpdatePosition)
    	{
    		// Uses the same conversion as smoothState but with no blending, so the shape jumps
    		// onto the body.
    		final Vector2 position = mBody.getPosition();
    		final float pixelToMeterRatio = this.mPixelToMeterRatio;
    		mShape.setPosition(position.x * pixelToMeterRatio - this.mShapeHalfBaseWidth + this.mOffsetX, position.y * pixelToMeterRatio - this.mShapeHalfBaseHeight + this.mOffsetY);
    	}
    	if(this.mUpdateRotation)
    	{
    		final float angle = mBody.getAngle();
    		mShape.setRotation(MathUtils.radToDeg(angle));
    	}
	}

}
