// Stand-in for AndEngine (GLES2 API), written for this game: no audio device.
package org.andengine.audio.music;

/**
 * Empty, whereas AndEngine's manager keeps a master volume and its tracks.
 */
public class MusicManager {
}
