/*
 * Declares 26 zero-based int ID constants, 0 to 25, in alphabetical name order. Names shared with
 * World1 and World3 carry their own numbers here: CLOUD_01_ID is 6 in this interface but 2 in the
 * other two, so each reference must name the interface it comes from.
 */
package com.bravalix.runner.spritesheets;

public interface World2 {
	int ANVILANDLEGS_ID = 0;
	int BIRDANIMATION_ID = 1;
	int CHIP_ICON_ID = 2;
	int CHIP_ICON_SMALL_ID = 3;
	int CIRCUIT_ICON_ID = 4;
	int CIRCUIT_ICON_SMALL_ID = 5;
	int CLOUD_01_ID = 6;
	int CLOUD_02_ID = 7;
	int CLOUD_03_ID = 8;
	int COLLECTIBLECHIPS_ID = 9;
	int COLLECTIBLECIRCUITS_ID = 10;
	int CRANE_ID = 11;
	int CRANEMAGNETSPARKSANIMATION_ID = 12;
	int HALFZOMBIE_ID = 13;
	int HOLE_CENTERREPEATABLE_ID = 14;
	int HOLE_LEFTSIDE_ID = 15;
	int HOLE_RIGHTSIDE_ID = 16;
	int LAYER01_LANDTILE_ID = 17;
	int LEVELPLANK_ID = 18;
	int SAWINGWHEEL_ID = 19;
	int SHATTEREDGLASS_ID = 20;
	int SHOOTCIRCLE_ID = 21;
	int SQUARE_ID = 22;
	int STANDINGZOMBIE_ID = 23;
	int SWINGINGZOMBIE_ID = 24;
	int ZOMBIESLAPANIMATION_ID = 25;

}
