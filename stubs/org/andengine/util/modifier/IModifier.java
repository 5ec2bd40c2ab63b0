// Stand-in for AndEngine (GLES2 API), written for this game: no GL, nothing is drawn.
package org.andengine.util.modifier;

/**
 * Lacks getDuration, getSecondsElapsed, removeModifierListener and deepCopy, which AndEngine's
 * IModifier declares.
 */
public interface IModifier<T> {
	/** Advances by up to pSecondsElapsed on pItem; returns the seconds actually used. */
	public float onUpdate(float pSecondsElapsed, T pItem);

	/** Replays the modifier from its start. */
	public void reset();

	public boolean isFinished();

	public boolean isAutoUnregisterWhenFinished();

	public void setAutoUnregisterWhenFinished(boolean pAutoUnregisterWhenFinished);

	public void addModifierListener(IModifierListener<T> pModifierListener);

	public static interface IModifierListener<T> {
		public void onModifierStarted(IModifier<T> pModifier, T pItem);

		public void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}
