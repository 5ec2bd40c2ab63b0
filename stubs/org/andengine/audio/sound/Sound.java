// Stand-in for AndEngine (GLES2 API), written for this game: keeps the sound's state; nothing is played.
package org.andengine.audio.sound;

public class Sound {
	private final SoundManager mSoundManager;
	private int mStreamID;
	private boolean mPlaying;
	private boolean mPaused;
	private boolean mLooping;

	Sound(final SoundManager pSoundManager) {
		this.mSoundManager = pSoundManager;
	}

	public int getStreamID() {
		return this.mStreamID;
	}

	public boolean isPlaying() {
		return this.mPlaying;
	}

	public void setLooping(final boolean pLooping) {
		this.mLooping = pLooping;
	}

	/** Starts a new stream. */
	public void play() {
		// Ids come from a counter on the manager, starting at 1; AndEngine takes them from
		// SoundPool.play.
		this.mStreamID = this.mSoundManager.nextStreamID();
		this.mPlaying = true;
		this.mPaused = false;
	}

	/** Only a paused stream resumes. */
	public void resume() {
		if(this.mPaused) {
			this.mPaused = false;
			this.mPlaying = true;
		}
	}

	public void pause() {
		if(this.mPlaying) {
			this.mPlaying = false;
			this.mPaused = true;
		}
	}
}
