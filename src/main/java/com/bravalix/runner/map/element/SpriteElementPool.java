/*
 * Reuses map elements by type so that each obstacle or ground piece does not need a new sprite.
 * obtainPoolItem takes a matching idle item from mAvailableItems, or builds one through
 * onHandleAllocatePoolItem and getTextureRegion, then tracks it in mUnrecycledItems. onUpdate,
 * given the player's x, moves elements that are far behind the player back to the available list,
 * deactivated. recycleAll does the same for every tracked item.
 */
package com.bravalix.runner.map.element;

import com.bravalix.runner.RunnerActivity;
import com.bravalix.runner.scene.game.GameScene;

import java.util.ArrayList;
import java.util.Iterator;

import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

public class SpriteElementPool
{
    private PhysicsWorld mPhysicsWorld;
    /**
     * Holds idle, deactivated items of mixed types waiting for reuse; getItemByType searches it
     * linearly.
     */
    private final ArrayList<SpriteElement> mAvailableItems;
    /**
     * Holds items handed out by obtainPoolItem and not yet recycled; onUpdate walks this list on
     * each call.
     */
    private final ArrayList<SpriteElement> mUnrecycledItems;
    private GameScene mScene;
    private VertexBufferObjectManager mVertexBufferObjectManager;
    private RunnerActivity context;

    public SpriteElementPool(PhysicsWorld pPhysicsWorld, RunnerActivity context, GameScene scene)
    {
        this.context = context;
        this.mPhysicsWorld = pPhysicsWorld;
        this.mScene = scene;
        this.mVertexBufferObjectManager = context.getVertexBufferObjectManager();
        this.mAvailableItems = new ArrayList<SpriteElement>(1);
        this.mUnrecycledItems = new ArrayList<SpriteElement>(1);
    }

 
	public synchronized int getUnrecycledItemCount()
    {
        return this.mUnrecycledItems.size();
    }

    public synchronized int getAvailableItemCount()
    {
        return this.mAvailableItems.size();
    }

    public void onUpdate(float pPlayerX)
    {
    	Iterator<SpriteElement> iterator = this.mUnrecycledItems.iterator();
        while(iterator.hasNext()) 
        {
            final SpriteElement elementItem = iterator.next();
            // An element is recycled once its right edge is more than 300 units behind the player.
            // With the player at 1000, maxX 650 is recycled (650 < 700), while maxX 750 stays and
            // receives onPlayerUpdate.
            if(elementItem.getMaxX() < pPlayerX - 300) 
            {
            	// Removing through the iterator drops the item from the tracked list without a
            	// ConcurrentModificationException; recyclePoolItem then only adds it to the
            	// available list.
            	iterator.remove();
                this.recyclePoolItem(elementItem);
            }else{
                elementItem.onPlayerUpdate(pPlayerX);
            }
        }
        
    }
    
    private SpriteElement onHandleAllocatePoolItem(Type pType)
    {
    	SpriteElement item=null;
        switch(pType)
        {
	        case WHEEL:
	        case BOX:
	        case GLASS:
	        case SAW:
	        case SAW_BOT:
	        case SAW_LEFT:
	        case SAW_RIGHT:
	        case GROUND:
	        case GROUND_PORTION:
	        case GROUND_PORTION_END:
	        {
	            item = new PhysicsSpriteElement(getTextureRegion(pType), this.mVertexBufferObjectManager, pType, this.mPhysicsWorld);
	        	// All four saw types share one texture, so orientation comes from rotation:
	        	// SAW_BOT 180 degrees, SAW_LEFT -90, SAW_RIGHT 90; the other physics types are
	        	// reset to 0.
	        	if(pType == Type.SAW_BOT){
	        		item.setRotation(180);
	        	}else if(pType == Type.SAW_LEFT){
	        		item.setRotation(-90);
	        	}else if(pType == Type.SAW_RIGHT){
	        		item.setRotation(90);
	        	}else{
	        		item.setRotation(0);
	        	}
	        	break;
	        }
	        case BARREL:
	        {
	        	item = new Barrel(getTextureRegion(pType), this.mVertexBufferObjectManager, pType, this.mPhysicsWorld);
	        	// A barrel is registered with the scene as a collidable only here, at allocation;
	        	// a barrel reused from the available list is not registered again.
	        	mScene.addCollidable((IEnemyElement)item);
	        	break;
	        }
	        case GAP3:
	        case GAP5:
	        case GAP10:
	        {
	        	item = new Gap(getTextureRegion(pType), this.mVertexBufferObjectManager, pType, this.context);
	        	break;
	        }
	        // Types with no case here, such as NUT or BIRD, only log an error and return null.
	        default:
	        	Debug.e("invalid type " + pType);
	        	break;        	
    	}
    	return item;
    }

    public synchronized SpriteElement obtainPoolItem(Type pType)
    {
    	SpriteElement item;
        // When any idle item exists, getItemByType looks for the requested type and allocates only
        // if none matches. When the pool is empty, it allocates directly and logs the growth.
        if(this.mAvailableItems.size() > 0)
        {
            item = this.getItemByType(pType);
        }else{
            item = onHandleAllocatePoolItem(pType);
            Debug.v(item.getClass().getSimpleName() + " was exhausted, with " +  this.mUnrecycledItems.size() + " item not yet recycled and with " + this.mAvailableItems.size() + " items available. Allocated 1 more. Type - " + pType);
        }
        // The pool never calls activate(); recyclePoolItem is the only place here that changes the
        // flag.
        this.mUnrecycledItems.add(item);
        return item;
    } 

    public synchronized void recyclePoolItem(SpriteElement pItem)
    {
        if(pItem == null)
        {
            throw new IllegalArgumentException("Cannot recycle null item!");
        }
        // Deactivating stops the item drawing and updating until it is activated again.
        pItem.deactivate();
        this.mAvailableItems.add(pItem);
    }
    
    public synchronized void recycleAll(){
    	// Empties the tracked list, deactivating every item and making it available for reuse
    	// whatever its position.
    	Iterator<SpriteElement> iterator = this.mUnrecycledItems.iterator();
        while(iterator.hasNext()) 
        {
            final SpriteElement elementItem = iterator.next();
            iterator.remove();
            this.recyclePoolItem(elementItem);
        }
    }
    
    public synchronized SpriteElement getItemByType(Type pType) 
    {
    	Iterator<SpriteElement> iterator = this.mAvailableItems.iterator();
    	SpriteElement item;
        while (iterator.hasNext()) 
        {
            item = iterator.next();
            // The first item of the same type wins and is taken off the idle list; items of other
            // types stay where they are.
            if(item.getType() == pType)
            {
            	iterator.remove();
                return item;
            }
        }
        Debug.v("No item of type " + pType + " was found. Allocating a new one.");
        // The new item is not put in the available list here; obtainPoolItem tracks it as
        // unrecycled.
        item = onHandleAllocatePoolItem(pType);
        return item;
    }
    
    private ITextureRegion getTextureRegion(Type pType)
    {
    	ITextureRegion textureRegion;
    	switch(pType)
    	{
        case BOX:
            textureRegion = context.getBoxTextureRegion();
            break;
        case GLASS:
            textureRegion = context.getShatteredGlassTextureRegion();
            break;
        case SAW:
        case SAW_BOT:
        case SAW_LEFT:
        case SAW_RIGHT:
        	textureRegion = context.getSawWheelTextureRegion();
            break;
        case WHEEL:
        case BARREL:
        	textureRegion = context.getWheelTextureRegion();
        	break;
        case GROUND:
        	textureRegion = context.getGroundTextureRegion();
            break;
        case GROUND_PORTION:
        	textureRegion = context.getGroundPortion(400f);
            break;
        case GROUND_PORTION_END:
        	textureRegion = context.getGroundPortionFromEnd(400f);
            break;
        case GAP3:
        	textureRegion = context.getGapCenterTextureRegion();
        	// Gap widths are multiples of the region's current width: a centre piece 20 wide
        	// becomes 60 for GAP3, 100 for GAP5 and 200 for GAP10.
        	textureRegion.setTextureWidth(3f * textureRegion.getWidth());
        	break;
        case GAP5:
        	textureRegion = context.getGapCenterTextureRegion();
        	textureRegion.setTextureWidth(5f * textureRegion.getWidth());
        	break;
        case GAP10:
        	textureRegion = context.getGapCenterTextureRegion();
        	textureRegion.setTextureWidth(10f * textureRegion.getWidth());
        	break;
        default:
        	textureRegion = null;
        	Debug.e("getTexureRegion - invalid Type " + pType);
        	break;
    	}
    	return textureRegion;
    }
}
