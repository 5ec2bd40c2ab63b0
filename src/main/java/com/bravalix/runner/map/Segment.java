/*
 * Describes one stretch of a level: its width, a scene x position and a list of Elements whose x
 * is relative to that position. After elements are added and setX places the segment,
 * createElements turns each element into a pooled sprite from the SegmentManager. It moves the
 * sprite to the segment's x plus the element's x and attaches it to the GameScene layer for its
 * kind. reset returns x to zero but keeps the elements, so the segment can be placed again.
 */
package com.bravalix.runner.map;

import com.bravalix.runner.map.element.Barrel;
import com.bravalix.runner.map.element.Bird;
import com.bravalix.runner.map.element.CollectableElement;
import com.bravalix.runner.map.element.Element;
import com.bravalix.runner.map.element.Enemy;
import com.bravalix.runner.map.element.Gap;
import com.bravalix.runner.map.element.Hand;
import com.bravalix.runner.map.element.HangedZombie;
import com.bravalix.runner.map.element.PhysicsSpriteElement;
import com.bravalix.runner.map.element.Type;
import com.bravalix.runner.scene.game.GameScene;

import java.util.ArrayList;

public class Segment{
	// ===========================================================
	// Fields
	// ===========================================================
	private final int mID;
	private int mDifficulty;

	private float mWidth;
	/**
	 * Scene x of the left edge. getMaxX adds mWidth, so x 800 with width 400 ends at 1200.
	 */
	private float mX;
	/**
	 * elements stores all the elements of this segment
	 * 
	 */
	private ArrayList<Element> elements;
	private SegmentManager mSegmentManager;

	// ===========================================================
	// Constructors
	// ===========================================================
	public Segment(final int pID, final int pDifficulty, final float pWidth,
			SegmentManager pSegmentManager) {
		this.mID = pID;
		this.mDifficulty = pDifficulty;
		this.mWidth = pWidth;
		this.mSegmentManager = pSegmentManager;
		this.elements = new ArrayList<Element>();
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================
	public int getID() {
		return mID;
	}

	public float getWidth() {
		return mWidth;
	} 
	
	public float getX() {
		return mX;
	}
	
	public float getMaxX() {
		return mX+mWidth;
	}

	/**
	 * Must be set before createElements, because every sprite's x is offset by it.
	 */
	public void setX(float pX) {
		this.mX = pX;
	}	
	public int getDifficulty() {
		return mDifficulty;
	}

	public void setDifficulty(int pDifficulty) {
		mDifficulty = pDifficulty;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public void addElement(Element pElement) {
		this.elements.add(pElement);
	}
	
	/**
	 * Takes a pooled sprite for each element, places it relative to the
	 * segment's x and attaches it to the scene layer of its kind.
	 */
	public void createElements() {
		// Runs over every element on each call, and a type with no case gets no sprite. Static
		// pieces come from spriteElementPool and animated ones from animatedSpriteElementPool;
		// each cast must match what the pool returns for that type, or it throws
		// ClassCastException.
		for(Element element: elements) {
			switch (element.mType) {
			case GROUND:
			case GROUND_PORTION:
			case GROUND_PORTION_END:
				
				PhysicsSpriteElement ground = (PhysicsSpriteElement) mSegmentManager.spriteElementPool.obtainPoolItem(element.mType);
				ground.moveTo(mX + element.mX, element.mY);
				// A recycled pool item may still be attached from earlier use, and the hasParent
				// check keeps it from being attached a second time.
				if (!ground.hasParent()) 
					mSegmentManager.getScene().getChildByIndex(GameScene.LAYER_ZERO).
							attachChild(ground);
				break;
			// Glass, boxes and wheels share LAYER_THREE with barrels; gaps use LAYER_ONE, saws
			// LAYER_TWO, and all creatures LAYER_FOUR.
			case GLASS:
			case BOX:
			case WHEEL:
				
				PhysicsSpriteElement obstacle = (PhysicsSpriteElement) mSegmentManager.spriteElementPool
						.obtainPoolItem(element.mType);
				obstacle.moveTo(mX + element.mX, element.mY);
				if (!obstacle.hasParent())
					mSegmentManager.getScene().getChildByIndex(GameScene.LAYER_THREE)
							.attachChild(obstacle);
				break;
			case GAP3:
			case GAP5:
			case GAP10:
				
				Gap gap = (Gap) mSegmentManager.spriteElementPool.obtainPoolItem(element.mType);
				gap.moveTo(mX + element.mX, element.mY);
				if (!gap.hasParent())
					mSegmentManager.getScene().getChildByIndex(GameScene.LAYER_ONE).attachChild(gap);
				break;
			case SAW:
			case SAW_BOT:
			case SAW_LEFT:
			case SAW_RIGHT:
				
				PhysicsSpriteElement saw = (PhysicsSpriteElement) mSegmentManager.spriteElementPool
						.obtainPoolItem(element.mType);
				saw.moveTo(mX + element.mX, element.mY);
				if (!saw.hasParent())
					mSegmentManager.getScene().getChildByIndex(GameScene.LAYER_TWO).attachChild(saw);
				break;
			case ENEMY:
				
				Enemy enemy = (Enemy) mSegmentManager.animatedSpriteElementPool
						.obtainPoolItem(Type.ENEMY);
				// ENEMY and SMALL_ENEMY both come back as Enemy. The user data set here records
				// which kind it is, since the shared class does not tell them apart.
				enemy.setUserData(Type.ENEMY);
				enemy.moveTo(mX + element.mX, element.mY);
				if (!enemy.hasParent())
					mSegmentManager.getScene().getChildByIndex(GameScene.LAYER_FOUR)
							.attachChild(enemy);
				break;
			case HAND:
				
				Hand hand = (Hand) mSegmentManager.animatedSpriteElementPool
						.obtainPoolItem(Type.HAND);
				hand.moveTo(mX + element.mX, element.mY);
				if (!hand.hasParent())
					mSegmentManager.getScene().getChildByIndex(GameScene.LAYER_FOUR)
							.attachChild(hand);
				break;
			case SMALL_ENEMY:
				
				Enemy smallEnemy = (Enemy) mSegmentManager.animatedSpriteElementPool
						.obtainPoolItem(Type.SMALL_ENEMY);
				smallEnemy.setUserData(Type.SMALL_ENEMY);
				smallEnemy.moveTo(mX + element.mX, element.mY);
				if (!smallEnemy.hasParent())
					mSegmentManager.getScene().getChildByIndex(GameScene.LAYER_FOUR)
							.attachChild(smallEnemy);
				break;
			case ENERGY:
			case NUT:
			case BOLT:
				
				CollectableElement collectable = (CollectableElement) mSegmentManager.animatedSpriteElementPool
						.obtainPoolItem(element.mType);
				collectable.moveTo(mX + element.mX, element.mY);
				// Collectables start animating at 100 ms per frame each time they are placed.
				collectable.animate(100L);
				if (!collectable.hasParent())
					mSegmentManager.getScene().getChildByIndex(GameScene.LAYER_FIVE)
							.attachChild(collectable);
				break;
			case BARREL:
				
				Barrel barrel = (Barrel) mSegmentManager.spriteElementPool.obtainPoolItem(element.mType);
				barrel.moveTo(mX + element.mX, element.mY);
				if (!barrel.hasParent())
					mSegmentManager.getScene().getChildByIndex(GameScene.LAYER_THREE).attachChild(barrel);
				break;
			case HANGED:
				
				HangedZombie hangedZombie = (HangedZombie) mSegmentManager.animatedSpriteElementPool
						.obtainPoolItem(Type.HANGED);
				hangedZombie.moveTo(mX + element.mX, element.mY);
				// Hanged zombies and birds each carry a second sprite, the crane or the anvil. It
				// is attached to LAYER_FOUR on its own and before the main sprite, so it comes
				// earlier in that layer's child list.
				if (!hangedZombie.getCraneSprite().hasParent())
					mSegmentManager.getScene().getChildByIndex(GameScene.LAYER_FOUR)
							.attachChild(hangedZombie.getCraneSprite());
				if (!hangedZombie.hasParent())
					mSegmentManager.getScene().getChildByIndex(GameScene.LAYER_FOUR)
							.attachChild(hangedZombie);
				break;
			case BIRD:
			case BIRD_BEFORE:
			case BIRD_AFTER:
				
				Bird bird = (Bird) mSegmentManager.animatedSpriteElementPool
						.obtainPoolItem(element.mType);
				bird.moveTo(mX + element.mX, element.mY);
				if (!bird.getAnvilSprite().hasParent())
					mSegmentManager.getScene().getChildByIndex(GameScene.LAYER_FOUR)
							.attachChild(bird.getAnvilSprite());
				if (!bird.hasParent())
					mSegmentManager.getScene().getChildByIndex(GameScene.LAYER_FOUR)
							.attachChild(bird);
				break;		
			}
		}
	}

	public void reset() {
		// Only the position is cleared; width and elements stay for the next placement.
		this.mX = 0;
	}
}
