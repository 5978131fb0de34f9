/*
 * Lazily created, unsynchronized singleton that parses all levels from level.txt once and serves
 * them by 1-based number, along with the current level number.
 */
package com.seltetix.unblock.core.ds;

import java.util.ArrayList;

public class LevelManager {

	/**
	 * First level number of each mode, spaced by TOTAL_LEVEL_PER_MODE: HARD is 2 × 250 + 1 = 501.
	 */
	public final static int BEGINNER = 1;
	public final static int INTERMEDIATE = 251;
	public final static int HARD = 501;
	public final static int INSANE = 751;
	private static LevelManager levelManager = null;
	private ArrayList<Level> levelList;
	private int currentLevelNo = 0;
	private int totalLevels = 8;

	public static final int TOTAL_LEVEL_PER_MODE = 250;

	private LevelManager() {
		levelList = new LevelParser().getLevels();
		totalLevels = levelList.size();
		totalLevels = 1000;
		initLevelInfoFromDB();

	}
	private void initLevelInfoFromDB() {
		for (int i = 0; i < levelList.size(); i++) {
			Level level = levelList.get(i);
		}

	}

	public static LevelManager getInstance() {
		if (levelManager == null) {
			levelManager = new LevelManager();
		}
		return levelManager;
	}

	/**
	 * Level 1 is index 0; 0 or a number past the list throws IndexOutOfBoundsException.
	 */
	public Level getLevel(int levelNo) {
		// Return level, levelNo starts from 1 whereas index of array starts
		// from 0.
		return levelList.get(levelNo - 1);
	}

	public void setCurrentLevelNo(int currentLevelNo) {
		this.currentLevelNo = currentLevelNo;
	}

	public int getCurrentLevelNo() {
		// Any number above the list size falls back to 1.
		if (currentLevelNo > levelList.size()) {
			currentLevelNo = 1;
		}
		return currentLevelNo;
	}

	/**
	 * Returns the 1000 set in the constructor, not the parsed count.
	 */
	public int getTotalLevels() {
		return totalLevels;
	}
}
