/*
 * Declares 16 zero-based int ID constants, 0 to 15, in name order. Its numbering restarts at 0
 * rather than continuing from Story1.
 */
package com.bravalix.runner.spritesheets;

public interface Story2 {
	int BKG04_ID = 0;
	int BKG05_ID = 1;
	int BLN03_ID = 2;
	int BLN04_ID = 3;
	int BLN05_ID = 4;
	int BLN06_ID = 5;
	int BLN07_ID = 6;
	int BLN08_ID = 7;
	int BLN09_ID = 8;
	int BLN10_ID = 9;
	int BLN11_ID = 10;
	int BLN12_ID = 11;
	int RICOOVERLAY01_ID = 12;
	int RICOOVERLAY02_ID = 13;
	int TVOVERLAY01_ID = 14;
	int TVOVERLAY02_ID = 15;

}
