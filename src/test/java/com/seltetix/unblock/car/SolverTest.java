/*
 * Sends SOLVE_PUZZLE for level 760 to a stub solver server and checks the answer. The answer must
 * have as many moves as the level's move count, each changing only the moved car's cells, and end
 * with car 1 free to leave row 3. With the server closed, the same request must end in failure
 * code 2.
 */
package com.seltetix.unblock.car;

import static org.junit.Assert.*;

import com.seltetix.framework.platform.support.ActionConstants;
import com.seltetix.ui.editor.ds.GameScreenData;
import com.seltetix.unblock.StubServerProcess;
import com.seltetix.unblock.car.solver.Board;
import com.seltetix.unblock.car.solver.PuzzleSolverListener;
import com.seltetix.unblock.core.db.GdxSharedPreferences;
import com.seltetix.unblock.core.ds.Level;
import com.seltetix.unblock.core.ds.LevelManager;

import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A7: action 21 asks the solver stand-in and hands its answer, or the failure, to the game. */
@RunWith(RobolectricTestRunner.class)
public class SolverTest {
	@After
	public void tearDown() {
		GdxSharedPreferences.getInstance().destroy();
	}

	/**
	 * Completes the future with the move Vector on success, or with the Integer failure code,
	 * whichever callback comes.
	 */
	private static CompletableFuture<Object> solve(AndroidLauncher activity, byte[][] map) {
		CompletableFuture<Object> answer = new CompletableFuture<>();
		GameScreenData data = new GameScreenData();
		data.gameMap = map;
		data.listener = new PuzzleSolverListener() {
			@Override
			public void onPuzzleSolved(Vector<Board> moves) {
				answer.complete(moves);
			}

			@Override
			public void onSolverFailed(int code) {
				answer.complete(code);
			}
		};
		activity.doAction(ActionConstants.SOLVE_PUZZLE, data);
		return answer;
	}

	@Test
	public void solveActionReturnsAShortestSolutionOrTheFailureCode() throws Exception {
		StubServerProcess server = new StubServerProcess();
		System.setProperty("solver.url", server.url("/UnblockSolverServer/SolverServlet"));
		AndroidLauncher activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		Level level = LevelManager.getInstance().getLevel(760);
		Vector<?> moves;
		try {
			moves = (Vector<?>) solve(activity, level.gameMap).get(30, TimeUnit.SECONDS);
		} finally {
			// Closed in finally so the child JVM stops even when the answer times out.
			server.close();
		}
		assertEquals(level.moves, moves.size());
		StringBuilder board = Board.getString(com.seltetix.unblock.core.helper.Helper.getLinearArray(level.gameMap));
		for (Object o : moves) {
			Board move = (Board) o;
			// The moved car's number as a hex digit, the form the board string uses: car 11 is
			// 'b'.
			char car = Character.forDigit(move.carNoToMove, 16);
			// only the moved car changed place
			for (int i = 0; i < 36; i++) {
				char before = board.charAt(i), after = move.arr.charAt(i);
				// Each of the 36 cells of the 6 × 6 board is unchanged, left empty by the car, or
				// newly taken by it.
				assertTrue(before == after || before == car && after == '0' || before == '0' && after == car);
			}
			board = move.arr;
		}
		int end = board.lastIndexOf("1");
		// end / 6 is the row index: for example end 15 gives 2, the third row.
		assertEquals("car 1 stays in row 3", 2, end / 6);
		// Every cell from just after car 1 up to index 17, the end of that row, must be empty.
		for (int i = end + 1; i < 18; i++)
			assertEquals("car 1 has a free path", '0', board.charAt(i));

		assertEquals("nothing listening: no network", 2, solve(activity, level.gameMap).get(30, TimeUnit.SECONDS));
	}
}
