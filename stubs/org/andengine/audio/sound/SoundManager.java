// Stand-in for AndEngine (GLES2 API), written for this game: hands out stream ids; nothing is played.
package org.andengine.audio.sound;

public class SoundManager {
	private int mLastStreamID;

	int nextStreamID() {
		return ++this.mLastStreamID;
	}
}
