// Stand-in for AndEngine (GLES2 API), written for this game: no GL, nothing is drawn.
package org.andengine.engine.handler.physics;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;

public class PhysicsHandler implements IUpdateHandler {
	private final IEntity mEntity;
	private float mVelocityX;

	public PhysicsHandler(final IEntity pEntity) {
		this.mEntity = pEntity;
	}

	public void setVelocityX(final float pVelocityX) {
		this.mVelocityX = pVelocityX;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		// Moves only horizontally; AndEngine's handler also applies vertical velocity,
		// acceleration and angular velocity.
		this.mEntity.setX(this.mEntity.getX() + this.mVelocityX * pSecondsElapsed);
	}

	@Override
	public void reset() {
		this.mVelocityX = 0;
	}
}
