/*
 * Declares an area shape with an integer id that is notified when it becomes selected or
 * unselected.
 */
package com.bravalix.runner.scene;

import org.andengine.entity.shape.IAreaShape;

public interface IPage extends IAreaShape {
	// ===========================================================
	// Methods
	// ===========================================================
	public int getID();
	
	public void onSelected();
	public void onUnselected();
}
