/*
 * Declares int IDs 0 to 20 in alphabetical name order.
 */
package com.bravalix.runner.spritesheets;

public interface World1 {
	int BOLT_ICON_ID = 0;
	int BOLT_ICON_SMALL_ID = 1;
	int CLOUD_01_ID = 2;
	int CLOUD_02_ID = 3;
	int CLOUD_03_ID = 4;
	int COLLECTIBLENUTS_ID = 5;
	int COLLECTIBLESCREWS_ID = 6;
	/**
	 * World2 and World3 reuse this name with other values, 13 and 9. A class implementing two of
	 * these interfaces therefore cannot refer to it by its simple name.
	 */
	int HALFZOMBIE_ID = 7;
	int HOLE_CENTERREPEATABLE_ID = 8;
	int HOLE_LEFTSIDE_ID = 9;
	int HOLE_RIGHTSIDE_ID = 10;
	int LAYER01_LANDTILE_ID = 11;
	int LEVELPLANK_ID = 12;
	int NUT_ICON_ID = 13;
	int NUT_ICON_SMALL_ID = 14;
	int SAWINGWHEEL_ID = 15;
	int SHATTEREDGLASS_ID = 16;
	int SHOOTCIRCLE_ID = 17;
	int SQUARE_ID = 18;
	int STANDINGZOMBIE_ID = 19;
	int ZOMBIESLAPANIMATION_ID = 20;

}
