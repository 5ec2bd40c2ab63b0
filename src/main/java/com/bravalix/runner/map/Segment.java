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

import java.util.ArrayList;

public class Segment{
	// ===========================================================
	// Fields
	// ===========================================================
	private final int mID;
	private int mDifficulty;

	private float mWidth;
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
		for(Element element: elements) {
			switch (element.mType) {
			case GROUND:
			case GROUND_PORTION:
			case GROUND_PORTION_END:
				
				PhysicsSpriteElement mGround = (PhysicsSpriteElement) mSegmentManager.spriteElementPool.obtainPoolItem(element.mType);
				mGround.moveTo(mX + element.mX, element.mY);
				if (!mGround.hasParent()) 
					mSegmentManager.getScene().getChildByIndex(0).
							attachChild(mGround);
				break;
			case GLASS:
			case BOX:
			case WHEEL:
				
				PhysicsSpriteElement mWheel = (PhysicsSpriteElement) mSegmentManager.spriteElementPool
						.obtainPoolItem(element.mType);
				mWheel.moveTo(mX + element.mX, element.mY);
				if (!mWheel.hasParent())
					mSegmentManager.getScene().getChildByIndex(3)
							.attachChild(mWheel);
				break;
			case GAP3:
			case GAP5:
			case GAP10:
				
				Gap mGap = (Gap) mSegmentManager.spriteElementPool.obtainPoolItem(element.mType);
				mGap.moveTo(mX + element.mX, element.mY);
				if (!mGap.hasParent())
					mSegmentManager.getScene().getChildByIndex(1).attachChild(mGap);
				break;
			case SAW:
			case SAW_BOT:
			case SAW_LEFT:
			case SAW_RIGHT:
				
				PhysicsSpriteElement mSaw = (PhysicsSpriteElement) mSegmentManager.spriteElementPool
						.obtainPoolItem(element.mType);
				mSaw.moveTo(mX + element.mX, element.mY);
				if (!mSaw.hasParent())
					mSegmentManager.getScene().getChildByIndex(2).attachChild(mSaw);
				break;
			case ENEMY:
				
				Enemy mEnemy = (Enemy) mSegmentManager.animatedSpriteElementPool
						.obtainPoolItem(Type.ENEMY);
				mEnemy.setUserData(Type.ENEMY);
				mEnemy.moveTo(mX + element.mX, element.mY);
				if (!mEnemy.hasParent())
					mSegmentManager.getScene().getChildByIndex(4)
							.attachChild(mEnemy);
				break;
			case HAND:
				
				Hand mHand = (Hand) mSegmentManager.animatedSpriteElementPool
						.obtainPoolItem(Type.HAND);
				mHand.moveTo(mX + element.mX, element.mY);
				if (!mHand.hasParent())
					mSegmentManager.getScene().getChildByIndex(4)
							.attachChild(mHand);
				break;
			case SMALL_ENEMY:
				
				Enemy mSmallEnemy = (Enemy) mSegmentManager.animatedSpriteElementPool
						.obtainPoolItem(Type.SMALL_ENEMY);
				mSmallEnemy.setUserData(Type.SMALL_ENEMY);
				mSmallEnemy.moveTo(mX + element.mX, element.mY);
				if (!mSmallEnemy.hasParent())
					mSegmentManager.getScene().getChildByIndex(4)
							.attachChild(mSmallEnemy);
				break;
			case ENERGY:
			case NUT:
			case BOLT:
				
				CollectableElement mCollectable = (CollectableElement) mSegmentManager.animatedSpriteElementPool
						.obtainPoolItem(element.mType);
				mCollectable.moveTo(mX + element.mX, element.mY);
				mCollectable.animate(100L);
				if (!mCollectable.hasParent())
					mSegmentManager.getScene().getChildByIndex(5)
							.attachChild(mCollectable);
				break;
			case BARREL:
				
				Barrel mBarrel = (Barrel) mSegmentManager.spriteElementPool.obtainPoolItem(element.mType);
				mBarrel.moveTo(mX + element.mX, element.mY);
				if (!mBarrel.hasParent())
					mSegmentManager.getScene().getChildByIndex(3).attachChild(mBarrel);
				break;
			case HANGED:
				
				HangedZombie mHanged = (HangedZombie) mSegmentManager.animatedSpriteElementPool
						.obtainPoolItem(Type.HANGED);
				mHanged.moveTo(mX + element.mX, element.mY);
				if (!mHanged.getCraneSprite().hasParent())
					mSegmentManager.getScene().getChildByIndex(4)
							.attachChild(mHanged.getCraneSprite());
				if (!mHanged.hasParent())
					mSegmentManager.getScene().getChildByIndex(4)
							.attachChild(mHanged);
				break;
			case BIRD:
			case BIRD_BEFORE:
			case BIRD_AFTER:
				
				Bird mBird = (Bird) mSegmentManager.animatedSpriteElementPool
						.obtainPoolItem(element.mType);
				mBird.moveTo(mX + element.mX, element.mY);
				if (!mBird.getAnvilSprite().hasParent())
					mSegmentManager.getScene().getChildByIndex(4)
							.attachChild(mBird.getAnvilSprite());
				if (!mBird.hasParent())
					mSegmentManager.getScene().getChildByIndex(4)
							.attachChild(mBird);
				break;		
			}
		}
	}

	public void reset() {
		this.mX = 0;
	}
}
