// Stand-in for AndEngine (GLES2 API), written for this game: no GL; only names the buffer usage.
package org.andengine.opengl.vbo;

public enum DrawType {
	STATIC,
	DYNAMIC,
	STREAM
}
