// Stand-in for AndEngine (GLES2 API), written for this game: no GL, nothing is drawn.
package org.andengine.engine.handler;

import org.andengine.util.adt.list.SmartList;

public class UpdateHandlerList extends SmartList<IUpdateHandler> implements IUpdateHandler {
	private static final long serialVersionUID = 1L;

	public UpdateHandlerList() {
	}

	public UpdateHandlerList(final int pCapacity) {
		super(pCapacity);
	}

	/**
	 * Runs the handlers in registration order, whereas AndEngine's list runs from the last handler
	 * back to the first.
	 */
	@Override
	public void onUpdate(final float pSecondsElapsed) {
		// A snapshot, as handlers may unregister themselves (or others) while running.
		for (final IUpdateHandler handler : this.toArray(new IUpdateHandler[0])) {
			if (this.contains(handler)) {
				handler.onUpdate(pSecondsElapsed);
			}
		}
	}

	@Override
	public void reset() {
		for (final IUpdateHandler handler : this.toArray(new IUpdateHandler[0])) {
			handler.reset();
		}
	}
}
