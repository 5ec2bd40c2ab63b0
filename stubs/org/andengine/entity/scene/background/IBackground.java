// Stand-in for AndEngine (GLES2 API), written for this game: a scene background, updated by its scene; nothing is drawn.
package org.andengine.entity.scene.background;

import org.andengine.engine.handler.IUpdateHandler;

public interface IBackground extends IUpdateHandler {
}
