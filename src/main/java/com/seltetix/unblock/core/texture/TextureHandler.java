/*
 * Builds one image handler per screen or pop-up, all given the same pixel format except
 * HelpScreenTH, and frees them together. LoadingScreenTH, HomeScreenTH, ModeScreenTH,
 * LevelScreenTH and PausePopUpTH only record image descriptions when constructed and build their
 * textures in their own load().
 */
package com.seltetix.unblock.core.texture;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

public class TextureHandler {
    /**
     * Static and read by the screen handlers whenever they build a texture, so one change here
     * affects all of them.
     */
    public static Texture.TextureFilter MIN_FILTER = Texture.TextureFilter.MipMapLinearNearest;

    public LoadingScreenTH loadingScreenTH;
    public HomeScreenTH homeScreenTH;
    public ExitPopUpTH exitPopUpTH;
    public ModeScreenTH modeScreenTH;
    public LevelScreenTH levelScreenTH;
    public GameScreenTH gameScreenTH;
    public PausePopUpTH pausePopUpTH;
    public WinPopUpTH winPopUpTH;
    public GameProgressLostPopUpTH gameProgressLostPopUpTH;
    public HelpScreenTH helpScreenTH;

    public TextureHandler(Pixmap.Format format) {
        // Runs before any handler is created, so on WebGL every texture built afterwards uses
        // Linear instead of MipMapLinearNearest.
        if (Gdx.app.getType() == Application.ApplicationType.WebGL) MIN_FILTER = Texture.TextureFilter.Linear;
        loadingScreenTH = new LoadingScreenTH(format);
        homeScreenTH = new HomeScreenTH(format);
        exitPopUpTH = new ExitPopUpTH(format);
        modeScreenTH = new ModeScreenTH(format);
        levelScreenTH = new LevelScreenTH(format);
        gameScreenTH = new GameScreenTH(format);
        pausePopUpTH = new PausePopUpTH(format);
        winPopUpTH = new WinPopUpTH(format);
        gameProgressLostPopUpTH = new GameProgressLostPopUpTH(format);
        helpScreenTH = new HelpScreenTH();
    }

    public void dispose() {
        loadingScreenTH.dispose();
        homeScreenTH.dispose();
        exitPopUpTH.dispose();
        modeScreenTH.dispose();
        levelScreenTH.dispose();
        gameScreenTH.dispose();
        pausePopUpTH.dispose();
        winPopUpTH.dispose();
        gameProgressLostPopUpTH.dispose();
        helpScreenTH.dispose();
    }
}
