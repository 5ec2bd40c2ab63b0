// Stand-in for AndEngine (GLES2 API), written for this game: ticks on the main looper and dispatches touches; nothing is drawn.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

/**
 * While started (the activity is resumed) a tick every 16 ms on the main looper runs the update-thread runnables,
 * then the scene, then the camera (with its HUD); the time passed comes from SystemClock.uptimeMillis(). Touches on the
 * content view are mapped to the camera and handed to the camera's HUD, then to the scene.
 */
public class Engine implements View.OnTouchListener {
	private static final long TICK_MILLISECONDS = 16;

	private final Camera mCamera;
	/**
	 * AndEngine updates on its own update thread; here every tick and every queued runnable runs
	 * on the main looper.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			final long now = SystemClock.uptimeMillis();
			final float secondsElapsed = (now - Engine.this.mLastTickMilliseconds) / 1000f;
			Engine.this.mLastTickMilliseconds = now;
			Engine.this.mHandler.postDelayed(this, TICK_MILLISECONDS);
			Engine.this.onUpdate(secondsElapsed);
		}
	};
	private long mLastTickMilliseconds;
	private Scene mScene;

	public Engine(final EngineOptions pEngineOptions) {
		this.mCamera = pEngineOptions.getCamera();
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		this.mUpdateThreadRunnables.add(pRunnable);
	}

	public void start() {
		this.mLastTickMilliseconds = SystemClock.uptimeMillis();
		this.mHandler.postDelayed(this.mTick, TICK_MILLISECONDS);
	}

	public void stop() {
		this.mHandler.removeCallbacks(this.mTick);
	}

	/** Runnables queued before the tick run; any queued while they run are dropped with them. */
	private void onUpdate(final float pSecondsElapsed) {
		final ArrayList<Runnable> runnables = new ArrayList<Runnable>(this.mUpdateThreadRunnables);
		for (final Runnable runnable : runnables) {
			runnable.run();
		}
		this.mUpdateThreadRunnables.clear();

		if (this.mScene != null) {
			this.mScene.onUpdate(pSecondsElapsed);
		}
		this.mCamera.onUpdate(pSecondsElapsed);
	}

	/**
	 * Touches are handled at once on the calling thread, whereas AndEngine queues them for its
	 * update thread.
	 */
	@Override
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		switch (pMotionEvent.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				this.onTouchEvent(pView, pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_DOWN);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				this.onTouchEvent(pView, pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_UP);
				break;
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < pMotionEvent.getPointerCount(); i++) {
					this.onTouchEvent(pView, pMotionEvent, i, TouchEvent.ACTION_MOVE);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				for (int i = 0; i < pMotionEvent.getPointerCount(); i++) {
					this.onTouchEvent(pView, pMotionEvent, i, TouchEvent.ACTION_CANCEL);
				}
				break;
		}
		return true;
	}

	/** View point to camera point (scaled to the camera's size), to scene point (offset by the camera's minimum). */
	private void onTouchEvent(final View pView, final MotionEvent pMotionEvent, final int pPointerIndex, final int pAction) {
		// A view of size 0 maps one to one here; AndEngine scales by the measured size of its
		// render surface.
		final float scaleX = pView.getWidth() > 0 ? this.mCamera.getWidth() / pView.getWidth() : 1;
		final float scaleY = pView.getHeight() > 0 ? this.mCamera.getHeight() / pView.getHeight() : 1;
		final float sceneX = this.mCamera.getXMin() + pMotionEvent.getX(pPointerIndex) * scaleX;
		final float sceneY = this.mCamera.getYMin() + pMotionEvent.getY(pPointerIndex) * scaleY;
		final int pointerID = pMotionEvent.getPointerId(pPointerIndex);

		// The HUD gets the scene touch offset by the camera's minimum (not through the float[] form).
		final HUD hud = this.mCamera.getHUD();
		if (hud != null && hud.onSceneTouchEvent(new TouchEvent(sceneX - this.mCamera.getXMin(), sceneY - this.mCamera.getYMin(), pAction, pointerID, pMotionEvent))) {
			return;
		}
		if (this.mScene != null) {
			this.mScene.onSceneTouchEvent(new TouchEvent(sceneX, sceneY, pAction, pointerID, pMotionEvent));
		}
	}
}
