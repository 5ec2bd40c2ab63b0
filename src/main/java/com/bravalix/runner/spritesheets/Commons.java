/*
 * Declares zero-based int ID constants 0 to 5, implicitly public static final.
 */
package com.bravalix.runner.spritesheets;

public interface Commons {
	int BOOM_ID = 0;
	int BOOMFRAMES_ID = 1;
	int COLLECTEDANIM_ID = 2;
	int COLLECTIBLEBIGENERGYBALLS_ID = 3;
	int COLLECTIBLESMALLENERGYBALLS_ID = 4;
	int FIREBALLANIMATION_ID = 5;

}
