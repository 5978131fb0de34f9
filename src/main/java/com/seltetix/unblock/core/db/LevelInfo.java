package com.seltetix.unblock.core.db;

/**
 * Mutable per-level record of moves, time and stars, created locked.
 */
public class LevelInfo {
	public int rowId = 0;
	public int level_no;
	public int moves;
	public String time = "";
	public int stars = 0;
	public boolean isLocked = true;

}
