/*
 * Modal popup with OK and Cancel buttons shown over the game screen, built from the
 * game_lost_popup.xml layout and added hidden to the shared stage. show() loads its textures,
 * hands them to the layout and slides the panel in from the left while a black backdrop fades to
 * 75% alpha. Either button slides it back out. When that tween ends, callBACK hides the popup,
 * frees its textures and sets the game to GAME_STARTED. For OK only, it then moves one level
 * forward or back, depending on the value given to setButtonClickedValue.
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

public class GameProgressLostPopUp implements Screen {
	private static final String TAG = "GameProgressLostPopUp";

	/**
	 * Positions in uiLoader.actorList of the backdrop actor and the sliding panel group; they have
	 * to match the actor order the XML layout produces.
	 */
	private static final int BLACK_BG_ID = 2;
	private static final int BG_GROUP_ID = 3;

	private static final int OK_ID = 6;
	private static final int CANCEL_ID = 7;

	private GdxGameHandler handler;

	private Actor rootLayout;
	private UILoader uiLoader;

	/**
	 * Direction chosen before the popup is shown: "next" makes OK advance currentLevel and any
	 * other value makes it step back. It is read only when the OK slide-out ends, so it must be
	 * set by then.
	 */
	private String buttonClickedValue;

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
				// The button id travels as tween user data, so callBACK can tell OK ("6") from
				// Cancel ("7") once the slide-out finishes.
				startOutAnimation("6");

				break;
			case CANCEL_ID:
				startOutAnimation("7");
				break;
			}
		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			super.touchDown(event, x, y, pointer, button);

			// Returning false declines the press, so scene2d sends this listener no touchUp and no
			// clicked for it, and the buttons stay inert while the background region is null.
			if(handler.texHandler.gameProgressLostPopUpTH.getTR(GameProgressLostPopUpTH.ID_BG)==null)
				return false;

			MyActor myActor = (MyActor) event.getListenerActor();
			handleTouchDown(myActor);

			return true;
		}
		private void handleTouchDown(MyActor myActor){
			switch (myActor.id) {
			case OK_ID:
				// Pressed image on touch down; handleTouchUp puts back the normal one.
				myActor.setRegion(handler.texHandler.gameProgressLostPopUpTH.getTR(GameProgressLostPopUpTH.ID_OK_ACTIVE));
				break;
			case CANCEL_ID:
				myActor.setRegion(handler.texHandler.gameProgressLostPopUpTH.getTR(GameProgressLostPopUpTH.ID_CANCEL_ACTIVE));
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
			case CANCEL_ID:
				myActor.setRegion(handler.texHandler.gameProgressLostPopUpTH.getTR(GameProgressLostPopUpTH.ID_CANCEL_NORMAL));
				break;
			}
		}

	};

	TweenCallback callBACK = new TweenCallback() {

		@Override
		public void onEvent(int type, BaseTween<?> source) {
			
			// hide() frees the popup textures before any level change or reset below runs.
			hide();
			handler.gameScreen.currentState = GameScreen.GAME_STARTED;

			MyActor myActor = (MyActor) uiLoader.actorList.get(BLACK_BG_ID);
			myActor.setVisible(false);
			
			// only the OK button moves to another level
			if(((String)source.getUserData()).equals("6")){
				if(buttonClickedValue.equals("next"))
					handleNextOkClicked();
				else
					handlePreviousOkClicked();
			}
		}
	};

	public GameProgressLostPopUp(GdxGameHandler handler){
		this.handler = handler;

		// The layout is sized to the screen size at construction time and uses the shared font
		// plus this popup's texture info.
		uiLoader = new UILoader(Gdx.graphics.getWidth(),Gdx.graphics.getHeight()
				,handler.font,handler.texHandler.gameProgressLostPopUpTH.textureInfoList);

		rootLayout = uiLoader.getGroupLayout("xml/game_lost_popup.xml");
		setVisibility(false);
		handler.stage.addActor(rootLayout);

		initClickListeners();

	}

	private void initClickListeners(){

		uiLoader.actorList.get(OK_ID).addListener(clickListener);

		uiLoader.actorList.get(CANCEL_ID).addListener(clickListener);

	}

	public void startFadeInAnimation(){
		MyActor myActor = (MyActor) uiLoader.actorList.get(BLACK_BG_ID);
		myActor.setVisible(true);
		// Alpha starts at 0 on every show and rises to 0.75 over 0.5 s, so the game stays dimly
		// visible behind the panel.
		myActor.setColor(0, 0, 0, 0);
		Tween.to(myActor, MyActorTweenAccessor.ALPHA, .5F).target(.75f).start(handler.tweenManager);
	}
	public void startFadeOutAnimation(){
		Tween.to(uiLoader.actorList.get(BLACK_BG_ID), MyActorTweenAccessor.ALPHA, .5F).target(0).start(handler.tweenManager);

	}

	public void startInAnimation(){

		MyGroup myGroup = (MyGroup) uiLoader.actorList.get(BG_GROUP_ID);
		setVisibility(true);
		// Centering at x = -width/2 puts the panel just off the left edge. For example, on an
		// 800-wide screen a 400-wide panel starts centered at -200 and tweens toward 400,
		// overshooting slightly with Back.OUT. The target uses int division, so 801 also gives
		// 400.
		myGroup.setCenterPos(-myGroup.getWidth()/2f, Gdx.graphics.getHeight()/2);

		Tween.to(myGroup, MyActorTweenAccessor.POSITION_X, .5F).target(Gdx.graphics.getWidth()/2)
		.ease(Back.OUT)
		.start(handler.tweenManager);

		startFadeInAnimation();
	}

	public void startOutAnimation(String from){

		MyGroup myGroup = (MyGroup) uiLoader.actorList.get(BG_GROUP_ID);

		// Same 0.5 s as the fade-out, so panel and backdrop finish together; only this tween
		// carries the END callback, so callBACK fires once per close.
		Tween.to(myGroup, MyActorTweenAccessor.POSITION_X, .5F).target(-myGroup.getWidth()/2f)
		.ease(Back.IN)
		.setCallbackTriggers(TweenCallback.END)
		.setUserData(from)
		.setCallback(callBACK)
		.start(handler.tweenManager);

		startFadeOutAnimation();
	}


	@Override
	public void dispose() {

	}

	protected void handleNextOkClicked() {
		// currentLevel changes first, so resetGame() sees the new level.
		handler.gameScreen.currentLevel++;
		handler.gameScreen.resetGame();
	}
	protected void handlePreviousOkClicked() {
		handler.gameScreen.currentLevel--;
		handler.gameScreen.resetGame();
	}
	private void setVisibility(boolean flag){
		rootLayout.setVisible(flag);
	}

	@Override
	public void show() {
		// Textures are loaded on each show and disposed in hide(); load must come first because
		// initTextureRegions takes the freshly loaded region list.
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


	public void setButtonClickedValue(String buttonClickedValue){
		this.buttonClickedValue = buttonClickedValue;		
	}
}
