/*
 * Checks the home screen buttons, the sound setting, the review prompt and the exit popup on the
 * running game, each test on a fresh temporary preferences folder. Tests that need an earlier run
 * either seed the preferences file with writePrefs or start a second game on the same folder once
 * the first has closed. Popups get settle before their buttons are tapped so that their slide has
 * ended.
 */
package com.seltetix.unblock.core;

import static com.seltetix.unblock.core.GameHarness.actor;
import static com.seltetix.unblock.core.GameHarness.field;
import static org.junit.Assert.*;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.seltetix.ui.editor.ds.MyActor;
import com.seltetix.unblock.core.texture.HomeScreenTH;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** G2 home, G3 review prompt, G11 help and G12 exit, driven by taps and keys. */
public class HomeFlowTest {
	@Rule
	public TemporaryFolder prefs = new TemporaryFolder();

	@Test
	public void homeButtonsOpenModePickerAndHelpAndSendStoreActions() throws Exception {
		GameHarness.Recorder recorder = new GameHarness.Recorder();
		try (GameHarness h = GameHarness.game(prefs.getRoot(), recorder)) {
			GdxGameHandler game = h.game();
			HomeScreen home = game.homeScreen;
			// More apps and review each send an action through the platform listener, kept by the
			// recorder as the strings 5 and 6.
			h.tap(actor(home, HomeScreen.ID_MORE_APPS));
			h.tap(actor(home, HomeScreen.ID_REVIEW));
			assertTrue(recorder.actions.containsAll(Arrays.asList("5", "6")));

			h.tap(actor(home, HomeScreen.ID_PLAY));
			Object modeScreen = field(home, "modeScreen");
			assertEquals(HomeScreen.MODE_STATE, home.currentState);
			// Actor 12 of the home layout is hidden while the mode picker shows and visible again
			// after its Back.
			assertFalse(actor(home, 12).isVisible());
			assertTrue(((Actor) field(modeScreen, "groupLayout")).isVisible());
			h.tap(actor(modeScreen, ModeScreen.ID_BACK));
			assertEquals(HomeScreen.NORMAL_STATE, home.currentState);
			assertTrue(actor(home, 12).isVisible());
			assertFalse(((Actor) field(modeScreen, "groupLayout")).isVisible());

			h.tap(actor(home, HomeScreen.ID_HELP));
			assertEquals(GdxGameHandler.HELP_SCREEN, game.getCurrentScreen());
			h.frames(3);
			// Both the on-screen back button and the BACK key must lead from help to the home
			// screen.
			h.tap(game.backButton);
			assertEquals(GdxGameHandler.HOME_SCREEN, game.getCurrentScreen());
			h.tap(actor(home, HomeScreen.ID_HELP));
			h.frames(3);
			h.key(game.stage, Input.Keys.BACK);
			assertEquals(GdxGameHandler.HOME_SCREEN, game.getCurrentScreen());
		}
	}

	@Test
	public void soundButtonTogglesAndIsRememberedAfterRestart() throws Exception {
		// The first block must close before the second starts; the second game then reads the
		// sound setting saved to the same folder, shows the off icon, and a tap turns sound back
		// on.
		try (GameHarness h = GameHarness.game(prefs.getRoot())) {
			GdxGameHandler game = h.game();
			h.tap(actor(game.homeScreen, HomeScreen.ID_VOLUME));
			assertFalse(game.gdxSharedPreferences.isSoundEnabled());
			assertFalse(game.gdxSoundManager.playSound);
			// assertSame compares regions by identity, so the button must hold the texture
			// handler's own sound-off region.
			assertSame(game.texHandler.homeScreenTH.getTR(HomeScreenTH.ID_SOUND_OFF), ((MyActor) actor(game.homeScreen, HomeScreen.ID_VOLUME)).getRegion());
		}
		try (GameHarness h = GameHarness.game(prefs.getRoot())) {
			GdxGameHandler game = h.game();
			assertFalse(game.gdxSoundManager.playSound);
			assertSame(game.texHandler.homeScreenTH.getTR(HomeScreenTH.ID_SOUND_OFF), ((MyActor) actor(game.homeScreen, HomeScreen.ID_VOLUME)).getRegion());
			h.tap(actor(game.homeScreen, HomeScreen.ID_VOLUME));
			assertTrue(game.gdxSharedPreferences.isSoundEnabled());
			assertSame(game.texHandler.homeScreenTH.getTR(HomeScreenTH.ID_SOUND_ON), ((MyActor) actor(game.homeScreen, HomeScreen.ID_VOLUME)).getRegion());
		}
	}

	@Test
	public void thirdLaunchAsksForReviewAndNowOpensIt() throws Exception {
		// A saved launch count of 2 makes this start the third, which opens the review popup at
		// once and sets the count back to 0.
		GameHarness.writePrefs(prefs.getRoot(), "launch", "2");
		GameHarness.Recorder recorder = new GameHarness.Recorder();
		try (GameHarness h = GameHarness.game(prefs.getRoot(), recorder)) {
			GdxGameHandler game = h.game();
			assertEquals(HomeScreen.REVIEW_STATE, game.homeScreen.currentState);
			assertEquals(0, game.gdxSharedPreferences.getGameLaunched());
			h.settle();
			h.tap(actor(field(game.homeScreen, "reviewPopUp"), 6));
			assertTrue(game.gdxSharedPreferences.isReviewDone());
			assertTrue(recorder.actions.contains("6"));
			assertEquals(HomeScreen.NORMAL_STATE, game.homeScreen.currentState);
		}
	}

	@Test
	public void reviewLaterOnlyClosesAndNeverStopsAsking() throws Exception {
		// writePrefs replaces the whole preferences file, so each rewrite drops what the previous
		// start saved, including its launch count.
		GameHarness.writePrefs(prefs.getRoot(), "launch", "1");
		try (GameHarness h = GameHarness.game(prefs.getRoot())) {
			assertEquals("no prompt before the third launch", HomeScreen.NORMAL_STATE, h.game().homeScreen.currentState);
		}
		GameHarness.writePrefs(prefs.getRoot(), "launch", "2");
		try (GameHarness h = GameHarness.game(prefs.getRoot())) {
			h.settle();
			// Id 14 closes the popup without marking the review done, while id 9 here and id 6 in
			// the previous test both mark it done.
			h.tap(actor(field(h.game().homeScreen, "reviewPopUp"), 14));
			assertFalse(h.game().gdxSharedPreferences.isReviewDone());
			assertEquals(HomeScreen.NORMAL_STATE, h.game().homeScreen.currentState);
		}
		GameHarness.writePrefs(prefs.getRoot(), "launch", "2");
		try (GameHarness h = GameHarness.game(prefs.getRoot())) {
			h.settle();
			h.tap(actor(field(h.game().homeScreen, "reviewPopUp"), 9));
			assertTrue(h.game().gdxSharedPreferences.isReviewDone());
		}
		try (GameHarness h = GameHarness.game(prefs.getRoot())) {
			// once the review is done the launches are no longer counted
			assertEquals(0, h.game().gdxSharedPreferences.getGameLaunched());
		}
	}

	@Test
	public void backOnHomeAsksToExitNoClosesYesQuits() throws Exception {
		try (GameHarness h = GameHarness.game(prefs.getRoot())) {
			GdxGameHandler game = h.game();
			h.key(game.stage, Input.Keys.BACK);
			assertEquals(HomeScreen.EXIT_STATE, game.homeScreen.currentState);
			h.settle();
			// Id 7 of the exit popup closes it; id 6 quits.
			h.tap(actor(field(game.homeScreen, "exitPopUp"), 7));
			h.settle();
			assertEquals(HomeScreen.NORMAL_STATE, game.homeScreen.currentState);
			h.key(game.stage, Input.Keys.BACK);
			h.settle();
			// press is used instead of tap because tap then waits for frames through the GL
			// thread, which stops once the app exits; the loop polls the game thread for up to ten
			// seconds.
			h.press(actor(field(game.homeScreen, "exitPopUp"), 6));
			long end = System.currentTimeMillis() + 10000;
			while (h.running() && System.currentTimeMillis() < end)
				Thread.sleep(50);
			assertFalse("Yes quits the game", h.running());
		}
	}
}
