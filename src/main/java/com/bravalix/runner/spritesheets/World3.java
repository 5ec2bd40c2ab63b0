/*
 * Declares 27 zero-based int ID constants, 0 to 26, in alphabetical name order.
 */
package com.bravalix.runner.spritesheets;

public interface World3 {
	int ANVILANDLEGS_ID = 0;
	int BIRDANIMATION_ID = 1;
	int CLOUD_01_ID = 2;
	int CLOUD_02_ID = 3;
	int CLOUD_03_ID = 4;
	int COLLECTIBLELIGHTBULBS_ID = 5;
	int COLLECTIBLEWIREROLL_ID = 6;
	int CRANE_ID = 7;
	int CRANEMAGNETSPARKSANIMATION_ID = 8;
	int HALFZOMBIE_ID = 9;
	int HOLE_CENTERREPEATABLE_ID = 10;
	int HOLE_LEFTSIDE_ID = 11;
	int HOLE_RIGHTSIDE_ID = 12;
	int LAYER01_LANDTILE_ID = 13;
	int LEVELPLANK_ID = 14;
	int LIGHTBULB_ICON_ID = 15;
	int LIGHTBULB_ICON_SMALL_ID = 16;
	int SAWINGWHEEL_ID = 17;
	int SHATTEREDGLASS_ID = 18;
	int SHOOTCIRCLE_ID = 19;
	int SQUARE_ID = 20;
	/**
	 * This is 21 here, 19 in World1 and 23 in World2; the same name maps to a different number in
	 * each World interface.
	 */
	int STANDINGZOMBIE_ID = 21;
	int SWINGINGZOMBIE_ID = 22;
	int WHEEL_ID = 23;
	int WIRE_ICON_ID = 24;
	int WIRE_ICON_SMALL_ID = 25;
	int ZOMBIESLAPANIMATION_ID = 26;

}
