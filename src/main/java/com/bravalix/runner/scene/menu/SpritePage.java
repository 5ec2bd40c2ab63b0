/*
 * Sprite that also serves as a page with a fixed integer id. Every constructor forwards to the
 * matching Sprite constructor with its position fixed at (0, 0), some with an explicit width and
 * height, so only the id, texture and buffer setup vary. Selection feedback is a scale change: a
 * selected page shrinks to 90% and an unselected one returns to full size.
 */
package com.bravalix.runner.scene.menu;

import com.bravalix.runner.scene.IPage;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.vbo.ISpriteVertexBufferObject;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpritePage extends Sprite implements IPage {

    /**
     * Set once by every constructor and returned unchanged by getID.
     */
    private final int mID;

    public SpritePage(final int pID, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
        // Position is always the origin here; only the id and texture come from the caller.
        super(0, 0, pTextureRegion, pVertexBufferObjectManager);
        mID = pID;
    }

    public SpritePage(final int pID, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager, ShaderProgram pShaderProgram) {
        super(0, 0, pTextureRegion, pVertexBufferObjectManager, pShaderProgram);
        mID = pID;
    }

    public SpritePage(final int pID, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager, final DrawType pDrawType) {
        super(0, 0, pTextureRegion, pVertexBufferObjectManager, pDrawType);
        mID = pID;
    }

    public SpritePage(final int pID, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager, final DrawType pDrawType, ShaderProgram pShaderProgram) {
        super(0, 0, pTextureRegion, pVertexBufferObjectManager, pDrawType, pShaderProgram);
        mID = pID;
    }

    /**
     * These variants pass a ready vertex buffer object to Sprite instead of a manager.
     */
    public SpritePage(final int pID, final ITextureRegion pTextureRegion, final ISpriteVertexBufferObject pVertexBufferObject) {
        super(0, 0, pTextureRegion, pVertexBufferObject);
        mID = pID;
    }

    public SpritePage(final int pID, final ITextureRegion pTextureRegion, final ISpriteVertexBufferObject pVertexBufferObject, ShaderProgram pShaderProgram) {
        super(0, 0, pTextureRegion, pVertexBufferObject, pShaderProgram);
        mID = pID;

    }

    /**
     * Sized variants pass pWidth and pHeight to Sprite instead of taking the size from the texture
     * region.
     */
    public SpritePage(final int pID, final float pWidth, final float pHeight, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
        super(0, 0, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);
        mID = pID;
    }

    public SpritePage(final int pID, final float pWidth, final float pHeight, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager, final ShaderProgram pShaderProgram) {
        super(0, 0, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager, pShaderProgram);
        mID = pID;
    }

    public SpritePage(final int pID, final float pWidth, final float pHeight, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager, final DrawType pDrawType) {
        super(0, 0, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager, pDrawType);
        mID = pID;
    }

    public SpritePage(final int pID, final float pWidth, final float pHeight, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager, final DrawType pDrawType, final ShaderProgram pShaderProgram) {
        super(0, 0, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager, pDrawType, pShaderProgram);
        mID = pID;
    }

    public SpritePage(final int pID, final float pWidth, final float pHeight, final ITextureRegion pTextureRegion, final ISpriteVertexBufferObject pSpriteVertexBufferObject) {
        super(0, 0, pWidth, pHeight, pTextureRegion, pSpriteVertexBufferObject);
        mID = pID;
    }

    public SpritePage(final int pID, final float pWidth, final float pHeight, final ITextureRegion pTextureRegion, final ISpriteVertexBufferObject pSpriteVertexBufferObject, final ShaderProgram pShaderProgram) {
        super(0, 0, pWidth, pHeight, pTextureRegion, pSpriteVertexBufferObject, pShaderProgram);
        mID = pID;
    }

    @Override
    public int getID() {
        return mID;
    }

    @Override
    public void onSelected() {
        // Scale is absolute, so selecting the page again stays at 0.9 instead of shrinking
        // further.
        setScale(0.9f);
    }

    @Override
    public void onUnselected() {
        // Restores the normal size after onSelected.
        setScale(1.0f);
    }

}
