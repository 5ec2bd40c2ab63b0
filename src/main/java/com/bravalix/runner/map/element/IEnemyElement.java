/*
 * Describes an enemy that can be killed and asked whether it is dead.
 */
package com.bravalix.runner.map.element;

public interface IEnemyElement {
	boolean isDead();
	
	void die();
}
