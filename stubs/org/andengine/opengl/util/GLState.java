// Stand-in for AndEngine (GLES2 API), written for this game: no GL, so there is no GL state.
package org.andengine.opengl.util;

public class GLState {
}
