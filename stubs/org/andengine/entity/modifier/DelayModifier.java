// Stand-in for AndEngine (GLES2 API), written for this game: no GL, nothing is drawn.
package org.andengine.entity.modifier;

/** Changes nothing; just takes its time (useful in sequences). */
public class DelayModifier extends EntityModifier {
	public DelayModifier(final float pDuration) {
		super(pDuration, null, null);
	}
}
