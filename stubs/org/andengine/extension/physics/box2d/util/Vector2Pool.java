// Stand-in for the AndEngine Box2D extension, written for this game.
package org.andengine.extension.physics.box2d.util;

import com.badlogic.gdx.math.Vector2;

public class Vector2Pool {
	/** The game never recycles, so every vector is a fresh one. */
	public static Vector2 obtain(final float pX, final float pY) {
		// AndEngine hands out recycled pooled vectors here.
		return new Vector2(pX, pY);
	}
}
