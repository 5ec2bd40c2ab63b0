// Stand-in for the AndEngine Box2D extension, written for this game: steps gdx-box2d's World in fixed steps.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class FixedStepPhysicsWorld extends PhysicsWorld {
	/** At most this many steps per update; older time is dropped, so a long pause cannot spiral. */
	private static final int STEPS_PER_UPDATE_MAXIMUM = 5;

	private final float mTimeStep;
	private float mSecondsElapsedAccumulator;

	public FixedStepPhysicsWorld(final int pStepsPerSecond, final Vector2 pGravity, final boolean pAllowSleep) {
		super(pGravity, pAllowSleep);
		this.mTimeStep = 1.0f / pStepsPerSecond;
	}

	/**
	 * Runs the whole fixed steps the accumulated time holds, each preceded by resetSmoothState (the shapes
	 * snap to their bodies), then calls smoothState with the remaining fraction of a step (0 to 1).
	 */
	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.mSecondsElapsedAccumulator += pSecondsElapsed;
		int steps = 0;
		while(this.mSecondsElapsedAccumulator >= this.mTimeStep && steps < STEPS_PER_UPDATE_MAXIMUM) {
			for(final PhysicsConnector physicsConnector : this.mPhysicsConnectors) {
				physicsConnector.resetSmoothState();
			}
			this.mWorld.step(this.mTimeStep, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
			this.mSecondsElapsedAccumulator -= this.mTimeStep;
			steps++;
		}
		this.mSecondsElapsedAccumulator %= this.mTimeStep;

		final float alpha = this.mSecondsElapsedAccumulator / this.mTimeStep;
		for(final PhysicsConnector physicsConnector : this.mPhysicsConnectors) {
			physicsConnector.smoothState(alpha);
		}
	}

	@Override
	public void reset() {
		this.mSecondsElapsedAccumulator = 0;
	}
}
