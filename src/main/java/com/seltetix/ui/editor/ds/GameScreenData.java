/*
 * Plain holder pairing a byte-array game map with a PuzzleSolverListener.
 */
package com.seltetix.ui.editor.ds;

import com.seltetix.unblock.car.solver.PuzzleSolverListener;

public class GameScreenData{
	public byte[][] gameMap;
	public PuzzleSolverListener listener;
}
