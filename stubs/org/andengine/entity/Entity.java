// Stand-in for AndEngine (GLES2 API), written for this game: no GL, nothing is drawn.
package org.andengine.entity;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.UpdateHandlerList;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.list.SmartList;
import org.andengine.util.color.Color;

/**
 * Position is the top-left corner in the parent's space (y down). A local point is scaled around
 * the scale centre, rotated (degrees, clockwise on screen) around the rotation centre, then
 * moved by (mX, mY).
 */
public class Entity implements IEntity {
	// Shared result arrays, refilled by every conversion (the game relies on that).
	private static final float[] LOCAL_TO_SCENE = new float[2];
	private static final float[] SCENE_TO_LOCAL = new float[2];

	protected float mX;
	protected float mY;
	protected final Color mColor = new Color(1, 1, 1, 1);
	protected final SmartList<IEntity> mChildren = new SmartList<IEntity>();
	protected float mRotationCenterX;
	protected float mRotationCenterY;
	protected float mScaleCenterX;
	protected float mScaleCenterY;

	private float mRotation;
	private float mScaleX = 1;
	private float mScaleY = 1;
	private boolean mVisible = true;
	private boolean mIgnoreUpdate;
	private int mZIndex;
	private IEntity mParent;
	private Object mUserData;
	private SmartList<IEntityModifier> mEntityModifiers;
	private UpdateHandlerList mUpdateHandlers;

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	// ===========================================================
	// Position, rotation, scale, colour, flags
	// ===========================================================

	@Override
	public float getX() {
		return this.mX;
	}

	@Override
	public float getY() {
		return this.mY;
	}

	@Override
	public void setX(final float pX) {
		this.mX = pX;
	}

	@Override
	public void setY(final float pY) {
		this.mY = pY;
	}

	@Override
	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	@Override
	public float getRotation() {
		return this.mRotation;
	}

	@Override
	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	@Override
	public float getScaleX() {
		return this.mScaleX;
	}

	@Override
	public void setScale(final float pScale) {
		this.mScaleX = pScale;
		this.mScaleY = pScale;
	}

	@Override
	public void setScale(final float pScaleX, final float pScaleY) {
		this.mScaleX = pScaleX;
		this.mScaleY = pScaleY;
	}

	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		this.mScaleCenterX = pScaleCenterX;
		this.mScaleCenterY = pScaleCenterY;
	}

	@Override
	public void setAlpha(final float pAlpha) {
		this.mColor.setAlpha(pAlpha);
		this.onUpdateColor();
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.mColor.set(pRed, pGreen, pBlue, pAlpha);
		this.onUpdateColor();
	}

	protected void onUpdateColor() {
	}

	@Override
	public boolean isVisible() {
		return this.mVisible;
	}

	public void setVisible(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	public void setIgnoreUpdate(final boolean pIgnoreUpdate) {
		this.mIgnoreUpdate = pIgnoreUpdate;
	}

	@Override
	public int getZIndex() {
		return this.mZIndex;
	}

	@Override
	public void setZIndex(final int pZIndex) {
		this.mZIndex = pZIndex;
	}

	@Override
	public Object getUserData() {
		return this.mUserData;
	}

	@Override
	public void setUserData(final Object pUserData) {
		this.mUserData = pUserData;
	}

	// ===========================================================
	// Parent and children
	// ===========================================================

	@Override
	public IEntity getParent() {
		return this.mParent;
	}

	@Override
	public void setParent(final IEntity pEntity) {
		this.mParent = pEntity;
	}

	@Override
	public boolean hasParent() {
		return this.mParent != null;
	}

	@Override
	public int getChildCount() {
		return this.mChildren.size();
	}

	@Override
	public IEntity getChildByIndex(final int pIndex) {
		return this.mChildren.get(pIndex);
	}

	@Override
	public void attachChild(final IEntity pEntity) {
		// Does not check for a parent that is already set and does not call onAttached;
		// AndEngine's attachChild throws IllegalStateException in that case and calls onAttached.
		this.mChildren.add(pEntity);
		pEntity.setParent(this);
	}

	@Override
	public boolean detachSelf() {
		return this.mParent != null && this.mParent.detachChild(this);
	}

	@Override
	public boolean detachChild(final IEntity pEntity) {
		final boolean removed = this.mChildren.remove(pEntity);
		if (removed) {
			// AndEngine also calls onDetached on the child at this point.
			pEntity.setParent(null);
		}
		return removed;
	}

	public void detachChildren() {
		for (final IEntity child : this.mChildren) {
			child.setParent(null);
		}
		this.mChildren.clear();
	}

	/** Orders the children by z-index; equal z-indices keep their attach order. */
	public void sortChildren() {
		this.mChildren.sort((pA, pB) -> Integer.compare(pA.getZIndex(), pB.getZIndex()));
	}

	// ===========================================================
	// Update handlers and entity modifiers
	// ===========================================================

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		if (this.mUpdateHandlers == null) {
			this.mUpdateHandlers = new UpdateHandlerList();
		}
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return this.mUpdateHandlers != null && this.mUpdateHandlers.remove(pUpdateHandler);
	}

	public void clearUpdateHandlers() {
		if (this.mUpdateHandlers != null) {
			this.mUpdateHandlers.clear();
		}
	}

	@Override
	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		if (this.mEntityModifiers == null) {
			this.mEntityModifiers = new SmartList<IEntityModifier>();
		}
		this.mEntityModifiers.add(pEntityModifier);
	}

	public void clearEntityModifiers() {
		if (this.mEntityModifiers != null) {
			this.mEntityModifiers.clear();
		}
	}

	// ===========================================================
	// Update, draw, reset
	// ===========================================================

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (!this.mIgnoreUpdate) {
			this.onManagedUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Runs the entity modifiers, then the update handlers, then the children. Each runs over a
	 * snapshot and is skipped if it was removed meanwhile.
	 */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (this.mEntityModifiers != null && !this.mEntityModifiers.isEmpty()) {
			for (final IEntityModifier modifier : this.mEntityModifiers.toArray(new IEntityModifier[0])) {
				if (this.mEntityModifiers.contains(modifier)) {
					modifier.onUpdate(pSecondsElapsed, this);
					if (modifier.isFinished() && modifier.isAutoUnregisterWhenFinished()) {
						this.mEntityModifiers.remove(modifier);
					}
				}
			}
		}
		if (this.mUpdateHandlers != null && !this.mUpdateHandlers.isEmpty()) {
			this.mUpdateHandlers.onUpdate(pSecondsElapsed);
		}
		if (!this.mChildren.isEmpty()) {
			for (final IEntity child : this.mChildren.toArray(new IEntity[0])) {
				if (child.getParent() == this) {
					child.onUpdate(pSecondsElapsed);
				}
			}
		}
	}

	protected void onManagedDraw(final GLState pGLState, final Camera pCamera) {
	}

	/**
	 * Keeps position and colour; shows the entity, lets it update again, clears rotation and
	 * scale, and replays its entity modifiers, update handlers and children.
	 */
	@Override
	public void reset() {
		this.mVisible = true;
		this.mIgnoreUpdate = false;
		this.mRotation = 0;
		this.mScaleX = 1;
		this.mScaleY = 1;
		if (this.mEntityModifiers != null) {
			for (final IEntityModifier modifier : this.mEntityModifiers.toArray(new IEntityModifier[0])) {
				modifier.reset();
			}
		}
		if (this.mUpdateHandlers != null) {
			this.mUpdateHandlers.reset();
		}
		for (final IEntity child : this.mChildren.toArray(new IEntity[0])) {
			child.reset();
		}
	}

	@Override
	public void dispose() {
	}

	// ===========================================================
	// Coordinates
	// ===========================================================

	@Override
	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		LOCAL_TO_SCENE[0] = pX;
		LOCAL_TO_SCENE[1] = pY;
		this.localToScene(LOCAL_TO_SCENE);
		return LOCAL_TO_SCENE;
	}

	@Override
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		SCENE_TO_LOCAL[0] = pX;
		SCENE_TO_LOCAL[1] = pY;
		this.sceneToLocal(SCENE_TO_LOCAL);
		return SCENE_TO_LOCAL;
	}

	@Override
	public float[] getSceneCenterCoordinates() {
		return this.convertLocalToSceneCoordinates(0, 0);
	}

	/** Turns the point in place from this entity's space into scene space (through every parent). */
	protected void localToScene(final float[] pPoint) {
		for (Entity entity = this; entity != null; entity = (Entity) entity.mParent) {
			float x = pPoint[0];
			float y = pPoint[1];
			if (entity.mScaleX != 1 || entity.mScaleY != 1) {
				x = entity.mScaleCenterX + (x - entity.mScaleCenterX) * entity.mScaleX;
				y = entity.mScaleCenterY + (y - entity.mScaleCenterY) * entity.mScaleY;
			}
			if (entity.mRotation != 0) {
				final double radians = Math.toRadians(entity.mRotation);
				final float cos = (float) Math.cos(radians);
				final float sin = (float) Math.sin(radians);
				final float dx = x - entity.mRotationCenterX;
				final float dy = y - entity.mRotationCenterY;
				x = entity.mRotationCenterX + dx * cos - dy * sin;
				y = entity.mRotationCenterY + dx * sin + dy * cos;
			}
			pPoint[0] = x + entity.mX;
			pPoint[1] = y + entity.mY;
		}
	}

	/** Turns the point in place from scene space into this entity's space. */
	protected void sceneToLocal(final float[] pPoint) {
		if (this.mParent != null) {
			((Entity) this.mParent).sceneToLocal(pPoint);
		}
		float x = pPoint[0] - this.mX;
		float y = pPoint[1] - this.mY;
		if (this.mRotation != 0) {
			final double radians = Math.toRadians(this.mRotation);
			final float cos = (float) Math.cos(radians);
			final float sin = (float) Math.sin(radians);
			final float dx = x - this.mRotationCenterX;
			final float dy = y - this.mRotationCenterY;
			x = this.mRotationCenterX + dx * cos + dy * sin;
			y = this.mRotationCenterY - dx * sin + dy * cos;
		}
		if (this.mScaleX != 1 || this.mScaleY != 1) {
			x = this.mScaleCenterX + (x - this.mScaleCenterX) / this.mScaleX;
			y = this.mScaleCenterY + (y - this.mScaleCenterY) / this.mScaleY;
		}
		pPoint[0] = x;
		pPoint[1] = y;
	}
}
