// Stand-in for AndEngine (GLES2 API), written for this game: no GL, nothing is drawn.
package org.andengine.entity.sprite.batch;

import org.andengine.entity.Entity;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.list.SmartList;

/** Bookkeeping only: draw() records the quads, reset() forgets them, submit() has no GL to feed. */
public class SpriteBatch extends Entity {
	private final SmartList<Draw> mDraws;

	public SpriteBatch(final ITexture pTexture, final int pCapacity, final VertexBufferObjectManager pVertexBufferObjectManager, final ShaderProgram pShaderProgram) {
		this.mDraws = new SmartList<Draw>(pCapacity);
	}

	public void draw(final ITextureRegion pTextureRegion, final float pX, final float pY, final float pWidth, final float pHeight, final float pPackedColor) {
		// There is no capacity check here, unlike AndEngine, which throws once a batch holds more
		// quads than its capacity.
		this.mDraws.add(new Draw(pTextureRegion, pX, pY, pWidth, pHeight, pPackedColor));
	}

	public void submit() {
	}

	@Override
	public void reset() {
		super.reset();
		this.mDraws.clear();
	}

	private record Draw(ITextureRegion pTextureRegion, float pX, float pY, float pWidth, float pHeight, float pPackedColor) {
	}
}
