/*
 * Shows a modal exit confirmation loaded from xml/exitpopup.xml and added hidden to the shared
 * stage at construction. show loads its textures, hands the regions to the UILoader, slides the
 * dialog up from below the screen and fades a black backdrop to 75% alpha. Yes exits the
 * application at once; No plays the slide-out, whose end callback hides the popup, frees its
 * textures, puts the home screen back in its normal state and, if a platform listener is set, asks
 * it to hide its large ad. initPopupHeight reports the dialog height to that listener.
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
import com.seltetix.ui.editor.ds.MyGroup;
import com.seltetix.ui.editor.ds.UILoader;
import com.seltetix.unblock.core.GdxGameHandler;
import com.seltetix.unblock.core.HomeScreen;
import com.seltetix.unblock.core.manager.GdxSoundManager;
import com.seltetix.unblock.core.texture.ExitPopUpTH;

public class ExitPopUp implements Screen {
	
	/**
	 * Keys into uiLoader.actorList; YES_ID and NO_ID also pick the branches in the click listener.
	 */
	private final static int BG_GROUP_ID = 3,
		BLACK_BG_ID = 2,
		YES_ID = 6,
		NO_ID = 7;
	
	private GdxGameHandler handler;
	private UILoader uiLoader;
	private Actor rootLayout;
	
	public ExitPopUp(GdxGameHandler handler) {
		this.handler = handler;
		uiLoader = new UILoader(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), handler.font, handler.texHandler.exitPopUpTH.textureInfoList);
		rootLayout = uiLoader.getGroupLayout("xml/exitpopup.xml");
		// Hidden until startInAnimation makes the root visible; the layout stays on the stage
		// between showings.
		setVisibility(false);
		handler.stage.addActor(rootLayout);
		initClickListeners();
	}
	
	private void initClickListeners() {
		uiLoader.actorList.get(YES_ID).addListener(clickListener);
		uiLoader.actorList.get(NO_ID).addListener(clickListener);
	}
	
	public void startFadeInAnimation() {
		MyActor obj = (MyActor) uiLoader.actorList.get(BLACK_BG_ID);
		obj.setVisible(true);
		// Reset to transparent black each time so the fade always starts from alpha 0.
		obj.setColor(0, 0, 0, 0);
		Tween tween = null;
		// tween type 31: alpha
		tween = Tween.to(obj, MyActorTweenAccessor.ALPHA, 0.5f).target(0.75f);
		tween.start(handler.tweenManager);
	}
	
	public void startFadeOutAnimation() {
		MyActor obj = (MyActor) uiLoader.actorList.get(BLACK_BG_ID);
		Tween tween = null;
		tween = Tween.to(obj, MyActorTweenAccessor.ALPHA, 0.5f).target(0);
		tween.start(handler.tweenManager);
	}
	
	public void startInAnimation() {
		MyGroup group = (MyGroup) uiLoader.actorList.get(BG_GROUP_ID);
		
		setVisibility(true);
		
		// The centre sits half the group height below y = 0, so the group starts just below the
		// bottom edge; e.g. height 400 puts the centre at -200.
		float yPos = -group.getHeight() / 2;
		// Integer division: a screen width of 1081 gives 540.
		float xPos = Gdx.graphics.getWidth() / 2;
		group.setCenterPos(xPos, yPos);
		
		Tween tween = null;
		// tween type 2: y position
		tween = Tween.to(group, MyActorTweenAccessor.POSITION_Y, 0.5f).target(group.getHeight()/2).ease(Back.OUT);
		tween.start(handler.tweenManager);
		startFadeInAnimation();
	}
	
	public void startOutAnimation() {
		MyGroup group = (MyGroup) uiLoader.actorList.get(BG_GROUP_ID);
		
		Tween tween = null;
		// Only END is delivered, so the callback can skip checking the event type.
		tween = Tween.to(group, MyActorTweenAccessor.POSITION_Y, 0.5f).target(-group.getHeight()/2).ease(Back.IN).setCallbackTriggers(TweenCallback.END);
		tween.setCallback(callBACK);
		tween.start(handler.tweenManager);
		// The backdrop fade to alpha 0 runs alongside the 0.5 s slide.
		startFadeOutAnimation();
	}
	
	TweenCallback callBACK = new TweenCallback() {
		
		@Override
		public void onEvent(int type, BaseTween<?> source) {
			// Hides the popup and frees its textures before the home screen goes back to its
			// normal state.
			hide();
			handler.homeScreen.currentState = HomeScreen.NORMAL_STATE;
			if (handler.getPlatformListener() != null) {
				// action 19: banner ad
				handler.getPlatformListener().doAction(ActionConstants.LARGE_AD_VISIBILITY, false);
			}
			// The backdrop is hidden last, once its fade-out has finished.
			MyActor obj = (MyActor) uiLoader.actorList.get(BLACK_BG_ID);
			obj.setVisible(false);
		}
	};
	
	/**
	 * Shared by both buttons; the listener actor is cast to MyActor, so it must only be attached
	 * to MyActor instances.
	 */
	private ClickListener clickListener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			handler.gdxSoundManager.play(GdxSoundManager.SOUND_CLICK);
			MyActor actor = (MyActor) event.getListenerActor();
			handleClicked(actor);
		}
		
		private void handleClicked(MyActor actor) {
			switch (actor.id) {
			case YES_ID:
				// Exits straight away with no out animation; the click sound has just been
				// started.
				Gdx.app.exit();
				break;
			case NO_ID:
				startOutAnimation();
				break;
			default:
				break;
			}
		}
		
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// super.touchDown lets ClickListener track the press so clicked fires on a release
			// over the button.
			super.touchDown(event, x, y, pointer, button);
			
			// While getTR(ID_BG) is null the touch is refused. Returning false means this listener
			// receives no touchUp or click for that touch.
			if (handler.texHandler.exitPopUpTH.getTR(ExitPopUpTH.ID_BG) == null) {
				return false;
			}
			
			MyActor actor = (MyActor) event.getListenerActor();
			// Shows the pressed-state region; touchUp swaps back to the normal one.
			handleTouchDown(actor);
			return true;
		}
		
		private void handleTouchDown(MyActor actor) {
			switch (actor.id) {
			case YES_ID:
				actor.setRegion(handler.texHandler.exitPopUpTH.getTR(ExitPopUpTH.ID_YES_ACTIVE));
				break;
			case NO_ID:
				actor.setRegion(handler.texHandler.exitPopUpTH.getTR(ExitPopUpTH.ID_NO_ACTIVE));
				break;
			default:
				break;
			}
		}
		
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			super.touchUp(event, x, y, pointer, button);
			
			MyActor actor = (MyActor) event.getListenerActor();
			// Runs for every release of an accepted touch, inside or outside the button, restoring
			// its normal look.
			handleTouchUp(actor);
		}
		
		private void handleTouchUp(MyActor actor) {
			switch (actor.id) {
			case YES_ID:
				actor.setRegion(handler.texHandler.exitPopUpTH.getTR(ExitPopUpTH.ID_YES_NORMAL));
				break;
			case NO_ID:
				actor.setRegion(handler.texHandler.exitPopUpTH.getTR(ExitPopUpTH.ID_NO_NORMAL));
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void dispose() {
		
	}

	private void setVisibility(boolean visibility) {
		rootLayout.setVisible(visibility);
	}
	
	@Override
	public void show() {
		// Textures are loaded and mapped before startInAnimation makes the layout visible.
		handler.texHandler.exitPopUpTH.load();
		uiLoader.initTextureRegions(handler.texHandler.exitPopUpTH.textureRegionList);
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
		// Because the textures are disposed here, the next show has to load them again.
		handler.texHandler.exitPopUpTH.dispose();
	}
	
	public void initPopupHeight() {
		// The height is cast to int, so 412.8 is reported as 412; nothing is sent when no platform
		// listener is set.
		Group popup = (Group)uiLoader.actorList.get(BG_GROUP_ID);
		if (handler.getPlatformListener() != null) {
			// action 2: report the popup height
			handler.getPlatformListener().doAction(ActionConstants.INIT_POPUP_HEIGHT, (int) popup.getHeight());
		}
		
	}
}
