/*
 * Reuses Bullet sprites so that firing does not allocate a new sprite each time. New items are
 * built from the stored texture region, manager and scene. Recycled bullets are frozen, hidden and
 * parked at the origin, and obtained ones are made live again.
 */
package com.bravalix.runner.scene.game;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.pool.GenericPool;

public class BulletPool extends GenericPool<Bullet> {
    private ITiledTextureRegion mTextureRegion;
    private VertexBufferObjectManager mVertexBufferObjectManager;
    private GameScene mScene;

    // ===========================================================
    // Constructors
    // ===========================================================

    public BulletPool(final ITiledTextureRegion pTiledTextureRegion,
            final VertexBufferObjectManager pVertexBufferObjectManager,
            GameScene pScene) {

        // A null region is rejected here, because every later allocation copies it.
        if (pTiledTextureRegion == null) {
            throw new IllegalArgumentException(
                    "The texture region must not be NULL");
        }

        this.mTextureRegion = pTiledTextureRegion;
        this.mVertexBufferObjectManager = pVertexBufferObjectManager;
        mScene = pScene;
    }

    @Override
    protected Bullet onAllocatePoolItem() {
        // Each bullet gets its own deep copy of the tiled region, so one bullet's current
        // animation frame does not change the frame shown by the others.
        return new Bullet(0, 0, mTextureRegion.deepCopy(),
                mVertexBufferObjectManager, mScene);
    }

    @Override
    protected void onHandleRecycleItem(Bullet pItem) {
        pItem.clearEntityModifiers();
        // Ignoring updates stops both the collision loop and the physics movement while the bullet
        // sits in the pool.
        pItem.setIgnoreUpdate(true);
        pItem.setVisible(false);
        pItem.setPosition(0, 0);
    }

    @Override
    protected void onHandleObtainItem(Bullet pItem) {
        super.onHandleObtainItem(pItem);

        // Re-enabling updates lets onManagedUpdate move the bullet and test collisions again after
        // fire is called.
        pItem.setIgnoreUpdate(false);
        pItem.setVisible(true);
    }

}
