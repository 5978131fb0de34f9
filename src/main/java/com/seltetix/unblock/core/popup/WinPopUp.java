/*
 * Shows the level-complete popup with the move count, the time and up to three stars. The
 * constructor loads the layout hidden onto the stage, shrinks the panel if it is too tall for the
 * screen, and attaches one listener to the four buttons. show loads the win textures, grows the
 * panel from near zero scale and fades in the backdrop. The grow tween makes the layout visible
 * when it begins and asks the platform for a fullscreen ad when it completes. The caller fills in
 * the labels and stars through setMoveAndTime. The buttons retry, go to the next level, return
 * home or request a review, and each press swaps the button between its active and normal regions.
 */
package com.seltetix.unblock.core.popup;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.seltetix.framework.platform.support.ActionConstants;
import com.seltetix.framework.platform.support.PlatformListener;
import com.seltetix.ui.editor.ds.MyActor;
import com.seltetix.ui.editor.ds.MyActorTweenAccessor;
import com.seltetix.ui.editor.ds.MyGroup;
import com.seltetix.ui.editor.ds.MyLabel;
import com.seltetix.ui.editor.ds.UILoader;
import com.seltetix.unblock.core.GdxGameHandler;
import com.seltetix.unblock.core.texture.WinPopUpTH;

public class WinPopUp implements Screen {
	/**
	 * Keys into uiLoader.actorList; the listener's switches also compare them with MyActor.id.
	 */
	private static final int BLACK_BG_ID = 2;
	private static final int ID_RETRY = 8;
	private static final int ID_HOME = 10;
	private static final int ID_NEXT = 9;
	private static final int ID_REVIEW = 11;
	private static final int ID_MOVES_LABEL = 12;
	private static final int ID_TIME_LABEL = 13;
	private static final int ID_STAR_GROUP = 14;

	private GdxGameHandler handler;

	private Actor groupLayout;
	private UILoader uiLoader;
	private MyGroup popupGroup;
	private String filename = "xml/winpopup.xml";

	public WinPopUp(GdxGameHandler handler) {
		this.handler = handler;
		// The order matters: uiLoader must exist before the scaling check and the listener setup
		// read actorList.
		loadUI();
		checkForUIScaling();
		initClickListeners();
	}

	private void initClickListeners() {
		uiLoader.actorList.get(ID_REVIEW).addListener(clickListener);
		uiLoader.actorList.get(ID_RETRY).addListener(clickListener);
		uiLoader.actorList.get(ID_NEXT).addListener(clickListener);
		uiLoader.actorList.get(ID_HOME).addListener(clickListener);
	}

	// shrink the popup when it is taller than 90% of the screen
	private void checkForUIScaling() {
		int popupbgId = 10001;
		// The group under this id is the one scaled here and then grown by startAnimation.
		popupGroup = (MyGroup) uiLoader.actorList.get(popupbgId);

		float currentHeight = popupGroup.getHeight();
		float minHeight = Gdx.graphics.getHeight() * 0.9f;
		if (currentHeight > minHeight) {
			// For a panel 1000 px tall on a 900 px screen, the limit is 810, so the scale is 0.81;
			// shorter panels keep their scale.
			float scale = minHeight / currentHeight;
			popupGroup.setScale(scale);
		}
	}

	private void loadUI() {
		uiLoader = new UILoader(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), handler.font, handler.texHandler.winPopUpTH.textureInfoList);
		groupLayout = uiLoader.getGroupLayout(filename);
		handler.stage.addActor(groupLayout);
		groupLayout.setVisible(false);
	}

	@Override
	public void show() {
		handler.texHandler.winPopUpTH.load();
		uiLoader.initTextureRegions(handler.texHandler.winPopUpTH.textureRegionList);
		startAnimation();
	}

	public void startFadeInAnimation() {
		MyActor blackBG = (MyActor) uiLoader.actorList.get(BLACK_BG_ID);
		blackBG.setVisible(true);
		blackBG.setColor(0, 0, 0, 0);

		Tween tw = Tween.to(blackBG, MyActorTweenAccessor.ALPHA, 0.8f).target(0.75f);
		tw.start(handler.tweenManager);
	}

	public void startAnimation() {
		// Tween.from jumps the scale to 0.01 and tweens back to the current value, so a panel
		// shrunk in checkForUIScaling grows to that reduced size.
		Tween tw = Tween.from(popupGroup, MyActorTweenAccessor.SCALE_XY, 0.80f).target(0.01f, 0.01f).setCallbackTriggers(TweenCallback.BEGIN | TweenCallback.COMPLETE);
		tw.setCallback(callBACK);
		tw.start(handler.tweenManager);
		startFadeInAnimation();
	}

	TweenCallback callBACK = new TweenCallback() {

		@Override
		public void onEvent(int type, BaseTween<?> source) {
			if (type == TweenCallback.BEGIN) {
				// The layout appears only once the grow tween begins, so it is never drawn at full
				// size beforehand.
				groupLayout.setVisible(true);
			} else if (type == TweenCallback.COMPLETE) {
				displayAd();
			}
		}
	};

	private void displayAd() {
		if (handler.getPlatformListener() != null) {
			handler.getPlatformListener().doAction(ActionConstants.DISPLAY_FULLSCREEN_AD, null);
		}
	}

	@Override
	public void render(float delta) {
		update(delta);
		present();
	}

	private void update(float delta) {

	}

	private void present() {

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
		groupLayout.setVisible(false);
		handler.texHandler.winPopUpTH.dispose();

	}

	@Override
	public void dispose() {
	}

	// A click listener which controls the popup buttons
	ClickListener clickListener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {

			super.clicked(event, x, y);
			MyActor myActor = (MyActor) event.getListenerActor();
			super.clicked(event, x, y);
			handleClicked(myActor);
		}

		private void handleClicked(MyActor myActor) {
			handler.gdxSoundManager.play("sound/click.mp3");
			PlatformListener platformListener = handler.getPlatformListener();
			switch (myActor.id) {
			case ID_RETRY:
				// retry
				handler.gameScreen.resetGame();
				hide();
				break;

			case ID_HOME:
				// Home switches screens, hides this popup and the game layout, and restores the
				// home screen's popups and ad visibility before showing a fullscreen ad.
				handler.setCurrentScreen(GdxGameHandler.HOME_SCREEN);
				hide();
				handler.gameScreen.mainGroupLayoutVisibility(false);
				handler.homeScreen.checkGPlusAndIconAdVisibility(true);
				handler.homeScreen.setHomeScreenPopupVisibility(true);
				handler.homeScreen.checkGPlusAndIconAdVisibility(true);
				handler.homeScreen.checkLargeAdVisibility(false);
				displayAd();
				break;
			case ID_NEXT:

				hide();

				// Next advances currentLevel by one before resetGame, so the reset loads the
				// following level.
				handler.gameScreen.currentLevel += 1;
				handler.gameScreen.resetGame();

				break;
			case ID_REVIEW:
				// Review leaves the popup open; it only forwards the request to the platform when
				// a listener exists.
				if (platformListener != null) {
					handler.getPlatformListener().doAction(ActionConstants.REVIEW, null);
				}
				break;
			}
		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			super.touchDown(event, x, y, pointer, button);
			MyActor myActor = (MyActor) event.getListenerActor();
			// Returning false declines the touch while the background region is null, so no
			// touchUp or clicked follows for it.
			if (handler.texHandler.winPopUpTH.getTR(WinPopUpTH.ID_BG) == null) {
				return false;
			} else {
				handleTouchDown(myActor);
				return true;
			}

		}

		private void handleTouchDown(MyActor myActor) {
			switch (myActor.id) {
			case ID_RETRY:
				myActor.setRegion(handler.texHandler.winPopUpTH.getTR(WinPopUpTH.ID_RETRY_ACTIVE));
				break;
			case ID_HOME:
				myActor.setRegion(handler.texHandler.winPopUpTH.getTR(WinPopUpTH.ID_HOME_ACTIVE));
				break;
			case ID_NEXT:
				myActor.setRegion(handler.texHandler.winPopUpTH.getTR(WinPopUpTH.ID_NEXT_ACTIVE));
				break;
			case ID_REVIEW:
				myActor.setRegion(handler.texHandler.winPopUpTH.getTR(WinPopUpTH.ID_REVIEW_ACTIVE));
				break;
			}
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			super.touchUp(event, x, y, pointer, button);
			MyActor myActor = (MyActor) event.getListenerActor();
			handleTouchUp(myActor);
		}

		private void handleTouchUp(MyActor myActor) {
			switch (myActor.id) {
			case ID_RETRY:
				myActor.setRegion(handler.texHandler.winPopUpTH.getTR(WinPopUpTH.ID_RETRY_NORMAL));
				break;
			case ID_HOME:
				myActor.setRegion(handler.texHandler.winPopUpTH.getTR(WinPopUpTH.ID_HOME_NORMAL));
				break;
			case ID_NEXT:
				myActor.setRegion(handler.texHandler.winPopUpTH.getTR(WinPopUpTH.ID_NEXT_NORMAL));
				break;
			case ID_REVIEW:
				myActor.setRegion(handler.texHandler.winPopUpTH.getTR(WinPopUpTH.ID_REVIEW_NORMAL));
				break;
			}
		}

	};

	/**
	 * The moves count is shown as plain text and the time as "min:sec", for example "1" and "05"
	 * give "1:05".
	 */
	public void setMoveAndTime(int currentStars, int noOfCarMoves, String minString, String secString) {
		MyLabel movesLabel = (MyLabel) uiLoader.actorList.get(ID_MOVES_LABEL);
		movesLabel.setText(noOfCarMoves + "");

		MyLabel timeLabel = (MyLabel) uiLoader.actorList.get(ID_TIME_LABEL);
		timeLabel.setText(minString + ":" + secString);

		handleStarsToShow(currentStars);

	}

	private void handleStarsToShow(int currentStars) {
		int maxStar = 3;
		MyGroup starGroup = (MyGroup) uiLoader.actorList.get(ID_STAR_GROUP);
		// With currentStars 2, children 0 and 1 are shown and child 2 is hidden. Values above 3
		// show all three, and 0 or less hides all. The star group needs at least three children.
		for (int i = 0; i < maxStar; i++) {
			if (i < currentStars) {
				MyActor star = (MyActor) (starGroup.getChildren().get(i));
				star.setVisible(true);
			} else {
				MyActor star = (MyActor) (starGroup.getChildren().get(i));
				star.setVisible(false);
			}
			;

		}
	};

}
