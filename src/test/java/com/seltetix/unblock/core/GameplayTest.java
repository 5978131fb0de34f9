/*
 * Drives the running game through GameHarness and checks gameplay by reading private state of the
 * screens: the board map, the block list and the move counter. Each test starts a fresh game on
 * its own temporary preferences folder, opens screens by tapping layout actors looked up by id,
 * and passes frames or settle before asserting so that taps are handled and popup slides have
 * ended. The small helpers at the top wrap these lookups. Drag distances and expected cells follow
 * the level 1 layout given in the class comment.
 */
package com.seltetix.unblock.core;

import static com.seltetix.unblock.core.GameHarness.actor;
import static com.seltetix.unblock.core.GameHarness.field;
import static org.junit.Assert.*;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.seltetix.ui.editor.ds.MyActor;
import com.seltetix.ui.editor.ds.MyGroup;
import com.seltetix.ui.editor.ds.MyLabel;
import com.seltetix.unblock.core.ds.Block;
import com.seltetix.unblock.core.ds.LevelManager;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * G4-G9 through taps, drags and keys on the running game. Level 1 of level.txt:
 * row 2 "0 0 0 1 1 2", row 3 "0 0 0 0 0 2", row 4 "3 0 0 4 4 0", row 5 "3 0 5 5 0 0".
 */
public class GameplayTest {
	@Rule
	public TemporaryFolder prefs = new TemporaryFolder();

	/**
	 * Reads the text of the label with this id in the layout held by the named loader field; the
	 * cast fails if the id names another kind of actor.
	 */
	private static String label(Object owner, String loader, int id) {
		return ((MyLabel) actor(owner, loader, id)).getText().toString();
	}

	/**
	 * Car numbers start at 1 while blockList is indexed from 0, so car n is entry n - 1; the same
	 * entries are used as actors further down.
	 */
	private static Block block(GdxGameHandler game, int carNo) {
		return GameHarness.<List<Block>> field(game.gameScreen, "blockList").get(carNo - 1);
	}

	/**
	 * Runs on the GL thread and returns the file name of the texture behind the actor's current
	 * region, so a swap of regions shows up as a different name.
	 */
	private static String image(GameHarness h, MyActor actor) {
		return h.call(() -> ((FileTextureData) actor.getRegion().getTexture().getTextureData()).getFileHandle().name());
	}

	/**
	 * Reads the private move counter; reflection hands it back boxed, and it unboxes to int here.
	 */
	private static int moves(GdxGameHandler game) {
		return field(game.gameScreen, "noOfCarMoves");
	}

	/**
	 * Level 1 is won by moving car 2 one row down: from rows 2-3 of column 5 it goes to rows 3-4,
	 * which frees row 2 for car 1; settle then lets the win popup slide in before anything taps
	 * it.
	 */
	private static void win(GameHarness h) {
		h.dragCar(2, 0, 1);
		h.waitUntil(() -> h.game().gameScreen.currentState == GameScreen.GAME_WON, 15);
		h.settle();
	}

	@Test
	public void modePickerOpensEachModesLevelListAndBackReturns() throws Exception {
		try (GameHarness h = GameHarness.game(prefs.getRoot())) {
			GdxGameHandler game = h.game();
			Object modeScreen = field(game.homeScreen, "modeScreen");
			// Each pair is a mode button id and the first level its list must show: 1, 251, 501
			// and 751, matching the 250 rows per mode checked in the next test.
			int[][] modes = { { ModeScreen.ID_BEGINNER, 1 }, { ModeScreen.ID_INTERMEDIATE, 251 }, { ModeScreen.ID_HARD, 501 },
					{ ModeScreen.ID_INSANE, 751 } };
			for (int[] mode : modes) {
				// Every pass starts from the home screen in its normal state, because the previous
				// pass ends with BACK closing the mode picker.
				h.tap(actor(game.homeScreen, HomeScreen.ID_PLAY));
				h.tap(actor(modeScreen, mode[0]));
				assertEquals(GdxGameHandler.LEVEL_SCREEN, game.getCurrentScreen());
				MyGroup rows = field(game.levelScreen, "levelRootGroup");
				// peek gives the last child of the group, which must be the row of the mode's
				// first level.
				MyGroup top = (MyGroup) rows.getChildren().peek();
				assertEquals("Level-" + mode[1], ((MyLabel) top.findActorbyId(4)).getText().toString());
				h.frames(3);
				// Tapping id 5 of the level screen's background layout must lead back to the home
				// screen with the mode picker still open, as the next three assertions check.
				h.tap(actor(game.levelScreen, "levelBgUiLoader", 5));
				h.frames(3);
				assertEquals(GdxGameHandler.HOME_SCREEN, game.getCurrentScreen());
				assertEquals(HomeScreen.MODE_STATE, game.homeScreen.currentState);
				assertTrue(((Actor) field(modeScreen, "groupLayout")).isVisible());
				h.key(game.stage, Input.Keys.BACK);
				assertEquals(HomeScreen.NORMAL_STATE, game.homeScreen.currentState);
			}
		}
	}

	@Test
	public void levelListShowsSavedDataLocksAndStartsAtTheFirstLockedLevel() throws Exception {
		// The test expects these keys to leave levels 2 to 5 open and level 6 locked; a record is
		// moves,time,stars, so level 1 holds 5 moves in 00:12 for 2 stars.
		GameHarness.writePrefs(prefs.getRoot(), "2", "false", "3", "false", "4", "false", "5", "false", "data1", "5,00:12,2",
				"data2", "9,01:30,3");
		try (GameHarness h = GameHarness.game(prefs.getRoot())) {
			GdxGameHandler game = h.game();
			h.tap(actor(game.homeScreen, HomeScreen.ID_PLAY));
			h.tap(actor(field(game.homeScreen, "modeScreen"), ModeScreen.ID_BEGINNER));
			h.frames(3);
			MyGroup rows = field(game.levelScreen, "levelRootGroup");
			assertEquals(250, rows.getChildren().size);
			// Level n sits at child 250 - n: level 1 at 249, level 6 at 244 and level 5 at 245.
			MyGroup level1 = (MyGroup) rows.getChildren().get(249);
			assertEquals("Moves-5", ((MyLabel) level1.findActorbyId(5)).getText().toString());
			assertEquals("Time-00:12", ((MyLabel) level1.findActorbyId(15)).getText().toString());
			// With 2 stars saved, child 1 of the stars group shows and child 2 does not; id 3 of a
			// row is shown for locked level 6 and hidden for level 1.
			MyGroup stars = (MyGroup) level1.findActorbyId(6);
			assertTrue(stars.getChildren().get(1).isVisible());
			assertFalse(stars.getChildren().get(2).isVisible());
			assertFalse(level1.findActorbyId(3).isVisible());
			MyGroup level6 = (MyGroup) rows.getChildren().get(244);
			assertTrue(level6.findActorbyId(3).isVisible());
			assertEquals(Touchable.disabled, level6.findActorbyId(2).getTouchable());
			// the first locked level (6) is the third row from the top
			ScrollPane pane = field(game.levelScreen, "scrollPane");
			// The scroll must be three row heights, within half a unit for float rounding.
			assertEquals(3 * level1.getHeight(), pane.getScrollY(), 0.5f);

			h.tap(level6.findActorbyId(2));
			assertEquals("a locked row ignores taps", GdxGameHandler.LEVEL_SCREEN, game.getCurrentScreen());
			// Row child 245 is level 5, the last open one, so its tap starts the game at level 5.
			h.tap(((MyGroup) rows.getChildren().get(245)).findActorbyId(2));
			assertEquals(GdxGameHandler.GAME_SCREEN, game.getCurrentScreen());
			assertEquals(5, game.gameScreen.currentLevel);
		}
	}

	@Test
	public void carsSlideOnlyAsFarAsFreeCellsAllowSnapAndUndo() throws Exception {
		try (GameHarness h = GameHarness.game(prefs.getRoot())) {
			GdxGameHandler game = h.game();
			h.openLevel(1);
			byte[][] map = field(game.gameScreen, "gameMap");
			// Car 4 fills columns 3-4 of row 4; pulled five cells left it stops at column 1
			// because car 3 holds column 0, and map[4][1] then reads 4.
			h.dragCar(4, -5, 0);
			assertEquals("stopped by car 3", 1, block(game, 4).car.j);
			assertEquals(1, moves(game));
			// Car 3 fills rows 4-5 of column 0 and the cells above are free, so a ten-row pull
			// stops at row 0: map[0][0] becomes 3 and map[5][0] is cleared.
			h.dragCar(3, 0, -10);
			assertEquals("stopped by the edge", 0, block(game, 3).car.i);
			assertEquals(4, map[4][1]);
			assertEquals(3, map[0][0]);
			assertEquals(0, map[5][0]);
			assertEquals(2, moves(game));
			// Car 5 starts at columns 2-3 of row 5; 0.3 of a cell gives 2.3, which rounds back to
			// column 2, while 1.6 cells give 3.6, which snaps to column 4.
			h.dragCar(5, 0.3f, 0);
			assertEquals("snaps back", 2, block(game, 5).car.j);
			assertEquals("no cell changed, no move", 2, moves(game));
			h.dragCar(5, 1.6f, 0);
			assertEquals("snaps to the nearest cell", 4, block(game, 5).car.j);
			assertEquals(3, moves(game));
			// Car 2 pulled up one row covers rows 1-2 of column 5, so row 2 stays closed and the
			// count reaches 4.
			h.dragCar(2, 0, -1);
			assertFalse("car 2 still blocks row 2", GameHarness.<Boolean> field(game.gameScreen, "isGameWon"));
			assertEquals(4, moves(game));
			assertEquals("4", label(game.gameScreen, "topGroupUiLoader", GameScreen.ID_MOVES_LABEL));
			// Three undos take back the moves of car 2, car 5 and car 3, newest first, leaving
			// only car 4's move: count 1, car 3 at row 4, car 5 at column 2.
			for (int undo = 0; undo < 3; undo++)
				h.tap(actor(game.gameScreen, "bottomGroupUiLoader", GameScreen.ID_UNDO));
			assertEquals(1, moves(game));
			assertEquals(4, block(game, 3).car.i);
			assertEquals(2, block(game, 5).car.j);
			assertEquals(3, map[5][0]);
			assertNotEquals("the timer runs", "00:00:00", label(game.gameScreen, "topGroupUiLoader", GameScreen.ID_TIME_LABEL));
		}
	}

	@Test
	public void freeingCar1WinsSavesStarsUnlocksAndWinPopupButtonsWork() throws Exception {
		// The recorder keeps each action id the game sends, as a string, so checks compare against
		// strings such as 6 and 3.
		GameHarness.Recorder recorder = new GameHarness.Recorder();
		try (GameHarness h = GameHarness.game(prefs.getRoot(), recorder)) {
			GdxGameHandler game = h.game();
			h.openLevel(1);
			win(h);
			Object winPopUp = field(game.gameScreen, "winPopUp");
			assertTrue(((Actor) field(winPopUp, "groupLayout")).isVisible());
			// Label 12 of the win popup reads 1, the single move of this win.
			assertEquals("1", label(winPopUp, "uiLoader", 12));
			assertEquals(3, game.gdxSharedPreferences.getTotalStars());
			// One move, a time under ten seconds and 3 stars.
			assertTrue(game.gdxSharedPreferences.getLevelData(1).matches("1,00:0\\d,3"));
			assertFalse(game.gdxSharedPreferences.isLevelLocked(2));

			// Win popup buttons by id: 11 sends action 6, 8 restarts the level, 9 goes to the next
			// level and 10 goes home while sending action 3.
			h.tap(actor(winPopUp, 11));
			assertTrue(recorder.actions.contains("6"));
			h.tap(actor(winPopUp, 8));
			assertEquals("retry: the same level afresh", 1, game.gameScreen.currentLevel);
			assertEquals(GameScreen.GAME_STARTED, game.gameScreen.currentState);
			// After a retry car 2 is back at row 2, column 5, its place in level 1's layout.
			assertEquals(5, block(game, 2).car.j);
			assertEquals(2, block(game, 2).car.i);
			win(h);
			assertEquals("no new stars", 3, game.gdxSharedPreferences.getTotalStars());
			h.tap(actor(winPopUp, 9));
			assertEquals(2, game.gameScreen.currentLevel);
			assertEquals(GameScreen.GAME_STARTED, game.gameScreen.currentState);

			// Level 1 is opened from level 2's game screen, a case openLevel handles with
			// resetGame rather than initGame.
			h.openLevel(1);
			win(h);
			// Cleared so that the check for action 3 sees only what the home button sends.
			recorder.actions.clear();
			h.tap(actor(winPopUp, 10));
			h.frames(3);
			assertEquals(GdxGameHandler.HOME_SCREEN, game.getCurrentScreen());
			assertTrue(recorder.actions.contains("3"));
		}
	}

	@Test
	public void previousAndNextMoveOnlyToUnlockedLevelsAndAskFirstAfterMoves() throws Exception {
		GameHarness.Recorder recorder = new GameHarness.Recorder();
		try (GameHarness h = GameHarness.game(prefs.getRoot(), recorder)) {
			GdxGameHandler game = h.game();
			h.openLevel(1);
			Actor previous = actor(game.gameScreen, "bottomGroupUiLoader", GameScreen.ID_PREVIOUS);
			Actor next = actor(game.gameScreen, "bottomGroupUiLoader", GameScreen.ID_NEXT);
			// On level 1 with level 2 still locked, Previous and Next each leave the level as it
			// is and only send a message under action 22.
			h.tap(previous);
			h.tap(next);
			assertEquals(1, game.gameScreen.currentLevel);
			// Like every change of game state in these tests, the unlock runs on the GL thread
			// through run.
			h.run(() -> game.gdxSharedPreferences.unLockLevel(2));
			h.tap(next);
			assertEquals(2, game.gameScreen.currentLevel);
			h.tap(previous);
			assertEquals(1, game.gameScreen.currentLevel);

			// One move is enough for Next to ask first: the gameProgressLost popup opens and the
			// state turns to POPUP_STATE.
			h.dragCar(3, 0, -1);
			h.tap(next);
			assertEquals(GameScreen.POPUP_STATE, game.gameScreen.currentState);
			Object lost = field(game.gameScreen, "gameProgressLost");
			h.settle();
			// Id 7 cancels and id 6 confirms; settle on both sides of each tap lets the popup
			// finish sliding in and out.
			h.tap(actor(lost, 7));
			h.settle();
			assertEquals("cancel stays", 1, game.gameScreen.currentLevel);
			assertEquals(GameScreen.GAME_STARTED, game.gameScreen.currentState);
			// The move still counts, so this second Next sends the warning again, which is why it
			// appears twice in the list below.
			h.tap(next);
			h.settle();
			h.tap(actor(lost, 6));
			h.settle();
			assertEquals(2, game.gameScreen.currentLevel);
			assertEquals(0, moves(game));
			// a tap on the empty cell below car 5 leaves level 2's board as it is
			Actor car5 = block(game, 5);
			float cell = field(game.gameScreen, "blockSize");
			Vector2 c = h.centre(car5);
			// Touches an empty cell one cell below car 5, which must change no cell of the map
			// checked next.
			h.touch(car5.getStage(), c.x, c.y - cell, true);
			h.touch(car5.getStage(), c.x, c.y - cell, false);
			byte[][] map = field(game.gameScreen, "gameMap");
			assertEquals("level 1's moved car 3 is not written into it", 0, map[4][0]);

			// Level 1000 must be the last level, so Next there stays put and only sends its
			// message.
			h.openLevel(1000);
			h.tap(next);
			assertEquals(1000, game.gameScreen.currentLevel);
			// Only entries whose payload was a String contain a colon, so the prefix 22: picks the
			// messages sent under action 22, in the order they were sent.
			List<String> toasts = recorder.actions.stream().filter(a -> a.startsWith("22:")).collect(java.util.stream.Collectors.toList());
			assertEquals(java.util.Arrays.asList("22:Level First", "22:Level is Locked", "22:Game Progress will be Lost",
					"22:Game Progress will be Lost", "22:Level Finished"), toasts);
		}
	}

	@Test
	public void pauseButtonBackAndAppPauseShowThePausePopup() throws Exception {
		try (GameHarness h = GameHarness.game(prefs.getRoot())) {
			GdxGameHandler game = h.game();
			h.openLevel(1);
			Object pausePopUp = field(game.gameScreen, "pausePopUp");
			MyActor pause = (MyActor) actor(game.gameScreen, "bottomGroupUiLoader", GameScreen.ID_PAUSE);
			Vector2 p = h.centre(pause);
			assertEquals("pause_icon_normal.png", image(h, pause));
			// The image is checked between touchDown and touchUp, so the pressed image must show
			// while the touch is still down.
			h.touch(pause.getStage(), p.x, p.y, true);
			assertEquals("pressed", "pause_icon_active.png", image(h, pause));
			h.touch(pause.getStage(), p.x, p.y, false);
			h.frames(3);
			assertEquals(GameScreen.GAME_PAUSE, game.gameScreen.currentState);
			// The time is read once paused and again after about a second of settling; equal text
			// means the timer did not advance.
			String time = label(game.gameScreen, "topGroupUiLoader", GameScreen.ID_TIME_LABEL);
			h.settle();
			assertEquals("the clock stops", time, label(game.gameScreen, "topGroupUiLoader", GameScreen.ID_TIME_LABEL));
			h.tap(actor(pausePopUp, 6));
			h.settle();
			assertEquals(GameScreen.GAME_STARTED, game.gameScreen.currentState);

			// BACK opens the pause popup while playing and closes it while paused.
			h.key(game.stage, Input.Keys.BACK);
			assertEquals(GameScreen.GAME_PAUSE, game.gameScreen.currentState);
			h.settle();
			h.key(game.stage, Input.Keys.BACK);
			h.settle();
			assertEquals(GameScreen.GAME_STARTED, game.gameScreen.currentState);

			// pause and resume run in one GL step, and the game must still be paused after resume.
			h.run(() -> {
				game.pause();
				game.resume();
			});
			assertEquals(GameScreen.GAME_PAUSE, game.gameScreen.currentState);
			h.settle();
			// Id 7 of the pause popup leaves for the home screen.
			h.tap(actor(pausePopUp, 7));
			assertEquals(GdxGameHandler.HOME_SCREEN, game.getCurrentScreen());
		}
	}

	@Test
	public void onlyNewStarsCountAndTheRecordKeepsTheBest() throws Exception {
		try (GameHarness h = GameHarness.game(prefs.getRoot())) {
			GdxGameHandler game = h.game();
			int level = 1;
			// Picks the first level needing at least 10 moves, so 33% of its minimum is a whole
			// extra move or more: for 10 moves, round(3.3) is 3 and the first run uses 13.
			while (LevelManager.getInstance().getLevel(level).moves < 10)
				level++;
			int min = LevelManager.getInstance().getLevel(level).moves;
			h.openLevel(level);
			// Each run holds its move count and the star total expected after it; records holds
			// the saved record, or null where it is not checked. With a minimum of 10: 13 moves
			// earns 2 stars, 30 adds none, 10 lifts the total to 3 with one new star, and 11 adds
			// nothing.
			int[][] runs = { { min + Math.round(0.33f * min), 2, 2 }, { min * 3, 2, 2 }, { min, 3, 3 }, { min + 1, 3, 3 } };
			String[] records = { (min + Math.round(0.33f * min)) + ",00:00,2", null, min + ",00:00,3", null };
			for (int i = 0; i < runs.length; i++) {
				int moves = runs[i][0];
				int lvl = level;
				// Instead of playing, the move count is written, minutes and seconds set to 00 and
				// the star check called directly, all on the GL thread; setInt is needed because
				// field() only reads.
				h.run(() -> {
					try {
						java.lang.reflect.Field f = GameScreen.class.getDeclaredField("noOfCarMoves");
						f.setAccessible(true);
						f.setInt(game.gameScreen, moves);
					} catch (ReflectiveOperationException e) {
						throw new RuntimeException(e);
					}
					game.gameScreen.minString = "00";
					game.gameScreen.secString = "00";
					game.gameScreen.checkForStarAchieved();
				});
				assertEquals("run " + i, runs[i][2] == 3 && i > 1 ? 3 : runs[i][2], game.gdxSharedPreferences.getTotalStars());
				if (records[i] != null)
					assertEquals(records[i], game.gdxSharedPreferences.getLevelData(lvl));
			}
			assertEquals("more moves never replace a better record", min + ",00:00,3", game.gdxSharedPreferences.getLevelData(level));
		}
	}
}
