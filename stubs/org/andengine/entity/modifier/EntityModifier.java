// Stand-in for AndEngine (GLES2 API), written for this game: no GL, nothing is drawn.
package org.andengine.entity.modifier;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.util.adt.list.SmartList;
import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * Timed modifier: over mDuration seconds it hands the eased progress to onManagedUpdate.
 * Listeners hear of the start (first update) and the finish. Composites override onUpdate.
 */
public abstract class EntityModifier implements IEntityModifier {
	private static final IEaseFunction LINEAR = (pSecondsElapsed, pDuration) -> pSecondsElapsed / pDuration;

	protected final float mDuration;
	protected final IEaseFunction mEaseFunction;
	protected float mSecondsElapsed;
	protected boolean mStarted;
	protected boolean mFinished;
	private boolean mAutoUnregisterWhenFinished = true;
	private final SmartList<IModifierListener<IEntity>> mModifierListeners = new SmartList<IModifierListener<IEntity>>(2);

	protected EntityModifier(final float pDuration, final IEntityModifierListener pModifierListener, final IEaseFunction pEaseFunction) {
		this.mDuration = pDuration;
		this.mEaseFunction = pEaseFunction == null ? LINEAR : pEaseFunction;
		if (pModifierListener != null) {
			this.mModifierListeners.add(pModifierListener);
		}
	}

	/** False once finished; calls the start listeners on the first update. */
	protected boolean start(final IEntity pItem) {
		if (!this.mFinished && !this.mStarted) {
			this.mStarted = true;
			this.onModifierStarted(pItem);
		}
		return !this.mFinished;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (!this.start(pItem)) {
			return 0;
		}
		final float used = Math.max(0, Math.min(pSecondsElapsed, this.mDuration - this.mSecondsElapsed));
		this.mSecondsElapsed += used;
		if (this.mSecondsElapsed >= this.mDuration) {
			this.onManagedUpdate(1, pItem);
			this.mFinished = true;
			this.onModifierFinished(pItem);
		} else {
			this.onManagedUpdate(this.mEaseFunction.getPercentage(this.mSecondsElapsed, this.mDuration), pItem);
		}
		return used;
	}

	/** Applies the progress (0 at the start, 1 at the end) to the entity. */
	protected void onManagedUpdate(final float pPercentage, final IEntity pItem) {
	}

	protected void onModifierStarted(final IEntity pItem) {
		for (final IModifierListener<IEntity> listener : List.copyOf(this.mModifierListeners)) {
			listener.onModifierStarted(this, pItem);
		}
	}

	protected void onModifierFinished(final IEntity pItem) {
		for (final IModifierListener<IEntity> listener : List.copyOf(this.mModifierListeners)) {
			listener.onModifierFinished(this, pItem);
		}
	}

	@Override
	public void reset() {
		this.mSecondsElapsed = 0;
		this.mStarted = false;
		this.mFinished = false;
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	@Override
	public boolean isAutoUnregisterWhenFinished() {
		return this.mAutoUnregisterWhenFinished;
	}

	@Override
	public void setAutoUnregisterWhenFinished(final boolean pAutoUnregisterWhenFinished) {
		this.mAutoUnregisterWhenFinished = pAutoUnregisterWhenFinished;
	}

	@Override
	public void addModifierListener(final IModifierListener<IEntity> pModifierListener) {
		this.mModifierListeners.add(pModifierListener);
	}
}
