/*
 * Declares five zero-based int ID constants, 0 to 4, in name order.
 */
package com.bravalix.runner.spritesheets;

public interface Story1 {
	int BKG01_ID = 0;
	int BKG02_ID = 1;
	int BKG03_ID = 2;
	int BLN01_ID = 3;
	int BLN02_ID = 4;

}
