package com.seltetix.unblock.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.seltetix.unblock.core.GdxGameHandler;
import com.seltetix.unblock.core.UIEditorLauncher;

/**
 * Desktop start: the game in a phone-sized portrait window, or the UI-layout preview tool when
 * given the argument "editor". No platform listener is set, so the game skips platform actions.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Unblock Car");
		config.setWindowedMode(480, 800);
		config.setResizable(false);
		boolean editor = args.length > 0 && args[0].equals("editor");
		new Lwjgl3Application(editor ? new UIEditorLauncher() : new GdxGameHandler(), config);
	}
}
