// Stand-in for AndEngine (GLES2 API), written for this game: an ArrayList with first/last access.
package org.andengine.util.adt.list;

import java.util.ArrayList;

public class SmartList<T> extends ArrayList<T> {
	private static final long serialVersionUID = 1L;

	public SmartList() {
	}

	public SmartList(final int pCapacity) {
		super(pCapacity);
	}

	public T getFirst() {
		return this.get(0);
	}

	public T getLast() {
		return this.get(this.size() - 1);
	}
}
