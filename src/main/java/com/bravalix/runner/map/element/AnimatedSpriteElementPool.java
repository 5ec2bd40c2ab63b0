/*
 * Keeps reusable map elements in two lists: items handed out and still in play, and recycled items
 * waiting for reuse. obtainPoolItem takes a recycled item of the requested type or builds a new
 * one, then tracks it as in play. onUpdate, given the player's x, returns items the player has
 * left behind and passes the x on to the rest, and recycleAll returns every item at once. Every
 * public method except the constructor synchronizes on the pool, so the lists are not changed by
 * two threads together.
 */
package com.bravalix.runner.map.element;

import com.bravalix.runner.RunnerActivity;
import com.bravalix.runner.scene.game.GameScene;

import java.util.ArrayList;
import java.util.Iterator;

import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

public class AnimatedSpriteElementPool {

  private PhysicsWorld mPhysicsWorld;
  private VertexBufferObjectManager mVertexBufferObjectManager;
  private final ArrayList<AnimatedSpriteElement> mAvailableItems;
  private final ArrayList<AnimatedSpriteElement> mUnrecycledItems;
  private RunnerActivity context;
  private GameScene mScene;
  
  public AnimatedSpriteElementPool(PhysicsWorld pPhysicsWorld, RunnerActivity pContext, GameScene pScene) {
	this.context = pContext;
	this.mScene = pScene;
	this.mPhysicsWorld = pPhysicsWorld;
	this.mVertexBufferObjectManager = pContext.getVertexBufferObjectManager();
    this.mAvailableItems = new ArrayList<AnimatedSpriteElement>(1);
    this.mUnrecycledItems = new ArrayList<AnimatedSpriteElement>(1);
  }

  public synchronized int getUnrecycledItemCount() {
    return this.mUnrecycledItems.size();
  }

  public synchronized int getAvailableItemCount() {
    return this.mAvailableItems.size();
  }

  public synchronized void onUpdate(float playerX) {
	final Iterator<AnimatedSpriteElement> itemsToBeRecycled = this.mUnrecycledItems.iterator();
	while (itemsToBeRecycled.hasNext()) {
		AnimatedSpriteElement item = itemsToBeRecycled.next();
		// Recycles an item once its right edge is more than 300 units left of the player: with
		// playerX 1000 the cut is 700, so an item ending at 650 is recycled and one ending at 750
		// gets onPlayerUpdate instead.
		if (item.getMaxX() < playerX - 300.0f) {
			// Removing through the iterator keeps the loop valid; recyclePoolItem only adds to the
			// other list.
			itemsToBeRecycled.remove();
			this.recyclePoolItem(item);
		} else {
			item.onPlayerUpdate(playerX);
		}
	}
  }

  private AnimatedSpriteElement onHandleAllocatePoolItem(Type pType) {
	AnimatedSpriteElement newItem = null;
    // Types with no case leave newItem null; only the enemy, small enemy, hanged and bird types
    // are registered with the scene through addCollidable.
    switch (pType) {
		case NUT:
		case BOLT:
		case ENERGY:
		newItem = new CollectableElement(getTextureRegion(pType), this.mVertexBufferObjectManager, pType, mScene);
		break;
		case ENEMY:
		case SMALL_ENEMY:
		newItem = new Enemy(getTextureRegion(pType), pType, this.mPhysicsWorld, context);
		mScene.addCollidable((IEnemyElement) newItem);
		break;
		case HANGED:
		newItem = new HangedZombie(getTextureRegion(pType), pType, this.mPhysicsWorld, context);
		mScene.addCollidable((IEnemyElement) newItem);
		break;
		case HAND:
		newItem = new Hand(getTextureRegion(pType), pType, this.mPhysicsWorld, context);
		break;
		case BIRD:
		case BIRD_BEFORE:
		case BIRD_AFTER:
		newItem = new Bird(getTextureRegion(pType), pType, this.mPhysicsWorld, context);
		mScene.addCollidable((IEnemyElement) newItem);
		break;
    }
    
    return newItem;
  }

  public synchronized AnimatedSpriteElement obtainPoolItem(Type pType) {
	AnimatedSpriteElement item;
    // Even with recycled items on hand, getItemByType falls back to allocating when none has the
    // requested type.
    if (this.mAvailableItems.size() > 0) {
      item = this.getItemByType(pType);
    } else {
      item = this.onHandleAllocatePoolItem(pType);
      Debug.v(item.getClass().getSimpleName() + " was exhausted, with " + this.mUnrecycledItems.size() + " item not yet recycled and with " + this.mAvailableItems.size() + " items available. Allocated 1 more. Type - " + pType);
    }
    // The item is returned neither activated nor positioned; moveTo does both.
    this.mUnrecycledItems.add(item);
    return item;
  }

  public synchronized void recyclePoolItem(AnimatedSpriteElement pItem) {
    if (pItem == null) {
      throw new IllegalArgumentException("Cannot recycle null item!");
    }
    
    // Deactivated before it joins the available list, so it waits for reuse in that state.
    pItem.deactivate();
    this.mAvailableItems.add(pItem);
  }
  
  public synchronized void recycleAll() {
	final Iterator<AnimatedSpriteElement> recyclableItems = this.mUnrecycledItems.iterator();
	while (recyclableItems.hasNext()) {
		AnimatedSpriteElement item = recyclableItems.next();
		recyclableItems.remove();
		this.recyclePoolItem(item);
	}
  }
  
  /**
   * Takes the first recycled item of the matching type and removes it from the available list;
   * called directly, the result is not added to the in-play list as obtainPoolItem does.
   */
  public synchronized AnimatedSpriteElement getItemByType(Type pType) {
	AnimatedSpriteElement newItem = null;
	final Iterator<AnimatedSpriteElement> objects = this.mAvailableItems.iterator();
	while (objects.hasNext()) {
		newItem = objects.next();
		if (newItem.getType() == pType) {
			objects.remove();
			return newItem;
		}
	}
	Debug.v("No item of type " + pType + " was found. Allocating a new one.");
	newItem = this.onHandleAllocatePoolItem(pType);
	return newItem;
  }
  
  /**
   * All three bird types share one texture region; types with no case yield null.
   */
  private ITiledTextureRegion getTextureRegion(Type pType) {
	ITiledTextureRegion textureRegion = null;
    switch (pType) {
		case NUT:
		textureRegion = this.context.getNutTextureRegion();
		break;
		case BOLT:
		textureRegion = this.context.getBoltTextureRegion();
		break;
		case ENERGY:
		textureRegion = this.context.getBigEnergyBallTextureRegion();
		break;
		case ENEMY:
		textureRegion = this.context.getNormalZombieTextureRegion();
		break;
		case SMALL_ENEMY:
		textureRegion = this.context.getHalfZombieTextureRegion();
		break;
		case HANGED:
		textureRegion = this.context.getHangingZombieTextureRegion();
		break;
		case HAND:
		textureRegion = this.context.getBuriedZombieTextureRegion();
		break;
		case BIRD:
		case BIRD_BEFORE:
		case BIRD_AFTER:
		textureRegion = this.context.getBirdZombieTextureRegion();
		break;
    }
    
    return textureRegion;
  }
  
}
