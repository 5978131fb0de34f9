package com.seltetix.unblock.core;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.seltetix.ui.editor.ds.MyActor;
import com.seltetix.ui.editor.ds.MyGroup;
import com.seltetix.ui.editor.ds.MyLabel;

import java.util.LinkedHashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** G1 (loading to the home screen) and U1 (the layout preview tool). */
public class StartTest {
	@Rule
	public TemporaryFolder prefs = new TemporaryFolder();

	@Test
	public void loadingReachesHomeAndUnlocksEachModesFirstLevel() throws Exception {
		try (GameHarness h = new GameHarness(new GdxGameHandler(), prefs.getRoot())) {
			GdxGameHandler game = h.game();
			h.waitUntil(() -> game.getCurrentScreen() == GdxGameHandler.HOME_SCREEN, 30);
			// the loading layout is the stage's first child; its only label shows the percentage
			Group loading = (Group) h.call(() -> game.stage.getRoot().getChildren().get(0));
			assertEquals("100%", h.call(() -> ((MyLabel) loading.getChildren().get(1)).getText().toString()));
			h.run(() -> {
				for (int level : new int[] { 1, 251, 501, 751 })
					assertFalse(game.gdxSharedPreferences.isLevelLocked(level));
				assertTrue(game.gdxSharedPreferences.isLevelLocked(2));
				assertEquals(1, game.gdxSharedPreferences.getGameLaunched());
			});
		}
	}

	@Test
	public void editorBuildsWinPopupAndRRebuildsIt() throws Exception {
		UIEditorLauncher editor = new UIEditorLauncher();
		try (GameHarness h = new GameHarness(editor, prefs.getRoot())) {
			Actor first = h.call(() -> editor.uiLoader.actorList.get(1));
			assertNotNull(first);
			assertSame(editor.stage, first.getStage());
			h.key(editor.stage, Input.Keys.R);
			Actor rebuilt = h.call(() -> editor.uiLoader.actorList.get(1));
			assertNotSame(first, rebuilt);
			assertSame(editor.stage, rebuilt.getStage());
			assertNull(first.getStage());
			assertNotNull(h.call(() -> editor.uiLoader.actorList.get(10001)));

			// an actor made in code has no texture id and no region: textures pass over it and it
			// draws nothing
			h.run(() -> {
				MyGroup group = new MyGroup(100, 100, 50, 50);
				group.addActor(new MyActor(100, 100, 50, 50));
				group.applyTexture(new LinkedHashMap<Integer, TextureRegion>());
				editor.stage.getBatch().begin();
				group.draw(editor.stage.getBatch(), 1);
				editor.stage.getBatch().end();
			});
		}
	}
}
