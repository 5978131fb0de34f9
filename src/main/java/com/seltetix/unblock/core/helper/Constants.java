/*
 * Holds shared static int constants; the first three take the distinct values 0, 1 and 2.
 */
package com.seltetix.unblock.core.helper;

public class Constants {
	public static final int NO_OF_STARS = 2;
	public static final int TIME = 1;
	public static final int NO_OF_MOVES = 0;
	public static final int REVIEW_TIMES = 3;
	public static final int SOLVE_PUZZLE_STARS = 10;
}
