/*
 * A pooled map sprite that draws and updates only while its active flag is set. The pool clears
 * that flag when it recycles the element, and moveTo places it in the world. The pool hands out
 * elements of this type, and getType is the key it matches on when it reuses one.
 */
package com.bravalix.runner.map.element;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteElement extends Sprite implements IElement
{
    private boolean mActive;
    private Type mType;

    public SpriteElement(final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager, final Type pType)
    {
        // The sprite starts at x = -1000, y = 0, and mActive defaults to false, so a new element
        // stays hidden and frozen until activate() is called.
        super(-1000, 0, pTextureRegion, pVertexBufferObjectManager);
        this.mType = pType;
    }

    public boolean isActive()
    {
        return this.mActive;
    }

    public void activate()
    {
        this.mActive = true;
    }

    public void deactivate()
    {
        this.mActive = false;
    }

    public Type getType()
    {
        return this.mType;
    }

    @Override
    protected void onManagedDraw(final GLState pGLState, final Camera pCamera)
    {
        if(this.mActive)
        {
            super.onManagedDraw(pGLState, pCamera);
        }
    }

    @Override
    protected void onManagedUpdate(final float pSecondsElapsed)
    {
        if(this.mActive)
        {
            super.onManagedUpdate(pSecondsElapsed);
        }
    }

    @Override
    public void onPlayerUpdate(float pPlayerX)
    {
        
    }

    @Override
    public void moveTo(float x, float y) 
    {
        setPosition(x, y);
    }
}
