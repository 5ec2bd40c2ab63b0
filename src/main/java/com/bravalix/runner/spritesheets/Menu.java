/*
 * Declares 21 zero-based int ID constants, 0 to 20, numbered in alphabetical order of their names.
 * As interface fields they are implicitly public, static and final, so they cannot be reassigned.
 */
package com.bravalix.runner.spritesheets;

public interface Menu {
	int BIGLOGO_ID = 0;
	int CHAPTER1_ID = 1;
	int CHAPTER2_ID = 2;
	int CHAPTER3_ID = 3;
	int CHAPTERBTN_BACK_ID = 4;
	int CHAPTERBTN_NEXT_ID = 5;
	int CHAPTERBTN_PREVIOUS_ID = 6;
	int CHAPTERLOCK_ID = 7;
	int COLLECTIBLEBARRELS_ID = 8;
	int COLLECTIBLEDIAMONDS_ID = 9;
	int COLLECTIBLESHIPFOOT_ID = 10;
	int HOMEBTN_SOUND_ID = 11;
	int LEVELLOCKED_ID = 12;
	int MOREBTN_ID = 13;
	int MORELBL_ID = 14;
	int PLAYENDURANCEMODEBTN_ID = 15;
	int PLAYENDURANCEMODELBL_ID = 16;
	int PLAYSTORYMODEBTN_ID = 17;
	int PLAYSTORYMODELBL_ID = 18;
	int RATEBTN_ID = 19;
	int RATELBL_ID = 20;

}
