// Stand-in for AndEngine (GLES2 API), written for this game: no GL, so no buffers.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
