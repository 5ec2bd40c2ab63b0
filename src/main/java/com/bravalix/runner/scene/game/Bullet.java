/*
 * A laser shot that moves along x with a PhysicsHandler and checks the scene's enemy list every
 * frame. Any living enemy it overlaps is killed, and the bullet is handed back to the scene's
 * pool. fire places the shot, sets its speed, starts its animation and plays the sound.
 */
package com.bravalix.runner.scene.game;

import com.bravalix.runner.map.element.IEnemyElement;

import java.util.ArrayList;
import java.util.Iterator;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Bullet extends AnimatedSprite {

    private GameScene mScene;

    private ArrayList<IEnemyElement> collidableSprites;

    private PhysicsHandler mPhysicsHandler;

    public Bullet(final float pX, final float pY,
            final ITiledTextureRegion pTiledTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager,
            GameScene pScene) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
        // This is the scene's own list reference, so enemies added later through addCollidable are
        // checked too.
        collidableSprites = pScene.getCollidableSprites();
        this.mScene = pScene;
        mPhysicsHandler = new PhysicsHandler(this);
        registerUpdateHandler(mPhysicsHandler);
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {

        final Iterator<IEnemyElement> enemyIterator = this.collidableSprites
                .iterator();
        while (enemyIterator.hasNext()) {
            IEnemyElement enemy = enemyIterator.next();
            // The cast needs every enemy element to be a Sprite; dead enemies are skipped even
            // when they overlap.
            if (collidesWith((Sprite) enemy) && !enemy.isDead()) {
                enemy.die();
                // The loop keeps going after recycling, so one bullet can kill several overlapping
                // enemies in the same frame.
                this.mScene.recycleBullet(this);

            }
        }

        // The super call runs the registered PhysicsHandler, which moves the bullet by its
        // velocity times the elapsed seconds.
        super.onManagedUpdate(pSecondsElapsed);
    }

    public void fire(float pX, float pY) {
        this.setPosition(pX, pY);
        // Only x velocity is set, so the shot flies straight right at 1000 units per second.
        mPhysicsHandler.setVelocityX(1000f);
        this.animate(100);
        mScene.getContext().playLaserSound();
    }

}
