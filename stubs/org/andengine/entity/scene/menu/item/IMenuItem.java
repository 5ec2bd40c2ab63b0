// Stand-in for AndEngine (GLES2 API), written for this game.
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.shape.IAreaShape;

public interface IMenuItem extends IAreaShape {
	public int getID();

	public void onSelected();

	public void onUnselected();
}
