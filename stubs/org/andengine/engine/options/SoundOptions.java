// Stand-in for AndEngine (GLES2 API), written for this game: records the option; no sound is played.
package org.andengine.engine.options;

public class SoundOptions {
	private int mMaxSimultaneousStreams;

	public SoundOptions setMaxSimultaneousStreams(final int pMaxSimultaneousStreams) {
		// Only stored; AndEngine sizes its SoundPool by it.
		this.mMaxSimultaneousStreams = pMaxSimultaneousStreams;
		return this;
	}
}
