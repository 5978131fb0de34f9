/*
 * Shows the difficulty selection popup with four mode buttons and a back button, scaled down when
 * it is taller than the world height minus the promotional ad height. The layout is added to the
 * stage hidden and stays hidden through show; within this class only groupLayoutVisibility(true)
 * reveals it. A mode button hides the home screen, makes the level screen current, stores the
 * chosen mode in ModeManager and rebuilds the level list for it. Back hides the popup and shows
 * the home popup again. One listener serves all five buttons and swaps each mode button between
 * its active and normal regions while it is pressed.
 */
package com.seltetix.unblock.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.seltetix.framework.platform.support.ActionConstants;
import com.seltetix.framework.platform.support.PlatformListener;
import com.seltetix.ui.editor.ds.MyActor;
import com.seltetix.ui.editor.ds.MyGroup;
import com.seltetix.ui.editor.ds.UILoader;
import com.seltetix.unblock.core.ds.ModeManager;
import com.seltetix.unblock.core.texture.ModeScreenTH;

public class ModeScreen implements Screen
{

	/**
	 * Actor ids of the buttons in the layout's actor list; they differ from the ModeManager mode
	 * ids passed on click.
	 */
	public static final int ID_BEGINNER = 3;
	public static final int ID_INTERMEDIATE = 4;
	public static final int ID_HARD = 5;
	public static final int ID_INSANE = 6;
	public static final int ID_BACK = 7;
	
	String filename = "xml/modescreen.xml";
	
	public static final int NORMAL_STATE = 1;
	public static final int EXIT_STATE = 2;
	public static final int REVIEW_STATE = 3;
	public int currentState;
	
	private GdxGameHandler handler;
	private Actor groupLayout;

	UILoader uiLoader;
	
	public ModeScreen(GdxGameHandler handler)
	{
		this.handler = handler;
		loadUI();
		checkForUIScaling();
		
		initClickListeners();
		currentState = NORMAL_STATE;
	}

	private void checkForUIScaling() {
		// World units are converted to pixels: with a world height of 10, an ad of 1 and M_TO_PX
		// of 80, 720 px are available.
		float availableHeight = (handler.worldHeight- handler.promotionalAdHeight) * GdxGameHandler.M_TO_PX;
		
		int bgId = 11;
		MyGroup popupGroup = ((MyGroup)uiLoader.actorList.get(bgId));
		
		float currentHeight = popupGroup.getHeight();
		float minHeight = (availableHeight);
		
		// Only shrinks: a 900 px popup with 720 px available gets scale 0.8, while a shorter popup
		// keeps its scale.
		if (currentHeight > minHeight)
		{
			float scale = minHeight / currentHeight;
			popupGroup.setScale(scale);
		}
		
		// Passing half the scaled height as the centre y rests the popup's bottom edge on y 0.
		popupGroup.setCenterPos(Gdx.graphics.getWidth() / 2,
				popupGroup.getScaleHeight()/2);
		
	}

	private void initClickListeners() {
		// The five buttons share one listener, which tells them apart by actor id.
		uiLoader.actorList.get(ID_BEGINNER).addListener(clickListener);
		uiLoader.actorList.get(ID_HARD).addListener(clickListener);
		uiLoader.actorList.get(ID_INSANE).addListener(clickListener);
		uiLoader.actorList.get(ID_INTERMEDIATE).addListener(clickListener);
		uiLoader.actorList.get(ID_BACK).addListener(clickListener);
	}

	private void loadUI()
	{
		uiLoader = new UILoader (Gdx.graphics.getWidth(), 
								Gdx.graphics.getHeight(), 
								null 
								, handler.texHandler.modeScreenTH.textureInfoList
								);
		
		groupLayout = uiLoader.getGroupLayout(filename);
		
		handler.stage.addActor(groupLayout);
		groupLayoutVisibility (false);
	}

	@Override
	public void show() 
	{
		// Textures are loaded before the regions are bound, and hide disposes them again;
		// visibility is left off here.
		handler.texHandler.modeScreenTH.load();
		
		// set visibility
		groupLayoutVisibility (false);
		
		// init texture
		uiLoader.initTextureRegions(handler.texHandler.modeScreenTH.textureRegionList);
	}

	@Override
	public void render(float delta) 
	{
		// Both update and present are empty, so this screen draws nothing itself.
		update(delta);
		present(delta);
	}

	private void present(float delta) 
	{
		
	}

	private void update(float delta) {
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void pause() 
	{
		
	}

	@Override
	public void resume() 
	{
		
	}

	@Override
	public void hide() 
	{
		groupLayoutVisibility (false);
		
		handler.texHandler.modeScreenTH.dispose();
	}

	@Override
	public void dispose() 
	{

	}
	
	/**
	 * Set visibility of the mode screen layout
	 * @param val
	 */
	public void groupLayoutVisibility (boolean val)
	{
		groupLayout.setVisible(val);
	}
	
	
	/**
	 * Only hides the layout; the mode textures stay loaded until hide is called.
	 */
	public void onBackPressed() 
	{
		groupLayoutVisibility(false);
		handler.homeScreen.setHomeScreenPopupVisibility(true);

		PlatformListener plateformListener = handler.getPlatformListener();
		if (plateformListener != null)
			plateformListener.doAction(
					ActionConstants.PLUS_ONE_VISIBILITY,
					true);
		
	}
	
	private ClickListener clickListener = new ClickListener() 
	{
		public void clicked(InputEvent event, float x, float y) 
		{
			handler.gdxSoundManager.play("sound/click.mp3");
			    
			handleClicked((MyActor) event.getListenerActor());
		};
		
		private void handleClicked (MyActor myActor)
		{
			switch (myActor.id)
			{
			case ID_BACK:
				onBackPressed();
				break;
			case ID_HARD:
				handleClick();
				// The mode must be set before createLevelList, which reads it to choose the first
				// level number.
				handler.modeManager.setCurrentModeNo(ModeManager.ID_HARD);
				handler.levelScreen.createLevelList();
				break;
			case ID_INTERMEDIATE:
				handleClick();
				handler.modeManager.setCurrentModeNo(ModeManager.ID_INTERMEDIATE);
				handler.levelScreen.createLevelList();
				break;
			case ID_BEGINNER:
				handleClick();
				handler.modeManager.setCurrentModeNo(ModeManager.ID_BEGINNER);
				handler.levelScreen.createLevelList();
				break;
			case ID_INSANE:
				handleClick();
				handler.modeManager.setCurrentModeNo(ModeManager.ID_INSANE);
				handler.levelScreen.createLevelList();
				break;
			}
		}
		
		private void handleClick() {
			// The home screen is hidden and the level screen made current before the mode is
			// stored and the list is built.
			handler.homeScreen.hide();
			handler.setCurrentScreen(GdxGameHandler.LEVEL_SCREEN);
		}

		public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) 
		{
			super.touchDown(event, x, y, pointer, button);
			// Returning false while the active region is missing means no touchUp or click reaches
			// this listener for that press.
			if (handler.texHandler.modeScreenTH.getTR(ModeScreenTH.ID_BEGINNER_ACTIVE) == null)
				return false;
			handleTouchDown((MyActor) event.getListenerActor());

			return true; // return true to indicate the event was handled
		};
		
		private void handleTouchDown (MyActor myActor)
		{
			// The back button has no case, so it gets no pressed look.
			switch (myActor.id)
			{
			case ID_BEGINNER:
				myActor.setRegion(handler.texHandler.modeScreenTH.getTR(ModeScreenTH.ID_BEGINNER_ACTIVE));
				break;
			case ID_HARD:
				myActor.setRegion(handler.texHandler.modeScreenTH.getTR(ModeScreenTH.ID_HARD_ACTIVE));
				break;
			case ID_INTERMEDIATE:
				myActor.setRegion(handler.texHandler.modeScreenTH.getTR(ModeScreenTH.ID_INTERMIDIATE_ACTIVE));
				break;
			case ID_INSANE:
				myActor.setRegion(handler.texHandler.modeScreenTH.getTR(ModeScreenTH.ID_INSANE_ACTIVE));
				break;
			}
		}
		
		public void touchUp (InputEvent event, float x, float y, int pointer, int button) 
		{
			super.touchUp(event, x, y, pointer, button);
			handleTouchUp((MyActor) event.getListenerActor());
			
		}
		
		private void handleTouchUp (MyActor myActor)
		{
			// Restores each mode button's normal region. A press released outside the button still
			// restores it, because touchUp runs for any press accepted in touchDown.
			switch (myActor.id)
			{
			case ID_BEGINNER:
				myActor.setRegion(handler.texHandler.modeScreenTH.getTR(ModeScreenTH.ID_BEGINNER_NORMAL));
				break;
			case ID_HARD:
				myActor.setRegion(handler.texHandler.modeScreenTH.getTR(ModeScreenTH.ID_HARD_NORMAL));
				break;
			case ID_INTERMEDIATE:
				myActor.setRegion(handler.texHandler.modeScreenTH.getTR(ModeScreenTH.ID_INTERMIDIATE_NORMAL));
				break;
			case ID_INSANE:
				myActor.setRegion(handler.texHandler.modeScreenTH.getTR(ModeScreenTH.ID_INSANE_NORMAL));
				break;
			}
		}
	};
}
