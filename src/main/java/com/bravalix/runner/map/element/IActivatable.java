/*
 * Switches an object on or off and reports its current state.
 */
package com.bravalix.runner.map.element;

public interface IActivatable {
	boolean isActive();
	
	void activate();
	
	void deactivate();
}
