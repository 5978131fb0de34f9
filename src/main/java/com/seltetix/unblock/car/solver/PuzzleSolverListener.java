/*
 * Callback for the solver result: the board steps on success, or a failure code.
 */
package com.seltetix.unblock.car.solver;

import java.util.Vector;

public interface PuzzleSolverListener {
	public void onPuzzleSolved(Vector<Board> list);
	public void onSolverFailed(int responseCode);
}
