/*
 * Builds a review prompt popup from a layout file, adds it hidden to the shared stage, and
 * animates it in and out with the shared tween manager. show loads the textures and binds their
 * regions before starting the slide-in and backdrop fade, so it must run before the buttons can
 * react to touches. The three buttons share one listener. It swaps their pressed and normal
 * regions, and a click starts the slide-out and may record that the review is done. When the
 * slide-out ends, callBACK hides the backdrop and the root, tells the platform to hide the large
 * ad, and releases the textures.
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
import com.seltetix.ui.editor.ds.MyActor;
import com.seltetix.ui.editor.ds.MyActorTweenAccessor;
import com.seltetix.ui.editor.ds.UILoader;
import com.seltetix.unblock.core.GdxGameHandler;
import com.seltetix.unblock.core.HomeScreen;
import com.seltetix.unblock.core.texture.GameProgressLostPopUpTH;

import java.util.ArrayList;

public class ReviewPopUp implements Screen {

	/**
	 * Keys into uiLoader.actorList; the listener's switches also compare them with MyActor.id, so
	 * both must agree for a button to react.
	 */
	private static final int BLACK_BG_ID = 12;
	private static final int BG_GROUP_ID = 11;
	private static final int NOW_ID = 6;
	private static final int NEVER_ID = 9;
	private static final int LATER_ID = 14;
	private GdxGameHandler handler;
	private UILoader uiLoader;
	private Actor rootLayout;

	public ReviewPopUp(GdxGameHandler handler) {
		this.handler = handler;
		// The texture list is shared with other popups, and its regions are bound only later, in
		// show.
		uiLoader = new UILoader(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), handler.font, handler.texHandler.gameProgressLostPopUpTH.textureInfoList);
		rootLayout = uiLoader.getGroupLayout("xml/review_popup.xml");
		// Hidden before being added to the stage so nothing draws until show runs
		// startInAnimation.
		setVisibility(false);
		handler.stage.addActor(rootLayout);
		
		// Each id listed here gets the shared listener; a new button also needs a case in the
		// touch switches to change its texture.
		ArrayList<Integer> intArray = new ArrayList<Integer>();
		intArray.add(NOW_ID);
		intArray.add(NEVER_ID);
		intArray.add(LATER_ID);
		
		
		int n = intArray.size();
		for(int i=0;i<n;i++){
			Integer id = intArray.get(i);
			MyActor button;
			button = (MyActor) uiLoader.actorList.get(id);
			
			button.addListener(clickListener);
		}
	}

	// A click listener which controls the popup buttons
	private ClickListener clickListener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			handler.gdxSoundManager.play("sound/click.mp3");
			MyActor myActor = (MyActor) event.getListenerActor();
			handleClicked(myActor);
		}
		
		private void handleClicked(MyActor myActor) {
			// Every button closes the popup; LATER runs only this shared part, so it does not
			// record the review as done and the prompt can come back.
			handler.homeScreen.checkGPlusAndIconAdVisibility(true);
			startOutAnimation();
			handler.homeScreen.currentState = HomeScreen.NORMAL_STATE;
			switch (myActor.id) {
			case NOW_ID:

				handler.gdxSharedPreferences.setReviewDone();
				if (handler.getPlatformListener() != null) {
					handler.getPlatformListener().doAction(ActionConstants.REVIEW, null);
				}
				break;

			case NEVER_ID:

				handler.gdxSharedPreferences.setReviewDone();
				break;
			}
		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			super.touchDown(event, x, y, pointer, button);
			// Returning false declines the touch, so scene2d sends this listener no touchUp or
			// clicked for it while the handler has no active region.
			if (handler.texHandler.gameProgressLostPopUpTH.getTR(GameProgressLostPopUpTH.ID_BUTTON_ACTIVE) == null) {
				return false;
			}
			MyActor myActor = (MyActor) event.getListenerActor();
			handleTouchDown(myActor);
			return true;
		}

		private void handleTouchDown(MyActor myActor) {
			switch (myActor.id) {
			case NOW_ID:
			case NEVER_ID:
			case LATER_ID:
				myActor.setRegion(handler.texHandler.gameProgressLostPopUpTH.getTR(GameProgressLostPopUpTH.ID_BUTTON_ACTIVE));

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
			case NOW_ID:
			case NEVER_ID:
			case LATER_ID:
				myActor.setRegion(handler.texHandler.gameProgressLostPopUpTH.getTR(GameProgressLostPopUpTH.ID_BUTTON_NORMAL));
				break;
			}
		}

	};

	public void startFadeInAnimation() {

		MyActor blackBG = (MyActor) uiLoader.actorList.get(BLACK_BG_ID);
		blackBG.setVisible(true);
		// Alpha is reset to 0 first so each showing fades from transparent up to 0.75 over half a
		// second.
		blackBG.setColor(0, 0, 0, 0);

		Tween tw = Tween.to(blackBG, MyActorTweenAccessor.ALPHA, 0.50f).target(0.75f);
		tw.start(handler.tweenManager);
	}

	public void startFadeOutAnimation() {
		MyActor blackBG = (MyActor) uiLoader.actorList.get(BLACK_BG_ID);
		Tween tw = Tween.to(blackBG, MyActorTweenAccessor.ALPHA, 0.5f).target(0f);
		tw.start(handler.tweenManager);
	}

	public void startInAnimation() {
		Group bgGroup = (Group) uiLoader.actorList.get(BG_GROUP_ID);
		setVisibility(true);
		// The group starts one root-width off the left edge and is centred vertically in world
		// space converted to pixels. For a root width of 480, x goes from -480 to 240, and
		// Back.OUT overshoots slightly before settling.
		bgGroup.setPosition(-rootLayout.getWidth(), handler.worldHeight / 2.0f * GdxGameHandler.M_TO_PX - bgGroup.getHeight() / 2);
		Tween tw = Tween.to(bgGroup, MyActorTweenAccessor.POSITION_X, 0.5f).target(rootLayout.getWidth() / 2).ease(Back.OUT);
		tw.start(handler.tweenManager);
		startFadeInAnimation();
	}

	public void startOutAnimation() {
		Group bgGroup = (Group) uiLoader.actorList.get(BG_GROUP_ID);
		// The END trigger makes callBACK run once the slide-out finishes, and the final cleanup
		// happens there rather than in the click handler.
		Tween tw = Tween.to(bgGroup, MyActorTweenAccessor.POSITION_X, 0.5f).target(-rootLayout.getWidth() / 2).ease(Back.IN).setCallbackTriggers(TweenCallback.END);
		tw.setCallback(callBACK);
		tw.start(handler.tweenManager);
		startFadeOutAnimation();

	}

	@Override
	public void dispose() {

	}

	private void setVisibility(boolean visibility) {
		rootLayout.setVisible(visibility);
	}

	@Override
	public void show() {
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
		// Only the root is hidden here; the backdrop's own visibility is cleared in callBACK
		// before this is called.
		setVisibility(false);
		handler.texHandler.gameProgressLostPopUpTH.dispose();
	}

	TweenCallback callBACK = new TweenCallback() {
		@Override
		public void onEvent(int type, BaseTween<?> source) {
			handler.homeScreen.currentState = HomeScreen.NORMAL_STATE;
			if (handler.getPlatformListener() != null) {
				handler.getPlatformListener().doAction(ActionConstants.LARGE_AD_VISIBILITY, false);
			}
			MyActor blackBG = (MyActor) uiLoader.actorList.get(BLACK_BG_ID);
			blackBG.setVisible(false);
			hide();

		}
	};
}
