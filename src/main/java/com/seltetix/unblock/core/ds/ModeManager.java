/*
 * Holds the current difficulty mode id from the ID constants, starting at beginner (1); the setter
 * accepts any value.
 */
package com.seltetix.unblock.core.ds;

public class ModeManager {

	public static final int ID_INTERMEDIATE = 2;
	public static final int ID_HARD = 3;
	public static final int ID_INSANE = 4;
	public static final int ID_BEGINNER = 1;
	public final static int TOTAL_MODES = 4;
	private int currentModeNo = 1;

	public int getCurrentModeNo() {
		return currentModeNo;
	}

	public void setCurrentModeNo(int currentModeNo) {
		this.currentModeNo = currentModeNo;
	}

}
