/*
 * Single-button notice popup built from not_sufficient_stars_popup.xml, drawn with the same
 * texture set as the progress-lost popup (gameProgressLostPopUpTH). show() loads those textures
 * and slides the panel in from the left over a backdrop fading to 75% alpha. Pressing OK slides
 * the panel out and fades the backdrop. When the slide-out ends, callBACK hides the popup, frees
 * the textures, hides the backdrop and returns the game to GAME_STARTED, leaving the level
 * untouched.
 */
package com.seltetix.unblock.core.popup;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Back;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.seltetix.ui.editor.ds.MyActor;
import com.seltetix.ui.editor.ds.MyActorTweenAccessor;
import com.seltetix.ui.editor.ds.MyGroup;
import com.seltetix.ui.editor.ds.UILoader;
import com.seltetix.unblock.core.GdxGameHandler;
import com.seltetix.unblock.core.GameScreen;
import com.seltetix.unblock.core.texture.GameProgressLostPopUpTH;

public class NotSufficientStarsPopUp implements Screen {
	private static final String TAG = "ErrorPopUp";

	/**
	 * Positions in uiLoader.actorList for the backdrop and the sliding panel; the OK index below
	 * follows the same layout order.
	 */
	private static final int BLACK_BG_ID = 2;
	private static final int BG_GROUP_ID = 3;

	private static final int OK_ID = 6;

	private GdxGameHandler handler;

	private Actor rootLayout;
	private UILoader uiLoader;

	private ClickListener clickListener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			handler.gdxSoundManager.play("sound/click.mp3");

			MyActor myActor = (MyActor) event.getListenerActor();
			handleClicked(myActor);
		}
		private void handleClicked(MyActor myActor){
			switch (myActor.id) {
			case OK_ID:
				// No user data is attached, since OK is the only button with an action.
				startOutAnimation();

				break;
			}
		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			super.touchDown(event, x, y, pointer, button);

			// The check reads the shared progress-lost texture set; a false return means scene2d
			// sends no touchUp or clicked for this press.
			if(handler.texHandler.gameProgressLostPopUpTH.getTR(GameProgressLostPopUpTH.ID_BG)==null)
				return false;

			MyActor myActor = (MyActor) event.getListenerActor();
			handleTouchDown(myActor);

			return true;
		}
		private void handleTouchDown(MyActor myActor){
			switch (myActor.id) {
			case OK_ID:
				// Pressed image on touch down; handleTouchUp restores the normal image.
				myActor.setRegion(handler.texHandler.gameProgressLostPopUpTH.getTR(GameProgressLostPopUpTH.ID_OK_ACTIVE));
				break;
			}
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			super.touchUp(event, x, y, pointer, button);
			MyActor myActor = (MyActor) event.getListenerActor();
			handleTouchUp(myActor);
		}

		private void handleTouchUp(MyActor myActor){
			switch (myActor.id) {
			case OK_ID:
				myActor.setRegion(handler.texHandler.gameProgressLostPopUpTH.getTR(GameProgressLostPopUpTH.ID_OK_NORMAL));
				break;
			}
		}

	};

	TweenCallback callBACK = new TweenCallback() {

		@Override
		public void onEvent(int type, BaseTween<?> source) {
			
			// hide() disposes gameProgressLostPopUpTH, the same texture set GameProgressLostPopUp
			// also loads and disposes.
			hide();

			MyActor myActor = (MyActor) uiLoader.actorList.get(BLACK_BG_ID);
			myActor.setVisible(false);
			
			handler.gameScreen.currentState = GameScreen.GAME_STARTED;
		}
	};

	public NotSufficientStarsPopUp(GdxGameHandler handler){
		this.handler = handler;

		// The layout is sized to the screen at construction, added hidden to the stage once, and
		// reused on every show().
		uiLoader = new UILoader(Gdx.graphics.getWidth(),Gdx.graphics.getHeight()
				,handler.font,handler.texHandler.gameProgressLostPopUpTH.textureInfoList);

		rootLayout = uiLoader.getGroupLayout("xml/not_sufficient_stars_popup.xml");
		setVisibility(false);
		handler.stage.addActor(rootLayout);

		initClickListeners();

	}

	private void initClickListeners(){

		uiLoader.actorList.get(OK_ID).addListener(clickListener);
	}

	public void startFadeInAnimation(){
		MyActor myActor = (MyActor) uiLoader.actorList.get(BLACK_BG_ID);
		myActor.setVisible(true);
		// The backdrop is reset to transparent black each time, then tweened to 0.75 alpha in 0.5
		// s.
		myActor.setColor(0, 0, 0, 0);
		Tween.to(myActor, MyActorTweenAccessor.ALPHA, .5F).target(.75f).start(handler.tweenManager);
	}
	public void startFadeOutAnimation(){
		Tween.to(uiLoader.actorList.get(BLACK_BG_ID), MyActorTweenAccessor.ALPHA, .5F).target(0).start(handler.tweenManager);

	}

	public void startInAnimation(){

		MyGroup myGroup = (MyGroup) uiLoader.actorList.get(BG_GROUP_ID);
		setVisibility(true);
		// The panel starts centered at x = -width/2, just off the left edge, and slides to screen
		// width/2 with a Back.OUT overshoot. For example, a 300-wide panel on a 480-wide screen
		// moves from -150 to 240.
		myGroup.setCenterPos(-myGroup.getWidth()/2f, Gdx.graphics.getHeight()/2);

		Tween.to(myGroup, MyActorTweenAccessor.POSITION_X, .5F).target(Gdx.graphics.getWidth()/2)
		.ease(Back.OUT)
		.start(handler.tweenManager);

		startFadeInAnimation();
	}

	public void startOutAnimation(){

		MyGroup myGroup = (MyGroup) uiLoader.actorList.get(BG_GROUP_ID);

		// The panel slides back to -width/2 with Back.IN. The END callback fires once here, while
		// the parallel 0.5 s fade-out has no callback.
		Tween.to(myGroup, MyActorTweenAccessor.POSITION_X, .5F).target(-myGroup.getWidth()/2f)
		.ease(Back.IN)
		.setCallbackTriggers(TweenCallback.END)
		.setCallback(callBACK)
		.start(handler.tweenManager);

		startFadeOutAnimation();
	}


	@Override
	public void dispose() {

	}

	private void setVisibility(boolean flag){
		rootLayout.setVisible(flag);
	}

	@Override
	public void show() {
		// Textures load before initTextureRegions takes the region list, and only then does the
		// in-animation start.
		handler.texHandler.gameProgressLostPopUpTH.load();
		uiLoader.initTextureRegions(handler.texHandler.gameProgressLostPopUpTH.textureRegionList);

		startInAnimation();
	}
	@Override
	public void render(float delta) {

	}

	@Override
	public void resize(int width, int height) {

	}
	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}
	@Override
	public void hide() {
		setVisibility(false);
		handler.texHandler.gameProgressLostPopUpTH.dispose();
	}

}
