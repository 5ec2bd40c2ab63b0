// Stand-in for AndEngine (GLES2 API), written for this game: logs to android.util.Log and prints to stdout.
package org.andengine.util.debug;

import android.util.Log;

public class Debug {
	private static final String TAG = "AndEngine";

	public static void v(final String pMessage) {
		Log.v(TAG, pMessage);
		Debug.print("V", pMessage);
	}

	public static void i(final String pMessage) {
		Log.i(TAG, pMessage);
		Debug.print("I", pMessage);
	}

	public static void w(final String pMessage) {
		Log.w(TAG, pMessage);
		Debug.print("W", pMessage);
	}

	public static void e(final String pMessage) {
		Log.e(TAG, pMessage);
		Debug.print("E", pMessage);
	}

	/** The throwable on stdout, its stack trace on stderr. */
	public static void e(final Throwable pThrowable) {
		Log.e(TAG, String.valueOf(pThrowable), pThrowable);
		Debug.print("E", String.valueOf(pThrowable));
		pThrowable.printStackTrace();
	}

	private static void print(final String pLevel, final String pMessage) {
		System.out.println(pLevel + "/" + TAG + ": " + pMessage);
	}
}
