/*
 * Shows a modal error popup with retry and cancel buttons; the layout is loaded from
 * xml/network_error_popup.xml and added hidden to the shared stage at construction. show loads the
 * popup textures, hands their regions to the UILoader, slides the dialog in from the left and
 * fades a black backdrop to 75% alpha. A button click plays the click sound and starts the
 * slide-out, passing the button id as tween user data. When that tween completes, the callback
 * hides the popup, frees its textures and either starts solving the puzzle (retry) or hands
 * control back to the game screen.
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
import com.seltetix.ui.editor.ds.MyLabel;
import com.seltetix.ui.editor.ds.UILoader;
import com.seltetix.unblock.core.GdxGameHandler;
import com.seltetix.unblock.core.manager.GdxSoundManager;
import com.seltetix.unblock.core.texture.GameProgressLostPopUpTH;

public class ErrorPopUp implements Screen {
	
	private final static String TAG = "ErrorPopUp";
	
	/**
	 * Keys into uiLoader.actorList; the button ids also pick the listener branches and, as the
	 * strings "6" and "7", the branch in the out-animation callback.
	 */
	private final static int BG_GROUP_ID = 3,
		BLACK_BG_ID = 2,
		RETRY_ID = 6,
		CANCEL_ID = 7;
	
	/**
	 * Public key of the message label that setMsg writes to.
	 */
	public final static int ID_MSG = 5;
	
	private GdxGameHandler handler;
	private UILoader uiLoader;
	private Actor rootLayout;
	
	public ErrorPopUp(GdxGameHandler handler) {
		this.handler = handler;
		uiLoader = new UILoader(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), handler.font, handler.texHandler.gameProgressLostPopUpTH.textureInfoList);
		rootLayout = uiLoader.getGroupLayout("xml/network_error_popup.xml");
		// Hidden until startInAnimation makes the root visible; the layout stays on the stage
		// between showings.
		setVisibility(false);
		handler.stage.addActor(rootLayout);
		initClickListeners();
	}
	
	private void initClickListeners() {
		uiLoader.actorList.get(RETRY_ID).addListener(clickListener);
		uiLoader.actorList.get(CANCEL_ID).addListener(clickListener);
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
		
		// Integer division: an odd screen height such as 1921 gives 960.
		float yPos = Gdx.graphics.getHeight() / 2;
		// The centre sits half the group width left of x = 0, so the whole group starts just off
		// the left edge.
		float xPos = -group.getWidth() / 2;
		group.setCenterPos(xPos, yPos);
		
		Tween tween = null;
		// tween type 1: x position
		tween = Tween.to(group, MyActorTweenAccessor.POSITION_X, 0.5f).target(Gdx.graphics.getWidth()/2).ease(Back.OUT);
		tween.start(handler.tweenManager);
		startFadeInAnimation();
	}
	
	public void startOutAnimation(String id) {
		MyGroup group = (MyGroup) uiLoader.actorList.get(BG_GROUP_ID);
		
		Tween tween = null;
		// Only COMPLETE fires the callback, and the id rides along as user data so one callback
		// serves both buttons.
		tween = Tween.to(group, MyActorTweenAccessor.POSITION_X, 0.5f).target(-group.getWidth()/2).ease(Back.IN).setCallbackTriggers(TweenCallback.COMPLETE);
		tween.setUserData(id);
		tween.setCallback(callBACK);
		tween.start(handler.tweenManager);
		// The backdrop fade runs alongside the slide; both last 0.5 s.
		startFadeOutAnimation();
	}
	
	TweenCallback callBACK = new TweenCallback() {
		
		@Override
		public void onEvent(int type, BaseTween<?> source) {
			if (type == TweenCallback.COMPLETE) {
				// hide frees the popup textures, so the next show has to load them again.
				hide();
				MyActor obj = (MyActor) uiLoader.actorList.get(BLACK_BG_ID);
				obj.setVisible(false);
				
				// "6" is the string passed for RETRY_ID: show the solving popup, then solve; any
				// other id, including "7" from cancel, goes back through fromErrorPopup.
				if (((String) source.getUserData()).equals("6")) {
					handler.gameScreen.showSolvingPopup();
					handler.gameScreen.solvePuzzle();
				} else {
					handler.gameScreen.fromErrorPopup();
				}
				
			}
		}
	};
	
	/**
	 * One listener serves both buttons and branches on actor id; it casts the listener actor to
	 * MyActor, so it must only be attached to MyActor instances.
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
			case RETRY_ID:
				startOutAnimation("6");
				break;
			case CANCEL_ID:
				startOutAnimation("7");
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
			if (handler.texHandler.gameProgressLostPopUpTH.getTR(GameProgressLostPopUpTH.ID_BG) == null) {
				return false;
			}
			
			MyActor actor = (MyActor) event.getListenerActor();
			// Swaps in the pressed-state region; touchUp restores the normal one.
			handleTouchDown(actor);
			return true;
		}
		
		private void handleTouchDown(MyActor actor) {
			switch (actor.id) {
			case RETRY_ID:
				actor.setRegion(handler.texHandler.gameProgressLostPopUpTH.getTR(GameProgressLostPopUpTH.ID_RETRY_ACTIVE));
				break;
			case CANCEL_ID:
				actor.setRegion(handler.texHandler.gameProgressLostPopUpTH.getTR(GameProgressLostPopUpTH.ID_CANCEL_ACTIVE));
				break;
			default:
				break;
			}
		}
		
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			super.touchUp(event, x, y, pointer, button);
			
			MyActor actor = (MyActor) event.getListenerActor();
			// Runs for every release of an accepted touch, inside or outside the button, so the
			// button never keeps its pressed look.
			handleTouchUp(actor);
		}
		
		private void handleTouchUp(MyActor actor) {
			switch (actor.id) {
			case RETRY_ID:
				actor.setRegion(handler.texHandler.gameProgressLostPopUpTH.getTR(GameProgressLostPopUpTH.ID_RETRY_NORMAL));
				break;
			case CANCEL_ID:
				actor.setRegion(handler.texHandler.gameProgressLostPopUpTH.getTR(GameProgressLostPopUpTH.ID_CANCEL_NORMAL));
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
		// Textures are loaded and their regions handed to the UILoader before startInAnimation
		// makes the popup visible.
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
	
	public void setMsg(String msg) {
		// The actor at ID_MSG must be a MyLabel or the cast throws ClassCastException.
		MyLabel label = (MyLabel) uiLoader.actorList.get(ID_MSG);
		label.setText(msg);
	}

	@Override
	public void hide() {
		// Hides the whole layout and disposes its textures; show loads them again.
		setVisibility(false);
		handler.texHandler.gameProgressLostPopUpTH.dispose();
	}
}
