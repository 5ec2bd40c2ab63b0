// Stand-in for AndEngine (GLES2 API), written for this game: keeps the track's state; nothing is played.
package org.andengine.audio.music;

public class Music {
	private boolean mPlaying;
	private boolean mPaused;
	private boolean mStopped;
	private boolean mLooping;
	private float mVolume = 1;

	Music() {
	}

	public boolean isPlaying() {
		return this.mPlaying;
	}

	/**
	 * Only stored here; AndEngine's Music passes it to its MediaPlayer.
	 */
	public void setLooping(final boolean pLooping) {
		this.mLooping = pLooping;
	}

	public void setVolume(final float pVolume) {
		this.mVolume = pVolume;
	}

	/** Starts the track from its beginning. */
	public void play() {
		this.mPlaying = true;
		this.mPaused = false;
		this.mStopped = false;
	}

	public void stop() {
		this.mPlaying = false;
		this.mPaused = false;
		this.mStopped = true;
	}

	/** Like a prepared media player: a paused or not yet started track plays, a stopped one does not. */
	public void resume() {
		if(!this.mStopped) {
			this.mPlaying = true;
			this.mPaused = false;
		}
	}

	public void pause() {
		if(this.mPlaying) {
			this.mPlaying = false;
			this.mPaused = true;
		}
	}
}
