/*
 * Holds one level's segment ids in an array sized by level: 4 slots for levels 1 to 8, 5 for 9 to
 * 16 and 6 for 17 to 24. Ids are appended at a running index or copied in from the start.
 */
package com.bravalix.runner.map;

public class LevelSegments {
	private int[] mSegmentIDs; 
	private int mLevelID;
	private int mIndex;

	public LevelSegments(int pLevel) {
		initializeByLevel(pLevel);
		mLevelID = pLevel;
		mIndex = 0;
	}

	public LevelSegments(int pLevelID, int[] pSegments) {
		super();
		initializeByLevel(pLevelID);
		mLevelID = pLevelID;

		System.arraycopy(pSegments, 0, mSegmentIDs, 0, pSegments.length);

		// An input longer than the slot count makes arraycopy throw. Later addSegmentID calls
		// append after the copied ids, and appending past the last slot throws.
		mIndex = pSegments.length;
	}


	public int getLevelID() {
		return mLevelID;
	}

	/**
	 * Returns the internal array itself; unfilled slots hold 0.
	 */
	public int[] getSegments() {
		return mSegmentIDs;
	}

	public void setSegmentIDs(int[] pSegments) {
		System.arraycopy(pSegments, 0, mSegmentIDs, 0, pSegments.length);
	}

	private void initializeByLevel(int pLevelID) {
		assertLevel(pLevelID);
		if (pLevelID < 9) {
			mSegmentIDs = new int[4];
		} else if (pLevelID < 17) {
			mSegmentIDs = new int[5];
		} else if (pLevelID < 25) {
			mSegmentIDs = new int[6];
		}
	}

	public void addSegmentID(int pSegmentID) {
		mSegmentIDs[mIndex] = pSegmentID;
		mIndex++;
	}

	protected void assertLevel(int pLevelID) {
		if (pLevelID < 1 || pLevelID > 24) {
			throw new IllegalArgumentException("Invalid Level ID");
		}
	}
}
