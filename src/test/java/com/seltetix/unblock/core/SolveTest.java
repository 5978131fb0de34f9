/*
 * Exercises the paid hint on the desktop. The solver listener answers action 21 by counting the
 * request, turning the board in the GameScreenData into the string the solver takes, and starting
 * a PuzzleSolverThread that reports to the game's own listener; any other action only returns its
 * data. The first test runs a full solve against a local server process, then closes it to bring
 * up the error popup; the second checks that too few stars stop any request.
 */
package com.seltetix.unblock.core;

import static com.seltetix.unblock.core.GameHarness.actor;
import static com.seltetix.unblock.core.GameHarness.field;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.seltetix.framework.platform.support.PlatformListener;
import com.seltetix.ui.editor.ds.GameScreenData;
import com.seltetix.ui.editor.ds.MyLabel;
import com.seltetix.unblock.StubServerProcess;
import com.seltetix.unblock.car.solver.Board;
import com.seltetix.unblock.car.solver.PuzzleSolverThread;
import com.seltetix.unblock.core.ds.Block;
import com.seltetix.unblock.core.ds.LevelManager;
import com.seltetix.unblock.core.helper.Helper;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** G10: the hint on the desktop, with a listener that does for action 21 what AndroidLauncher does. */
public class SolveTest {
	@Rule
	public TemporaryFolder prefs = new TemporaryFolder();

	/**
	 * Incremented in the listener and read both on the GL thread, inside waitUntil, and on the
	 * test thread, hence atomic.
	 */
	private final AtomicInteger requests = new AtomicInteger();

	private final PlatformListener solver = (action, data) -> {
		if (action == 21) {
			requests.incrementAndGet();
			GameScreenData gameData = (GameScreenData) data;
			byte[] arr = Helper.getLinearArray(gameData.gameMap);
			ArrayList<NameValuePair> parameterList = new ArrayList<NameValuePair>();
			// The flattened board goes to the solver as the single parameter b_arr.
			parameterList.add(new BasicNameValuePair("b_arr", Board.getString(arr).toString()));
			PuzzleSolverThread thread = new PuzzleSolverThread(parameterList);
			thread.setListener(gameData.listener);
			thread.start();
		}
		return data;
	};

	/**
	 * These popups keep their root in rootLayout, where the win popup uses groupLayout.
	 */
	private static boolean visible(Object popup) {
		return ((Actor) field(popup, "rootLayout")).isVisible();
	}

	@Test
	public void solveReplaysTheSolutionAndCostsTenStarsAndAFailureShowsTheErrorPopup() throws Exception {
		StubServerProcess server = new StubServerProcess();
		// The system property solver.url is pointed at the local server before the game starts,
		// and 12 stars are saved so one hint can be paid.
		System.setProperty("solver.url", server.url("/UnblockSolverServer/SolverServlet"));
		GameHarness.writePrefs(prefs.getRoot(), "star", "12");
		try (GameHarness h = GameHarness.game(prefs.getRoot(), solver)) {
			GdxGameHandler game = h.game();
			int level = 1;
			// Picks the first level whose solution takes at least 3 moves, so the replay has
			// several steps.
			while (LevelManager.getInstance().getLevel(level).moves < 3)
				level++;
			h.openLevel(level);
			GameScreen screen = game.gameScreen;
			Vector<Board> answer = new Vector<>();
			h.tap(actor(screen, "bottomGroupUiLoader", GameScreen.ID_SOLVE_PUZZLE));
			assertEquals(GameScreen.POPUP_STATE, screen.currentState);
			assertTrue(visible(field(screen, "solvingPopUp")));
			// keeps a copy of the answer while the game replays it
			h.waitUntil(() -> {
				Vector<Board> solution = field(screen, "solutionList");
				// The copy is taken on the first poll that finds a non-empty list; until then
				// addAll adds nothing and the next poll tries again.
				if (answer.isEmpty())
					answer.addAll(solution);
				return screen.currentState == GameScreen.GAME_WON;
			}, 40);
			server.close();
			// The replay must use exactly the level's minimum number of moves.
			assertEquals(LevelManager.getInstance().getLevel(level).moves, answer.size());
			List<Block> blocks = field(screen, "blockList");
			StringBuilder last = answer.lastElement().arr;
			// Car 1 is skipped because it leaves the board; each other car must stand where the
			// last board puts it, at index i * 6 + j of the 6-wide board, with its number written
			// as a hex digit.
			for (Block b : blocks.subList(1, blocks.size()))
				assertEquals(Board.getCarPos(Character.forDigit(b.car.carNo, 16), last), b.car.i * 6 + b.car.j);
			assertTrue("car 1 drove out", h.call(() -> blocks.get(0).getX()) > Gdx.graphics.getWidth());
			h.settle();
			assertTrue(((Actor) field(field(screen, "winPopUp"), "groupLayout")).isVisible());
			assertTrue(game.gdxSharedPreferences.getLevelData(level).endsWith(",1"));
			// 12 saved stars, plus 1 for a win after a hint, minus 10 for the hint, leave 3.
			assertEquals(12 + 1 - 10, game.gdxSharedPreferences.getTotalStars());

			// the stand-in is stopped now: the request fails
			h.run(() -> game.gdxSharedPreferences.setTotalStars(20));
			// Id 8 restarts the level; the 20 stars set just before show whether the failed
			// requests cost anything.
			h.tap(actor(field(screen, "winPopUp"), 8));
			h.tap(actor(screen, "bottomGroupUiLoader", GameScreen.ID_SOLVE_PUZZLE));
			Object errorPopUp = field(screen, "errorPopUp");
			h.waitUntil(() -> visible(errorPopUp), 20);
			h.settle();
			assertEquals("Please check your\nnetwork connection.", ((MyLabel) actor(errorPopUp, 5)).getText().toString());
			h.tap(actor(errorPopUp, 6));
			// Id 6 retries: one successful request and two failed ones make three.
			h.waitUntil(() -> requests.get() == 3 && visible(errorPopUp), 20);
			h.settle();
			// Id 7 closes the error popup and play resumes with the 20 stars untouched.
			h.tap(actor(errorPopUp, 7));
			h.settle();
			assertEquals(GameScreen.GAME_STARTED, screen.currentState);
			assertEquals(20, game.gdxSharedPreferences.getTotalStars());
		}
	}

	@Test
	public void withFewerThanTenStarsTheNotSufficientStarsPopupShows() throws Exception {
		// 9 stars is one short of the hint's price of 10, so the popup shows and the listener
		// never runs.
		GameHarness.writePrefs(prefs.getRoot(), "star", "9");
		try (GameHarness h = GameHarness.game(prefs.getRoot(), solver)) {
			GameScreen screen = h.game().gameScreen;
			h.openLevel(1);
			h.tap(actor(screen, "bottomGroupUiLoader", GameScreen.ID_SOLVE_PUZZLE));
			Object popup = field(screen, "notSufficientStarsPopUp");
			assertTrue(visible(popup));
			assertEquals(GameScreen.POPUP_STATE, screen.currentState);
			h.settle();
			h.tap(actor(popup, 6));
			h.settle();
			assertEquals(GameScreen.GAME_STARTED, screen.currentState);
			assertEquals(0, requests.get());
		}
	}
}
