/*
 * Shows a waiting popup while a solution is being computed, with a spinning loading actor over a
 * darkened backdrop. show loads the textures and slides the panel in. The caller reports the
 * elapsed time through setTimeElapsed and then calls startOutAnimation with a result string. The
 * exit is delayed so the popup stays up for at least three seconds in total. When the slide-out
 * completes, the callback hides the popup and sends the game screen to the solution, error or
 * back-from-error path, depending on the result.
 */
package com.seltetix.unblock.core.popup;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Back;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.seltetix.ui.editor.ds.MyActor;
import com.seltetix.ui.editor.ds.MyActorTweenAccessor;
import com.seltetix.ui.editor.ds.MyGroup;
import com.seltetix.ui.editor.ds.UILoader;
import com.seltetix.unblock.core.GdxGameHandler;

public class SolvingPopUp implements Screen {

	private static final String TAG = "SolvingPopUp";
	private static final int BG_GROUP_ID = 3;
	private static final int BLACK_BG_ID = 2;
	private static final int LOADING_ID = 5;
	private GdxGameHandler handler;
	private UILoader uiLoader;
	private Actor rootLayout;
	/**
	 * Solving time in seconds; it stays 0 until setTimeElapsed is called, which gives the full
	 * three-second delay.
	 */
	private float timeTaken;

	public SolvingPopUp(GdxGameHandler handler) {
		this.handler = handler;
		uiLoader = new UILoader(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), handler.font, handler.texHandler.gameProgressLostPopUpTH.textureInfoList);
		rootLayout = uiLoader.getGroupLayout("xml/solving.xml");
		setVisibility(false);
		handler.stage.addActor(rootLayout);
	}

	public void startFadeInAnimation() {

		MyActor blackBG = (MyActor) uiLoader.actorList.get(BLACK_BG_ID);
		blackBG.setVisible(true);
		blackBG.setColor(0, 0, 0, 0);

		Tween tw = Tween.to(blackBG, MyActorTweenAccessor.ALPHA, 0.50f).target(0.75f);
		tw.start(handler.tweenManager);
	}

	public void startFadeOutAnimation(float delay) {
		MyActor blackBG = (MyActor) uiLoader.actorList.get(SolvingPopUp.BLACK_BG_ID);
		// It takes the same delay as the panel's slide-out, so the backdrop and the panel leave
		// together.
		Tween tw = Tween.to(blackBG, MyActorTweenAccessor.ALPHA, 0.5f).target(0f).delay(delay);
		tw.start(handler.tweenManager);
	}

	public void startInAnimation() {
		MyGroup bgGroup = (MyGroup) uiLoader.actorList.get(BG_GROUP_ID);
		setVisibility(true);
		
		// The group starts half its width left of x 0 at half the screen height, and POSITION_X
		// then tweens to half the screen width.
		bgGroup.setCenterPos(-bgGroup.getWidth()/2, Gdx.graphics.getHeight()/2);
		Tween tw = Tween.to(bgGroup, MyActorTweenAccessor.POSITION_X, 0.5f).target(Gdx.graphics.getWidth()/2).ease(Back.OUT);
		
		tw.start(handler.tweenManager);
		startFadeInAnimation();
		startLoadingAnimation();
	}

	private void startLoadingAnimation() {
		MyActor loadingActor = (MyActor) uiLoader.actorList.get(LOADING_ID);
		loadingActor.setRotation(0);
		// Any spin left over from an earlier showing is killed before the rotation reset, so
		// repeated shows do not stack tweens.
		handler.tweenManager.killTarget(loadingActor);
		// The actor turns to -360 over one second and repeats forever, pausing 0.2 s between
		// turns.
		Tween tw = Tween.to(loadingActor, MyActorTweenAccessor.ROTATION, 1).target(-360).repeat(Tween.INFINITY, 0.2f);
		tw.start(handler.tweenManager);
		
	}

	public void startOutAnimation(String result) {
		// keep the popup on screen for at least 3 seconds
		float delay = 0;
		// With timeTaken 1.2 the delay is 1.8 s; with 4.0 it stays 0 and the popup leaves at once.
		if(timeTaken < 3.0f)
		{
			delay = 3.0f - timeTaken;
		}
		MyGroup bgGroup = (MyGroup) uiLoader.actorList.get(BG_GROUP_ID);
		Tween tw = Tween.to(bgGroup, MyActorTweenAccessor.POSITION_X, 0.5f).target(-bgGroup.getWidth()/2).ease(Back.IN).delay(delay).setCallbackTriggers(TweenCallback.COMPLETE);
		tw.setCallback(callBACK);
		// The result travels as user data and is read back in callBACK.
		tw.setUserData(result);
		tw.start(handler.tweenManager);
				
		startFadeOutAnimation(delay);
		
			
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
		setVisibility(false);
		handler.texHandler.gameProgressLostPopUpTH.dispose();
	}
	
	TweenCallback	 callBACK = new TweenCallback()
	{

		@Override
		public void onEvent(int type, BaseTween<?> tw) {
			if(type != TweenCallback.COMPLETE)
				return;
			hide();
			MyActor blackBg = (MyActor) uiLoader.actorList.get(BLACK_BG_ID);
			blackBg.setVisible(false);
			// result must be non-null, since equals is called on it. Any value other than "solved"
			// or "failed" goes to fromErrorPopup.
			String result = (String) tw.getUserData();
			if(result.equals("solved"))
			{
				handler.gameScreen.startSolutionAnimation();	
			}else if(result.equals("failed"))
			{
				handler.gameScreen.showErrorPopup();
			}else{
				handler.gameScreen.fromErrorPopup();
			}
			
		}
		
	};

	public void setTimeElapsed(long timeElapsed) {
		// Converts milliseconds to seconds, so 1200 becomes 1.2.
		timeTaken = timeElapsed/1000.0f;		
	}

	

}
