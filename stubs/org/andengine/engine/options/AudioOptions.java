// Stand-in for AndEngine (GLES2 API), written for this game: records the options; no sound is played.
package org.andengine.engine.options;

public class AudioOptions {
	private final SoundOptions mSoundOptions = new SoundOptions();
	private boolean mNeedsSound;
	private boolean mNeedsMusic;

	public SoundOptions getSoundOptions() {
		return this.mSoundOptions;
	}

	public AudioOptions setNeedsSound(final boolean pNeedsSound) {
		// Only stored; AndEngine's Engine creates its sound manager when this is set.
		this.mNeedsSound = pNeedsSound;
		return this;
	}

	public AudioOptions setNeedsMusic(final boolean pNeedsMusic) {
		this.mNeedsMusic = pNeedsMusic;
		return this;
	}
}
