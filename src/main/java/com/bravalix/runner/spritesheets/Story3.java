/*
 * Declares three int IDs, 0 to 2. BLN01_ID is 2 here but 3 in Story1.
 */
package com.bravalix.runner.spritesheets;

public interface Story3 {
	int BKG01_ID = 0;
	int BKG02_ID = 1;
	int BLN01_ID = 2;

}
