/*
 * Extends Android's CountDownTimer and passes the duration and tick interval in milliseconds
 * through unchanged. Both onTick and onFinish are empty, so ticks and the finish have no effect.
 */
package com.bravalix.runner.util;

import android.os.CountDownTimer;

public class CountDown extends CountDownTimer {

	public CountDown(long pMillisInFuture, long pCountDownInterval) {
		super(pMillisInFuture, pCountDownInterval);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		
	}

	@Override
	public void onFinish() {
		
	}
	
}
