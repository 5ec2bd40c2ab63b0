// Stand-in for AndEngine (GLES2 API), written for this game: no GL, nothing is drawn.
package org.andengine.entity.shape;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;

public interface IShape extends IEntity, ITouchArea {
}
