/*
 * Supplies an AndEngine IEaseFunction whose curve starts at 0, dips below zero and then speeds up
 * to reach 1 at the end. getInstance lazily creates a single shared object on its first call.
 */
package com.bravalix.runner.util;

import org.andengine.util.modifier.ease.IEaseFunction;

public class MyEaseBackIn implements IEaseFunction {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final float OVERSHOOT_CONSTANT = 5.0f;
	// ===========================================================
	// Fields
	// ===========================================================

	private static MyEaseBackIn INSTANCE;

	// ===========================================================
	// Constructors
	// ===========================================================

	private MyEaseBackIn() {

	}

	public static MyEaseBackIn getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new MyEaseBackIn();
		}
		return INSTANCE;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public float getPercentage(final float pSecondsElapsed,
			final float pDuration) {
		return getValue(pSecondsElapsed / pDuration);
	}

	/**
	 * Computes p squared times (6p minus 5), using the constant 5. For p = 0.5 this gives 0.25
	 * times (3 minus 5) = -0.5. The dip bottoms out near p = 0.56 at about -0.51, and p = 1 gives
	 * 1 times (6 minus 5) = 1.
	 */
	public static float getValue(final float pPercentage) {
		return pPercentage * pPercentage
				* ((OVERSHOOT_CONSTANT + 1) * pPercentage - OVERSHOOT_CONSTANT);
	}

}
