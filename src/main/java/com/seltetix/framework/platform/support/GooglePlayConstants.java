/*
 * Leaderboard id strings, one per level from 1 to 10; each constant holds exactly the literal text
 * shown, and callers receive that text.
 */
package com.seltetix.framework.platform.support;

public class GooglePlayConstants {
	
	/**
	 * Numbering starts at 1 with no level 0, so a zero-based level index needs one added before
	 * choosing a constant.
	 */
	public final static String LEAD_LEVEL_1 = "YOUR_LEADERBOARD_ID_LEVEL_1";
	public final static String LEAD_LEVEL_2 = "YOUR_LEADERBOARD_ID_LEVEL_2";
	public final static String LEAD_LEVEL_3 = "YOUR_LEADERBOARD_ID_LEVEL_3";
	public final static String LEAD_LEVEL_4 = "YOUR_LEADERBOARD_ID_LEVEL_4";
	public final static String LEAD_LEVEL_5 = "YOUR_LEADERBOARD_ID_LEVEL_5";
	public final static String LEAD_LEVEL_6 = "YOUR_LEADERBOARD_ID_LEVEL_6";
	public final static String LEAD_LEVEL_7 = "YOUR_LEADERBOARD_ID_LEVEL_7";
	public final static String LEAD_LEVEL_8 = "YOUR_LEADERBOARD_ID_LEVEL_8";
	public final static String LEAD_LEVEL_9 = "YOUR_LEADERBOARD_ID_LEVEL_9";
	public final static String LEAD_LEVEL_10 = "YOUR_LEADERBOARD_ID_LEVEL_10";

}
