/*
 * Runs RunnerActivity under Robolectric and acts only through inputs a person could give: the
 * launcher intent, touches on the decor view, the back key, activity lifecycle calls and the
 * paused main looper's clock. Each action idles the main looper afterwards, so posted work has run
 * before the caller checks anything. Coordinates are on the 800 x 480 camera and are scaled to the
 * view's real size. Most methods return this, so calls chain, as in
 * launch().waitSeconds(3).tap(400, 376).
 */
package com.bravalix.runner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.andengine.entity.scene.Scene;
import org.andengine.util.math.MathUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Plays the game as a person would: launch from the launcher intent, touch the view, press back, let time pass. */
public class GameDriver {
	public ActivityController<? extends Activity> controller;
	public RunnerActivity activity;

	/** A new process: the game's statics start unset; the engine's random numbers repeat from run to run. */
	@SuppressWarnings("unchecked")
	public GameDriver launch() throws Exception {
		// Statics outlive a test in the same JVM, so they are reset to what a new process would
		// have.
		RunnerActivity.sChapter = 0;
		RunnerActivity.sLevelNo = 0;
		// Seed 1 gives the same MathUtils.RANDOM sequence on every launch.
		MathUtils.RANDOM.setSeed(1);
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.welverix.wombiee");
		// The class is looked up by name from the launcher intent, so whichever activity the
		// manifest marks as the launcher is started; the cast below needs it to be a
		// RunnerActivity.
		Class<? extends Activity> start = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
		// setup runs create, start, post-create, resume and visible; focus comes after that, as on
		// a device.
		controller = Robolectric.buildActivity(start, launcher).setup().windowFocusChanged(true);
		activity = (RunnerActivity) controller.get();
		return this;
	}

	/** The activity leaves the screen (its window loses focus first) and comes back (focus after the resume). */
	public GameDriver pause() {
		// Focus is lost before the pause, the reverse of the order in resume.
		controller.windowFocusChanged(false).pause();
		return this;
	}

	public GameDriver resume() {
		controller.resume().windowFocusChanged(true);
		return this;
	}

	public GameDriver waitSeconds(double pSeconds) {
		// Moves Robolectric's clock on and runs every main-looper task due in that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (pSeconds * 1000)));
		return this;
	}

	/** A tap at camera coordinates (800 x 480), held for pHold seconds. */
	public GameDriver tap(float pX, float pY) {
		// A 0.05 s hold, then 0.05 s after the release, so each tap moves time on by 0.1 s.
		return press(pX, pY, 0.05);
	}

	/**
	 * Holds for pHold seconds between down and up, then waits 0.05 s so the release is handled.
	 */
	public GameDriver press(float pX, float pY, double pHold) {
		touch(MotionEvent.ACTION_DOWN, pX, pY);
		waitSeconds(pHold);
		touch(MotionEvent.ACTION_UP, pX, pY);
		return waitSeconds(0.05);
	}

	public void touch(int pAction, float pX, float pY) {
		View view = activity.getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		// Scales camera to view pixels: on a 1600 x 960 view, (400, 240) becomes (800, 480).
		MotionEvent event = MotionEvent.obtain(now, now, pAction, pX * view.getWidth() / 800f, pY * view.getHeight() / 480f, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		// Runs whatever the touch posted before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public GameDriver back() {
		// Both down and up are sent, so a handler on either one sees the press.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		return this;
	}

	public Scene scene() {
		return activity.getEngine().getScene();
	}

	/** The scene the engine shows and any menu over it, on the scene or on the camera's HUD. */
	public String describe() {
		Scene scene = scene();
		StringBuilder text = new StringBuilder(scene == null ? "none" : scene.getClass().getSimpleName());
		// Walks the chain of child scenes, so a scene with a menu over it reads "A > B".
		for (Scene s = scene; s != null && s.hasChildScene(); s = s.getChildScene()) {
			text.append(" > ").append(s.getChildScene().getClass().getSimpleName());
		}
		Scene hud = activity.mCamera.getHUD();
		for (Scene s = hud; s != null && s.hasChildScene(); s = s.getChildScene()) {
			text.append(" | HUD > ").append(s.getChildScene().getClass().getSimpleName());
		}
		// A finished activity is marked in the same string, so one comparison catches a closed
		// game.
		return activity.isFinishing() ? text + " (finished)" : text.toString();
	}
}
