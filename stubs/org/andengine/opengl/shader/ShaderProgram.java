// Stand-in for AndEngine (GLES2 API), written for this game: no GL, so no shader is compiled.
package org.andengine.opengl.shader;

public class ShaderProgram {
}
