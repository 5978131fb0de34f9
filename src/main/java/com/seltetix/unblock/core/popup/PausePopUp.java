/*
 * Pause overlay built from xml/pausepopup.xml, with one button that resumes play and one that
 * returns to the home screen. show() loads the pause textures and raises the panel from below the
 * screen while a black backdrop fades to 75% alpha. Resuming slides the panel back down. When that
 * tween ends, callBACK hides the popup, frees its textures, sets GAME_STARTED, asks the platform
 * to hide the large ad and hides the backdrop. Home bypasses the animation and switches straight
 * to the home screen, sets its popup and ad visibility and requests a fullscreen ad.
 */
package com.seltetix.unblock.core.popup;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Back;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.seltetix.framework.platform.support.ActionConstants;
import com.seltetix.framework.platform.support.PlatformListener;
import com.seltetix.ui.editor.ds.MyActor;
import com.seltetix.ui.editor.ds.MyActorTweenAccessor;
import com.seltetix.ui.editor.ds.MyGroup;
import com.seltetix.ui.editor.ds.UILoader;
import com.seltetix.unblock.core.GdxGameHandler;
import com.seltetix.unblock.core.GameScreen;
import com.seltetix.unblock.core.texture.PausePopUpTH;

public class PausePopUp implements Screen {

	/**
	 * Layout file read once, by loadUI() in the constructor.
	 */
	private String filename = "xml/pausepopup.xml";
	private static final int BLACK_BG_ID = 2;
	private static final int BG_GROUP_ID = 3;

	/**
	 * Positions in uiLoader.actorList; PAUSE_ID is the button that closes the popup and resumes
	 * the game through startOutAnimation.
	 */
	private static final int PAUSE_ID = 6;
	private static final int HOME_ID = 7;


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
			case PAUSE_ID:
				startOutAnimation();

				break;
			case HOME_ID:
				// Home skips the slide-out, so callBACK and its doAction(LARGE_AD_VISIBILITY, false) do
				// not run on this path.
				hide();
				// The screen switch happens first; then the game screen is hidden and the home
				// screen's popup and ad visibility flags are set.
				handler.setCurrentScreen(GdxGameHandler.HOME_SCREEN);
				handler.gameScreen.hide();
				
				handler.homeScreen.setHomeScreenPopupVisibility(true);
				handler.homeScreen.checkGPlusAndIconAdVisibility(true);
				handler.homeScreen.checkLargeAdVisibility(false);
				
				PlatformListener plateformListener = handler.getPlatformListener();
				// The platform listener may be absent, so the fullscreen-ad request is sent only
				// when one is set.
				if(plateformListener != null)plateformListener.doAction(ActionConstants.DISPLAY_FULLSCREEN_AD, null);
				break;
			}
		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			super.touchDown(event, x, y, pointer, button);

			// Returning false refuses the press while the pause background region is null, so no
			// pressed image, touchUp or clicked follows.
			if(handler.texHandler.pausePopUpTH.getTR(PausePopUpTH.ID_BG)==null)
				return false;

			MyActor myActor = (MyActor) event.getListenerActor();
			handleTouchDown(myActor);

			return true;
		}
		private void handleTouchDown(MyActor myActor){
			switch (myActor.id) {
			case PAUSE_ID:
				myActor.setRegion(handler.texHandler.pausePopUpTH.getTR(PausePopUpTH.ID_PAUSE_ACTIVE));
				break;

			case HOME_ID:
				myActor.setRegion(handler.texHandler.pausePopUpTH.getTR(PausePopUpTH.ID_HOME_ACTIVE));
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
			case PAUSE_ID:
				myActor.setRegion(handler.texHandler.pausePopUpTH.getTR(PausePopUpTH.ID_PAUSE_NORMAL));
				break;

			case HOME_ID:
				myActor.setRegion(handler.texHandler.pausePopUpTH.getTR(PausePopUpTH.ID_HOME_NORMAL));
				break;
			}
		}

	};

	TweenCallback callBACK = new TweenCallback() {

		@Override
		public void onEvent(int type, BaseTween<?> source) {

			hide();
			handler.gameScreen.currentState = GameScreen.GAME_STARTED;

			// Same null guard as the home path; the false flag goes to the platform as the
			// large-ad visibility while play resumes.
			if(handler.getPlatformListener() != null){
				handler.getPlatformListener().doAction(ActionConstants.LARGE_AD_VISIBILITY, false);
			}
				

			MyActor myActor = (MyActor) uiLoader.actorList.get(BLACK_BG_ID);
			myActor.setVisible(false);

		}
	};

	public PausePopUp(GdxGameHandler handler){

		this.handler = handler;
		// loadUI must run before initClickListeners, because the listeners attach to actors the
		// layout creates.
		loadUI();
		initClickListeners();

	}
	private void loadUI(){
		uiLoader = new UILoader(Gdx.graphics.getWidth(),Gdx.graphics.getHeight(),handler.font,handler.texHandler.pausePopUpTH.textureInfoList);
		rootLayout = uiLoader.getGroupLayout(filename);
		setVisibility(false);
		handler.stage.addActor(rootLayout);
	}
	private void initClickListeners(){

		uiLoader.actorList.get(PAUSE_ID).addListener(clickListener);
		uiLoader.actorList.get(HOME_ID).addListener(clickListener);

	}

	private void startFadeInAnimation(){
		MyActor myActor = (MyActor) uiLoader.actorList.get(BLACK_BG_ID);
		myActor.setVisible(true);
		// The backdrop restarts from fully transparent black on every show, then fades to 0.75
		// alpha over 0.5 s.
		myActor.setColor(0, 0, 0, 0);
		Tween.to(myActor, MyActorTweenAccessor.ALPHA, .5F).target(.75f).start(handler.tweenManager);
	}
	private void startFadeOutAnimation(){
		Tween.to(uiLoader.actorList.get(BLACK_BG_ID), MyActorTweenAccessor.ALPHA, .5F).target(0).start(handler.tweenManager);

	}

	public void startInAnimation(){

		MyGroup myGroup = (MyGroup) uiLoader.actorList.get(BG_GROUP_ID);
		setVisibility(true);
		// The panel is centered horizontally and starts at y = -height/2, just below the screen.
		// It rises to y = height/2, its own half height rather than the screen middle. For
		// example, a 300-tall panel moves from -150 to 150 with a Back.OUT overshoot.
		myGroup.setCenterPos(Gdx.graphics.getWidth()/2, -myGroup.getHeight()/2f);

		Tween.to(myGroup, MyActorTweenAccessor.POSITION_Y, .5F).target(myGroup.getHeight()/2)
		.ease(Back.OUT)
		.start(handler.tweenManager);

		startFadeInAnimation();
	}

	public void startOutAnimation(){

		// A plain Group is enough here, since only getHeight() is read. The tween returns the
		// panel to -height/2 and fires callBACK once on END.
		Group myGroup = (Group) uiLoader.actorList.get(BG_GROUP_ID);

		Tween.to(myGroup, MyActorTweenAccessor.POSITION_Y, .5F).target(-myGroup.getHeight()/2f)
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
		// Textures are loaded on each show and disposed in hide(); load comes first because
		// initTextureRegions takes the freshly loaded region list.
		handler.texHandler.pausePopUpTH.load();
		uiLoader.initTextureRegions(handler.texHandler.pausePopUpTH.textureRegionList);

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
		// Reached both from callBACK after the slide-out and directly from the home button.
		setVisibility(false);
		handler.texHandler.pausePopUpTH.dispose();
	}


}
