/*
 * Declares 27 zero-based int ID constants, 0 to 26, numbered in alphabetical order of their names.
 * Inserting a new name in the middle shifts every later value up by one, so anything that stored
 * or compared the old numbers would then see different ones.
 */
package com.bravalix.runner.spritesheets;

public interface Ui {
	int ACTIVECIRCLE_ID = 0;
	int BTNBIG_RESUME_ID = 1;
	int BTNSMALL_CANCEL_ID = 2;
	int BTNSMALL_LEVELS_ID = 3;
	int BTNSMALL_NEXTLEVEL_ID = 4;
	int BTNSMALL_OKAY_ID = 5;
	int BTNSMALL_PAUSE_ID = 6;
	int BTNSMALL_REPLAY_ID = 7;
	int BTNSMALL_SOUND_ID = 8;
	int CHARACTERDISPLAY_01_ID = 9;
	int CHARACTERDISPLAY_02_ID = 10;
	int CHARACTERDISPLAY_03_ID = 11;
	int CHARACTERDISPLAY_04_ID = 12;
	int DISTANCE_ICON_ID = 13;
	int DISTANCE_ICON_SMALL_ID = 14;
	int DUCK_BTN_ID = 15;
	int ENERGY_ICON_ID = 16;
	int ENERGY_ICON_SMALL_ID = 17;
	int FINISHFLAGPOLE_ID = 18;
	int HIGHSCOREBADGE_ID = 19;
	int JUMP_BTN_ID = 20;
	int LEVELINDICATOR_ID = 21;
	int LOADINGSCREENBKG_ID = 22;
	int MENUBKG_ID = 23;
	int MENUDEAD_GRAPHICS_ID = 24;
	int MENUPAUSE_GRAPHICS_ID = 25;
	int MENUWIN_GRAPHICS_ID = 26;

}
