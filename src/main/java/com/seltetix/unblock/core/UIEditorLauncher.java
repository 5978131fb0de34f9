/*
 * Runs a libGDX screen that builds a scene2d layout from the XML file in filename and shows it,
 * rebuilding it each time R is pressed. create loads textures from texHandler.winPopUpTH and a
 * font, hands them to UILoader, adds the resulting layout to the stage and sets up tweening.
 * render advances tweens and the stage and draws each frame. The listener only raises the refresh
 * flag, and render does the rebuild after stage.draw, outside input handling.
 */
package com.seltetix.unblock.core;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.seltetix.ui.editor.ds.MyActorTweenAccessor;
import com.seltetix.ui.editor.ds.UILoader;
import com.seltetix.unblock.core.texture.TextureHandler;
import com.seltetix.unblock.core.texture.TextureInfo;

import java.util.LinkedHashMap;

public class UIEditorLauncher extends ApplicationAdapter {

	private int sW, sH;
	SpriteBatch batch;
	Stage stage;
	Camera cam;
	ShapeRenderer sRenderer;
	TweenManager tweenManager;
	UILoader uiLoader;
	TextureRegion whiteTex;
	private LinkedHashMap<Integer, TextureInfo> textureInfoList;
	private LinkedHashMap<Integer, TextureRegion> textureRegionList;
	String filename = "xml/winpopup.xml";
	/**
	 * Set by the listener on R and cleared by render, so each press causes one rebuild.
	 */
	boolean refresh = false;

	@Override
	public void create() {
		// batch allows to draw sprites all together
		batch = new SpriteBatch();
		// now let's create a stage
		stage = new Stage();
		sW = Gdx.graphics.getWidth();
		sH = Gdx.graphics.getHeight();
		cam = new OrthographicCamera(sW, sH);
		// The stage is the input processor, so key events reach the listener added on the stage
		// root.
		Gdx.input.setInputProcessor(stage);
		stage.addListener(listener);
		sRenderer = new ShapeRenderer();
		TextureHandler texHandler = new TextureHandler(Pixmap.Format.RGBA8888);
		texHandler.winPopUpTH.load();
		textureInfoList = texHandler.winPopUpTH.textureInfoList;
		textureRegionList = texHandler.winPopUpTH.textureRegionList;
		BitmapFont bFont = new BitmapFont(Gdx.files.internal("font/font.fnt"));
		bFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// UILoader gets the screen size, font and texture info; initTextRegions passes the region
		// map only after the layout exists, the same order the refresh uses.
		uiLoader = new UILoader(sW, sH, bFont, textureInfoList);
		Actor layout = uiLoader.getGroupLayout(filename);
		initTextRegions();
		stage.addActor(layout);
		// now let's initialize a TweenManager for tweening
		tweenManager = new TweenManager();
		// register the accessor to the TweenManager
		// so that TweenManager knows how to tween Actor
		Tween.registerAccessor(Actor.class, new MyActorTweenAccessor());
		// Now we define the maximum number of values affected by a
		// combined tween.
		Tween.setCombinedAttributesLimit(4);
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		tweenManager.update(Gdx.graphics.getDeltaTime());
		stage.act(Gdx.graphics.getDeltaTime());
		stage.getBatch().setProjectionMatrix(cam.combined);
		stage.draw();
		if (refresh) {
			refresh = false;
			// Stage.clear removes the root's actors and also its listeners, so the listener must
			// be added again below or R would stop working; the loader's actorList is emptied
			// before the new layout is built.
			stage.clear();
			uiLoader.actorList.clear();
			stage.addListener(listener);
			Actor layout = uiLoader.getGroupLayout(filename);
			stage.addActor(layout);
			initTextRegions();
		}
	}

	/**
	 * keyDown only flags a rebuild; touchDown returns true so the stage keeps sending this
	 * listener the touchUp for that pointer.
	 */
	ClickListener listener = new ClickListener() {

		@Override
		public boolean keyDown(InputEvent event, int keycode) {

			if (keycode == Keys.R) {
				refresh = true;
			}
			return super.keyDown(event, keycode);
		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			return true;
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			super.touchUp(event, x, y, pointer, button);
		}

	};

	private void initTextRegions() {
		uiLoader.initTextureRegions(textureRegionList);
	}

	/**
	 * Logs msg at error level under a fixed tag.
	 */
	public void log(String msg) {
		Gdx.app.error("LOG  ", msg);
	}

}
