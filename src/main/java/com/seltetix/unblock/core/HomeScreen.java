/*
 * Builds the home menu from an XML layout and scales its background group to fit above the
 * promotional ad area. It also moves two road images down the screen in an endless loop on every
 * render. A state field (normal, exit, review, mode) decides what the back key does: open or close
 * the exit popup, leave the mode selection shown inside this screen, or do nothing while the
 * review popup is up. Textures are loaded in show() and disposed in hide(), and hide() also hides
 * the mode screen. One click listener serves all the buttons: it switches their pressed and normal
 * images and sends platform actions only when a platform listener exists.
 */
package com.seltetix.unblock.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.seltetix.framework.platform.support.ActionConstants;
import com.seltetix.framework.platform.support.PlatformListener;
import com.seltetix.ui.editor.ds.MyActor;
import com.seltetix.ui.editor.ds.MyGroup;
import com.seltetix.ui.editor.ds.UILoader;
import com.seltetix.unblock.core.popup.ExitPopUp;
import com.seltetix.unblock.core.popup.ReviewPopUp;
import com.seltetix.unblock.core.helper.Constants;
import com.seltetix.unblock.core.texture.HomeScreenTH;

public class HomeScreen implements Screen {

	private MyGroup groupLayout;
	UILoader uiLoader;
	public static final int ID_PLAY = 4, ID_MORE_APPS = 5, ID_HELP = 8, ID_VOLUME = 7, ID_REVIEW = 6,
			ID_TITLE = 3;

	String filename = "xml/homescreen.xml";
	private String TAG = "HOMESCREEN";

	private Boolean showReviewPopup = true;

	private float SCALE_X = 1f, SCALE_Y = 1f;

	float velocity = -1f;

	public static final int NORMAL_STATE = 1, EXIT_STATE = 2, REVIEW_STATE = 3, MODE_STATE = 4;
	public int currentState;
	private GdxGameHandler handler;
	private ReviewPopUp reviewPopUp;
	private ExitPopUp exitPopUp;
	private ModeScreen modeScreen;
	private MyGroup homeScreenGroup;
	public static final int ID_ROAD_1 = 9, ID_ROAD_2 = 13;

	public HomeScreen(GdxGameHandler gdxGameHandler) {
		this.handler = gdxGameHandler;
		// Order matters here. loadUI creates uiLoader, which the next calls read, and
		// checkForUIScaling sets SCALE_X before setRoadPosition uses it.
		loadUI();
		checkForUIScaling();
		initClickListeners();
		currentState = NORMAL_STATE;
		reviewPopUp = new ReviewPopUp(handler);
		exitPopUp = new ExitPopUp(handler);
		// This group holds the home buttons. It is hidden whenever the mode screen view is shown
		// instead.
		int homeId = 12;
		homeScreenGroup = (MyGroup) uiLoader.actorList.get(homeId);
		modeScreen = new ModeScreen(handler);
		setRoadPosition();

	}

	/**
	 * Each road is as wide as the gap between the right edge of help and the left edge of play,
	 * scaled like the background. For example, help at x=100 with width 80 and play at x=400 give
	 * a gap of 220, or 110 at scale 0.5. Both roads start centred on the layout, and update() then
	 * moves them apart.
	 */
	private void setRoadPosition() {
		MyActor road1 = (MyActor) uiLoader.actorList.get(ID_ROAD_1);
		MyActor play = (MyActor) uiLoader.actorList.get(ID_PLAY);
		MyActor help = (MyActor) uiLoader.actorList.get(ID_HELP);
		float playX = play.getX();
		float helpX = help.getX() + help.getWidth();
		float width = playX - helpX;
		road1.setWidth(SCALE_X * width);
		float x = groupLayout.getCenterPos().x;
		float y = groupLayout.getCenterPos().y;
		road1.setCenterPos(x, y);
		MyActor road2 = (MyActor) uiLoader.actorList.get(ID_ROAD_2);
		road2.setWidth(SCALE_X * width);
		road2.setCenterPos(x, y);
	}

	private void checkForUIScaling() {
		// Pixel height left once the promotional ad strip is taken from the world height.
		float availableHeight = (handler.worldHeight - handler.promotionalAdHeight) * GdxGameHandler.M_TO_PX;
		int bgId = 11;
		MyGroup popupGroup = (MyGroup) uiLoader.actorList.get(bgId);
		float currentHeight = popupGroup.getHeight();
		float minHeight = availableHeight;
		// The group only ever shrinks, by the same factor on both axes. For example, 900 px
		// available and a group 1200 px tall give a scale of 0.75. A group that already fits keeps
		// scale 1.
		if (currentHeight > minHeight) {
			float scale = minHeight / currentHeight;
			popupGroup.setScale(scale);
			SCALE_X = SCALE_Y = scale;

		}
		// Centres the group horizontally and puts its centre at half its scaled height, so its
		// lower edge sits at y = 0.
		popupGroup.setCenterPos(Gdx.graphics.getWidth() / 2, popupGroup.getScaleHeight() / 2);
	}

	private void initClickListeners() {
		uiLoader.actorList.get(ID_PLAY).addListener(clickListener);
		uiLoader.actorList.get(ID_MORE_APPS).addListener(clickListener);
		uiLoader.actorList.get(ID_HELP).addListener(clickListener);
		uiLoader.actorList.get(ID_VOLUME).addListener(clickListener);
		uiLoader.actorList.get(ID_REVIEW).addListener(clickListener);
	}

	private void loadUI() {

		uiLoader = new UILoader(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), null,
				handler.texHandler.homeScreenTH.textureInfoList);
		groupLayout = (MyGroup) uiLoader.getGroupLayout(filename);
		handler.stage.addActor(groupLayout);
		// The layout stays hidden until show() has loaded the textures.
		groupLayoutVisibility(false);

	}

	@Override
	public void show() {
		handler.texHandler.homeScreenTH.load();
		groupLayoutVisibility(true);
		// Regions can only be bound after load(), because they come from the freshly loaded list.
		uiLoader.initTextureRegions(handler.texHandler.homeScreenTH.textureRegionList);
		boolean isSoundOn = handler.gdxSharedPreferences.isSoundEnabled();
		MyActor ac = (MyActor) uiLoader.actorList.get(ID_VOLUME);
		if (isSoundOn) {
			ac.setRegion(handler.texHandler.homeScreenTH.getTR(HomeScreenTH.ID_SOUND_ON));
		} else {
			ac.setRegion(handler.texHandler.homeScreenTH.getTR(HomeScreenTH.ID_SOUND_OFF));
		}
		modeScreen.show();
		// When returning while in MODE_STATE, the mode selection is shown in place of the home
		// buttons.
		if (currentState == MODE_STATE) {
			// hide layout and show mode screen view..
			homeScreenGroup.setVisible(false);
			modeScreen.groupLayoutVisibility(true);
		}
		checkToShowReviewPopup();
	}

	private void checkToShowReviewPopup() {
		if (showReviewPopup) { // flag to show review popup.. on very first
								// static launch of home screen.
			showReviewPopup = false;
			// This runs once per HomeScreen instance. When the launch count reaches REVIEW_TIMES,
			// the count is reset to 0 even if the review is already done. The popup appears only
			// if no review is recorded, and REVIEW_STATE then makes the back key do nothing.
			int currentGameLaunch = handler.gdxSharedPreferences.getGameLaunched();
			if (currentGameLaunch >= Constants.REVIEW_TIMES) {
				handler.gdxSharedPreferences.setGameLaunched(0);
				if (!handler.gdxSharedPreferences.isReviewDone()) {
					// show popup;
					reviewPopUp.show();
					currentState = REVIEW_STATE;
					checkGPlusAndIconAdVisibility(false);
				}

			}
		}
	}

	/**
	 * To handle click events of the volume button.
	 */
	protected void handleVolume() {
		// The stored preference, the sound manager flag and the icon are all switched together, so
		// they stay in step.
		boolean isSoundOn = handler.gdxSharedPreferences.isSoundEnabled();
		MyActor ac = (MyActor) uiLoader.actorList.get(ID_VOLUME);
		if (isSoundOn) {
			ac.setRegion(handler.texHandler.homeScreenTH.getTR(HomeScreenTH.ID_SOUND_OFF));
			handler.gdxSharedPreferences.setSound(false);
			handler.gdxSoundManager.playSound = false;

		} else {
			ac.setRegion(handler.texHandler.homeScreenTH.getTR(HomeScreenTH.ID_SOUND_ON));
			handler.gdxSharedPreferences.setSound(true);
			handler.gdxSoundManager.playSound = true;

		}
	}

	@Override
	public void render(float delta) {
		update(delta);

		present(delta);
	}

	/**
	 * To draw scene2d ui
	 * 
	 * @param delta
	 */
	private void present(float delta) {
		handler.stage.draw();
	}

	/**
	 * To update layout logic.
	 * 
	 * @param delta
	 */
	private void update(float delta) {
		// A velocity of -1 moves the roads down. For example, delta 0.016 with M_TO_PX 100 gives
		// -1.6 px per frame.
		float moveY = velocity * delta * GdxGameHandler.M_TO_PX;
		MyActor road1 = (MyActor) uiLoader.actorList.get(ID_ROAD_1);
		MyActor road2 = (MyActor) uiLoader.actorList.get(ID_ROAD_2);
		float x = road1.getCenterPos().x;
		float y = road1.getCenterPos().y + moveY;
		road1.setCenterPos(x, y);
		y = road2.getCenterPos().y + moveY;
		road2.setCenterPos(x, y);

		// A road whose centre has dropped a full half screen below the bottom is sent back to 1.5
		// screen heights up.
		if (road1.getCenterPos().y <= -Gdx.graphics.getHeight() / 2) {
			y = Gdx.graphics.getHeight() * 1.5f;
			road1.setCenterPos(x, y);
		} else if (road2.getCenterPos().y <= -Gdx.graphics.getHeight() / 2) {
			road2.setCenterPos(x, y);

		}

		// Once a road's centre reaches mid-screen, the other road is placed exactly one screen
		// height above it, so the two tile without a gap. For example, with a screen height of 800
		// and road1 at 400, road2 goes to 1200.
		if (road1.getCenterPos().y <= Gdx.graphics.getHeight() / 2) {
			y = road1.getCenterPos().y + Gdx.graphics.getHeight();
			road2.setCenterPos(x, y);
			
		} else if (road2.getCenterPos().y <= Gdx.graphics.getHeight() / 2) {
			y = road2.getCenterPos().y + Gdx.graphics.getHeight();
			road1.setCenterPos(x, y);

		}

	}

	/**
	 * Plays the click sound first, then dispatches on the actor id that was set from the layout.
	 */
	private ClickListener clickListener = new ClickListener() {
		public void clicked(InputEvent event, float x, float y) {
			handler.gdxSoundManager.play("sound/click.mp3");
			MyActor ac = (MyActor) event.getListenerActor();
			handleClicked(ac);
		};

		private void handleClicked(MyActor ac) {
			switch (ac.id) {
			case ID_PLAY: 
						   
						   // Play does not change screens. It swaps the home buttons for the mode
						   // view and hides the plus-one button.
						   homeScreenGroup.setVisible(false);
						   modeScreen.groupLayoutVisibility(true);
						   currentState = MODE_STATE;
						   if (handler.getPlatformListener() != null) {
							   handler.getPlatformListener().doAction(ActionConstants.PLUS_ONE_VISIBILITY, false);
						   }
						   break;
						   
			case ID_HELP: 
						    // hide() runs after the switch and disposes the home textures; the ads
						    // stay hidden until the help screen's back handler shows them again.
						    handler.setCurrentScreen(GdxGameHandler.HELP_SCREEN);
							hide();
							checkGPlusAndIconAdVisibility(false);
							break;
							
			case ID_MORE_APPS: 
							    if (handler.getPlatformListener() != null) {
									handler.getPlatformListener().doAction(ActionConstants.MORE_APPS, null);
								}
								break;
								
			case ID_REVIEW: 
							if (handler.getPlatformListener() != null) {
								handler.getPlatformListener().doAction(ActionConstants.REVIEW, null);
							}
							break;
							
			case ID_VOLUME: handleVolume();
							break;
							
			}
		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {


			super.touchDown(event, x, y, pointer, button);
				// A null car region means the home textures are not loaded. The touch is then
				// refused, so no pressed image is set and no click follows.
				if (handler.texHandler.homeScreenTH.getTR(HomeScreenTH.ID_CAR) == null) {
					return false;
				}
				MyActor ac = (MyActor) event.getListenerActor();
				handleTouchDown(ac);
			// Returning true keeps the touch tracked, so touchUp and clicked still fire.
			return true;
		}

		private void handleTouchDown(MyActor ac) {
			switch (ac.id) {
			case ID_PLAY: ac.setRegion(handler.texHandler.homeScreenTH.getTR(HomeScreenTH.ID_PLAY_ACTIVE));break;
			case ID_REVIEW: ac.setRegion(handler.texHandler.homeScreenTH.getTR(HomeScreenTH.ID_REVIEW_BUTTON_ACTIVE));break;
			case ID_HELP: ac.setRegion(handler.texHandler.homeScreenTH.getTR(HomeScreenTH.ID_HELP_BUTTON_ACTIVE));break;
			case ID_MORE_APPS: ac.setRegion(handler.texHandler.homeScreenTH.getTR(HomeScreenTH.ID_MORE_APPS_ACTIVE));break;
			}
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			// Volume has no case here because show() and handleVolume already set its image to
			// match the sound state.
			super.touchUp(event, x, y, pointer, button);
			MyActor ac = (MyActor) event.getListenerActor();
			handleTouchUp(ac);
		}

		private void handleTouchUp(MyActor ac) {
			switch (ac.id) {
			case ID_PLAY:ac.setRegion(handler.texHandler.homeScreenTH.getTR(HomeScreenTH.ID_PLAY_NORMAL));break;
			case ID_REVIEW: ac.setRegion(handler.texHandler.homeScreenTH.getTR(HomeScreenTH.ID_REVIEW_BUTTON_NORMAL));break;
			case ID_HELP: ac.setRegion(handler.texHandler.homeScreenTH.getTR(HomeScreenTH.ID_HELP_BUTTON_NORMAL));break;
			case ID_MORE_APPS: ac.setRegion(handler.texHandler.homeScreenTH.getTR(HomeScreenTH.ID_MORE_APPS_NORMAL));break;
			}
				
		}
	};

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
		groupLayoutVisibility(false);
		handler.texHandler.homeScreenTH.dispose();
		// The mode screen is hidden together with this screen, because show() always shows it
		// again.
		modeScreen.hide();
	}

	@Override
	public void dispose() {

	}

	public void groupLayoutVisibility(boolean flag) {
		groupLayout.setVisible(flag);
	}

	public void onBackPressed() {
		// NORMAL opens the exit popup and the large ad. EXIT animates the popup away and returns
		// to NORMAL. REVIEW ignores the key. MODE hands it to the mode screen.
		switch (currentState) {
		case NORMAL_STATE:
			currentState = EXIT_STATE;
			exitPopUp.show();
			checkLargeAdVisibility(true);
			break;
		case EXIT_STATE:
			currentState = NORMAL_STATE;
			exitPopUp.startOutAnimation();
			break;
		case REVIEW_STATE:
			break;
		case MODE_STATE:
			modeScreen.onBackPressed();
			break;
		}
	}

	/*
	 * To check visibility of ad.
	 */
	public void checkLargeAdVisibility(boolean visible) {
		PlatformListener platformListener = handler.getPlatformListener();
		if (platformListener != null) {
			platformListener.doAction(ActionConstants.LARGE_AD_VISIBILITY, visible);
		}
	}

	public void checkGPlusAndIconAdVisibility(boolean visible) {
		// One flag controls both the plus-one and the icon ad. Without a platform listener nothing
		// happens.
		PlatformListener platformListener = handler.getPlatformListener();
		if (platformListener != null) {
			platformListener.doAction(ActionConstants.PLUS_ONE_VISIBILITY, visible);
			platformListener.doAction(ActionConstants.ICON_AD_VISIBILITY, visible);
		}

	}

	/**
	 * To initialize exit popup height.
	 */
	public void initPopupHeight() {
		exitPopUp.initPopupHeight();
	}

	public void initPromotionalHeight() {
		if (handler.getPlatformListener() != null) {
			handler.getPlatformListener().doAction(ActionConstants.INIT_PROMOTION, null);
		}

	}

	/**
	 * To set visibility to the home screen popup.
	 * @param visible
	 */
	public void setHomeScreenPopupVisibility(boolean visible) {
		// Showing or hiding the group always resets the state to NORMAL_STATE, so the next back
		// press opens the exit popup.
		homeScreenGroup.setVisible(visible);
		currentState = NORMAL_STATE;
	}

}
