/*
 * Holds a map entry's position, size and Type as public fields. The three-argument constructor
 * leaves width and height at zero.
 */
package com.bravalix.runner.map.element;

public class Element{
	public float mX;
	public float mY;
	
	public float mWidth;
	public float mHeight;
	
	public Type mType;
	
	public Element(float pX, float pY, Type pType){
		this(pX, pY, 0, 0, pType);
	}
	
	public Element(float pX, float pY, float pWidth, float pHeight, Type pType){
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
		mType = pType;
	}
}
