// Stand-in for AndEngine (GLES2 API), written for this game: no GL, nothing is drawn.
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;

public interface IEntity extends IUpdateHandler {
	public IEntity getParent();

	public void setParent(IEntity pEntity);

	public boolean hasParent();

	public float getX();

	public float getY();

	public void setX(float pX);

	public void setY(float pY);

	public void setPosition(float pX, float pY);

	public float getRotation();

	public void setRotation(float pRotation);

	public float getScaleX();

	public void setScale(float pScale);

	public void setScale(float pScaleX, float pScaleY);

	public void setAlpha(float pAlpha);

	public boolean isVisible();

	public int getZIndex();

	public void setZIndex(int pZIndex);

	public int getChildCount();

	public IEntity getChildByIndex(int pIndex);

	public void attachChild(IEntity pEntity);

	public boolean detachSelf();

	public boolean detachChild(IEntity pEntity);

	public void registerEntityModifier(IEntityModifier pEntityModifier);

	/** The returned array is shared: the next conversion refills it. */
	public float[] convertLocalToSceneCoordinates(float pX, float pY);

	/** The returned array is shared: the next conversion refills it. */
	public float[] convertSceneToLocalCoordinates(float pX, float pY);

	public float[] getSceneCenterCoordinates();

	public Object getUserData();

	public void setUserData(Object pUserData);

	public void dispose();
}
