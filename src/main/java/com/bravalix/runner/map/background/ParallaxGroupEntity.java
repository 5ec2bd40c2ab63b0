/*
 * Mutable record of an ID, a position, a factor and a width for one member of a parallax group.
 * The shorter constructors pass zero for every value they omit: the ID-only form sets position,
 * factor and width to 0, and the three-argument form sets factor and width to 0. Setters replace
 * values in place, so callers holding the same instance see each change.
 */
package com.bravalix.runner.map.background;

public class ParallaxGroupEntity {

	private int ID;
	private float mX;
	private float mY;
	private float mFactor;
	private float mWidth;
	
	public ParallaxGroupEntity(int pId) {
		this(pId, 0.0f, 0.0f, 0.0f, 0.0f);
	}
	
	public ParallaxGroupEntity(int pId, final float pX,final float pY) {
		this(pId, pX, pY, 0.0f,0.0f);
	}
	
	public ParallaxGroupEntity(int pId, final float pX,final float pY,final float pFactor,final float pWidth) {
		this.ID = pId;
		this.mX = pX;
		this.mY = pY;
		this.mFactor = pFactor;
		this.mWidth = pWidth;
	}
	
	public int getID() {
		return ID;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public float getFactor() {
		return mFactor;
	}

	public float getWidth() {
		return mWidth;
	}	

	public void setID(int pID) {
		this.ID = pID;
	}

	public void setX(float pX) {
		this.mX = pX;
	}

	public void setY(float pY) {
		this.mY = pY;
	}	
	
	public void setPosition(float pX, float pY) {
		this.mX = pX;
		this.mY = pY;
	}
	
	public void setFactor(float pFactor) {
		this.mFactor = pFactor;
	}

	public void setWidth(float pWidth) {
		this.mWidth = pWidth;
	}
}
