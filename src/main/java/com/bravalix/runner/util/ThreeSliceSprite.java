/*
 * Draws one texture region at any width while its left and right edges keep their width. The
 * region is cut into three slices: the two insets, and the centre that lies between them. A
 * three-sprite SpriteBatch attached as a child draws the slices. updateTextureRegions works out
 * where each slice lies in the texture, and updateVertices lays the slices out over the current
 * width, height and colour. Each setter re-runs whichever of the two its value feeds.
 */
package com.bravalix.runner.util;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.batch.SpriteBatch;
import org.andengine.opengl.shader.PositionColorTextureCoordinatesShaderProgram;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ThreeSliceSprite extends Entity {

    private final ITextureRegion mTextureRegion;
    private float mWidth;
    private float mHeight;
    private float mInsetLeft;
    private float mInsetRight;

    private final SpriteBatch mSpriteBatch;
    private final ITextureRegion mLeftTextureRegion;
    private final ITextureRegion mCenterTextureRegion;
    private final ITextureRegion mRightTextureRegion;

    public ThreeSliceSprite(float pX, float pY, ITextureRegion pTextureRegion, float pInsetLeft, float pInsetRight, VertexBufferObjectManager pVertexBufferObjectManager) {
        // Uses the shared default shader for position, colour and texture coordinates.
        this(pX, pY, pTextureRegion, pInsetLeft,pInsetRight, pVertexBufferObjectManager, PositionColorTextureCoordinatesShaderProgram.getInstance());
    }

    public ThreeSliceSprite(float pX, float pY, ITextureRegion pTextureRegion, float pInsetLeft, float pInsetRight, VertexBufferObjectManager pVertexBufferObjectManager, ShaderProgram pShaderProgram) {
        // Sizes the sprite to the region's own width and height.
        this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion,pInsetLeft,pInsetRight, pVertexBufferObjectManager, pShaderProgram);
    }

    public ThreeSliceSprite(float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion, float pInsetLeft,float pInsetRight, VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pWidth, pHeight, pTextureRegion, pInsetLeft,pInsetRight, pVertexBufferObjectManager, PositionColorTextureCoordinatesShaderProgram.getInstance());
    }

    public ThreeSliceSprite(float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion, float pInsetLeft,float pInsetRight, VertexBufferObjectManager pVertexBufferObjectManager, ShaderProgram pShaderProgram) {
        super(pX, pY);

        this.mWidth = pWidth;
        this.mHeight = pHeight;

        this.mTextureRegion = pTextureRegion;

        this.mInsetLeft = pInsetLeft;
        this.mInsetRight = pInsetRight;

        final ITexture texture = pTextureRegion.getTexture();
        // The capacity is 3, one sprite per slice.
        this.mSpriteBatch = new SpriteBatch(texture, 3, pVertexBufferObjectManager, pShaderProgram);
        // These are zero-size placeholders on the same texture; updateTextureRegions gives them
        // their real bounds.
        this.mLeftTextureRegion = new TextureRegion(texture, 0, 0, 0, 0);
        this.mCenterTextureRegion = new TextureRegion(texture, 0, 0, 0, 0);
        this.mRightTextureRegion = new TextureRegion(texture, 0, 0, 0, 0);

        // The regions must be set first because updateVertices draws them and reads their texture
        // coordinates.
        this.updateTextureRegions();
        this.updateVertices();

        // As a child, the batch draws in this entity's local space, so the slice at x = 0 starts
        // at the entity's position.
        this.attachChild(this.mSpriteBatch);
    }

    public float getInsetLeft() {
        return this.mInsetLeft;
    }

    public void setInsetLeft(float pInsetLeft) {
        this.mInsetLeft = pInsetLeft;
        this.updateTextureRegions();
        this.updateVertices();
    }

    public float getInsetRight() {
        return this.mInsetRight;
    }

    public void setInsetRight(float pInsetRight) {
        this.mInsetRight = pInsetRight;
        this.updateTextureRegions();
        this.updateVertices();
    }

    public void setInsets(float pInsetLeft, float pInsetTop, float pInsetRight, float pInsetBottom) {
        this.mInsetLeft = pInsetLeft;
        this.mInsetRight = pInsetRight;

        this.updateTextureRegions();
        this.updateVertices();
    }

    /**
     * Size changes only the layout and not which texels each slice samples, so the texture regions
     * are kept.
     */
    public void setWidth(float pWidth) {
        this.mWidth = pWidth;
        this.updateVertices();
    }

    public void setHeight(float pHeight) {
        this.mHeight = pHeight;
        this.updateVertices();
    }

    public void setSize(float pWidth, float pHeight) {
        this.mWidth = pWidth;
        this.mHeight = pHeight;
        this.updateVertices();
    }

    @Override
    protected void onUpdateColor() {
        // Colour is written into each vertex, so a colour change means the vertices must be
        // rebuilt.
        this.updateVertices();
    }

    @Override
    public void dispose() {
        super.dispose();
        // The batch is released together with the entity.
        this.mSpriteBatch.dispose();
    }

    private void updateTextureRegions() {
        final float textureX = this.mTextureRegion.getTextureX();
        final float textureY = this.mTextureRegion.getTextureY();
        final float textureRegionWidth = this.mTextureRegion.getWidth();
        final float textureRegionHeight = this.mTextureRegion.getHeight();
        // Example: a 100-wide region with insets 20 and 30 gives slices at textureX, textureX+20
        // and textureX+70, with widths 20, 50 and 30.
        final float textureRegionWidthMinusLeftInsetMinusRightInset = textureRegionWidth - this.mInsetLeft - this.mInsetRight;

        final float xl = textureX;
        final float xc = textureX + this.mInsetLeft;
        final float xr = textureX + textureRegionWidth - this.mInsetRight;

        this.mLeftTextureRegion.set(xl,textureY,this.mInsetLeft,textureRegionHeight);
        this.mCenterTextureRegion.set(xc,textureY,textureRegionWidthMinusLeftInsetMinusRightInset ,textureRegionHeight);
        this.mRightTextureRegion.set(xr, textureY, this.mInsetRight, textureRegionHeight);
    }

    private void updateVertices() {
        // Clears the previous three sprites so each rebuild starts from an empty batch.
        this.mSpriteBatch.reset();
        final float textureColor = this.mColor.getABGRPackedFloat();

        // Only the centre stretches: at width 300 with insets 20 and 30, the centre spans 250 from
        // x = 20 and the right cap starts at 270.
        final float widthMinusLeftInsetMinusRightInset = this.mWidth - this.mInsetLeft - this.mInsetRight;

        final float xc = this.mInsetLeft;
        final float xr = this.mWidth - this.mInsetRight;

        this.mSpriteBatch.draw(this.mLeftTextureRegion, 0, 0, this.mInsetLeft, this.mHeight, textureColor);
        this.mSpriteBatch.draw(this.mCenterTextureRegion, xc, 0, widthMinusLeftInsetMinusRightInset, this.mHeight, textureColor);
        this.mSpriteBatch.draw(this.mRightTextureRegion, xr, 0, this.mInsetRight, this.mHeight, textureColor);

        // Pushes the three drawn sprites into the batch's buffer so they render.
        this.mSpriteBatch.submit();
    }
}
