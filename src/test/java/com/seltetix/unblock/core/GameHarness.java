package com.seltetix.unblock.core;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Runs an app in a real 480x800 LWJGL3 window on its own thread; steps run on the GL thread. */
public class GameHarness implements AutoCloseable {
	public final ApplicationListener app;
	private final Thread thread;

	public GameHarness(ApplicationListener app, File prefsDir) {
		this.app = app;
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(480, 800);
		config.setResizable(false);
		config.setPreferencesConfig(prefsDir.getAbsolutePath(), Files.FileType.Absolute);
		thread = new Thread(() -> new Lwjgl3Application(app, config));
		thread.start();
		waitFor(() -> {
			try {
				return Gdx.app.getApplicationListener() == app && Gdx.graphics.getFrameId() > 2;
			} catch (RuntimeException e) {
				return false;
			}
		}, 20);
	}

	public static GameHarness game(File prefsDir) {
		return game(prefsDir, null);
	}

	/** The game started to its home screen, with a platform listener or none. */
	public static GameHarness game(File prefsDir, com.seltetix.framework.platform.support.PlatformListener listener) {
		GdxGameHandler game = new GdxGameHandler();
		game.setPlatformListener(listener);
		GameHarness h = new GameHarness(game, prefsDir);
		h.waitUntil(() -> h.game().getCurrentScreen() == GdxGameHandler.HOME_SCREEN, 30);
		h.frames(3);
		return h;
	}

	public GdxGameHandler game() {
		return (GdxGameHandler) app;
	}

	public <T> T call(Callable<T> step) {
		CompletableFuture<T> f = new CompletableFuture<>();
		Gdx.app.postRunnable(() -> {
			try {
				f.complete(step.call());
			} catch (Throwable t) {
				f.completeExceptionally(t);
			}
		});
		try {
			return f.get(30, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void run(Runnable step) {
		call(() -> {
			step.run();
			return null;
		});
	}

	/** Polls the condition on the GL thread until it holds. */
	public void waitUntil(BooleanSupplier condition, int seconds) {
		waitFor(() -> call(condition::getAsBoolean), seconds);
	}

	private static void waitFor(BooleanSupplier condition, int seconds) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public void frames(int n) {
		long id = call(() -> Gdx.graphics.getFrameId());
		waitUntil(() -> Gdx.graphics.getFrameId() >= id + n, 20);
	}

	/** Touches the stage at a stage point, as the window's input would. */
	public void touch(Stage stage, float x, float y, boolean down) {
		run(() -> {
			Vector2 s = stage.stageToScreenCoordinates(new Vector2(x, y));
			if (down)
				stage.touchDown((int) s.x, (int) s.y, 0, 0);
			else
				stage.touchUp((int) s.x, (int) s.y, 0, 0);
		});
	}

	public void drag(Stage stage, float x, float y) {
		run(() -> {
			Vector2 s = stage.stageToScreenCoordinates(new Vector2(x, y));
			stage.touchDragged((int) s.x, (int) s.y, 0);
		});
	}

	/** A tap at the centre of the actor, then a few frames. */
	public void tap(Actor actor) {
		press(actor);
		frames(3);
	}

	public void press(Actor actor) {
		Vector2 c = centre(actor);
		touch(actor.getStage(), c.x, c.y, true);
		touch(actor.getStage(), c.x, c.y, false);
	}

	/** Lets the popups' slide animations finish. */
	public void settle() {
		try {
			Thread.sleep(900);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		frames(2);
	}

	/** The actor's centre in stage coordinates. */
	public Vector2 centre(Actor actor) {
		return call(() -> actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
	}

	public boolean running() {
		return thread.isAlive();
	}

	public void key(Stage stage, int keycode) {
		run(() -> {
			stage.keyDown(keycode);
			stage.keyUp(keycode);
		});
		frames(3);
	}

	/** A private field of a screen or popup, read as the test needs it. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		try {
			java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** The actor with this id in the layout of a screen or popup held in its field uiLoader. */
	public static Actor actor(Object owner, int id) {
		return ((com.seltetix.ui.editor.ds.UILoader) field(owner, "uiLoader")).actorList.get(id);
	}

	public static Actor actor(Object owner, String loaderField, int id) {
		return ((com.seltetix.ui.editor.ds.UILoader) field(owner, loaderField)).actorList.get(id);
	}

	/** Opens a level as a tap on its row in the level list does (or Next, from the game screen). */
	public void openLevel(int level) {
		run(() -> {
			boolean playing = game().getCurrentScreen() == GdxGameHandler.GAME_SCREEN;
			game().homeScreen.hide();
			game().setCurrentScreen(GdxGameHandler.GAME_SCREEN);
			game().gameScreen.currentLevel = level;
			if (playing)
				game().gameScreen.resetGame();
			else
				game().gameScreen.initGame();
		});
		frames(3);
	}

	/** Drags a car of the game screen by whole or part cells (right and down are positive). */
	public void dragCar(int carNo, float cols, float rows) {
		GameScreen screen = game().gameScreen;
		java.util.List<Actor> blocks = field(screen, "blockList");
		Actor block = blocks.get(carNo - 1);
		float cell = field(screen, "blockSize");
		Vector2 c = centre(block);
		touch(block.getStage(), c.x, c.y, true);
		for (int i = 1; i <= 10; i++)
			drag(block.getStage(), c.x + cols * cell * i / 10, c.y - rows * cell * i / 10);
		touch(block.getStage(), c.x + cols * cell, c.y - rows * cell, false);
		frames(2);
	}

	/** Writes the game's preferences file before a start, as an earlier run would have left it. */
	public static void writePrefs(File dir, String... keyValues) throws java.io.IOException {
		java.util.Properties p = new java.util.Properties();
		for (int i = 0; i < keyValues.length; i += 2)
			p.setProperty(keyValues[i], keyValues[i + 1]);
		try (java.io.OutputStream out = new java.io.FileOutputStream(new File(dir, "unblockCar"))) {
			p.storeToXML(out, null);
		}
	}

	/** A platform listener that only records the actions the game sends. */
	public static class Recorder implements com.seltetix.framework.platform.support.PlatformListener {
		public final java.util.List<String> actions = new java.util.concurrent.CopyOnWriteArrayList<>();

		@Override
		public Object doAction(int actionId, Object params) {
			actions.add(actionId + (params instanceof String ? ":" + params : ""));
			return params;
		}
	}

	@Override
	public void close() throws InterruptedException {
		Gdx.app.postRunnable(() -> Gdx.app.exit());
		thread.join(20000);
	}
}
