/*
 * Declares five zero-based int ID constants, 0 to 4, one per layer name.
 */
package com.bravalix.runner.spritesheets;

public interface Parallax {
	int PARRALAXMOVINGLAYER_01_ID = 0;
	int PARRALAXMOVINGLAYER_02_ID = 1;
	int PARRALAXMOVINGLAYER_03_ID = 2;
	int PARRALAXMOVINGLAYER_04_ID = 3;
	int PARRALAXMOVINGLAYER_05_ID = 4;

}
