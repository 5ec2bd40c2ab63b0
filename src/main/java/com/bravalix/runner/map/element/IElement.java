/*
 * Describes a map element that has a Type, moves with moveTo and is told the player's X.
 */
package com.bravalix.runner.map.element;

public interface IElement extends IActivatable{
	Type getType();
	
	/**
	 * Player position update
	 */
	void onPlayerUpdate(float pPlayerX);
	
	void moveTo(float pX, float pY);
}
