/*
 * Shows a scrollable list of 250 level rows for the current difficulty mode, with each row's
 * number, moves, time, stars and lock state read from shared preferences. The constructor builds a
 * background layout holding a heading and a back button. It then clones one row template 250 times
 * inside a vertical ScrollPane, all under mainGroup, which stays hidden until show has loaded the
 * textures. createLevelList must be called after the mode is set; it relabels the same rows for
 * that mode and scrolls toward the first locked level. Tapping an unlocked row starts the game
 * screen at that level, and back returns the home screen to its mode state.
 */
package com.seltetix.unblock.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.SnapshotArray;
import com.seltetix.ui.editor.ds.MyActor;
import com.seltetix.ui.editor.ds.MyGroup;
import com.seltetix.ui.editor.ds.MyLabel;
import com.seltetix.ui.editor.ds.UILoader;
import com.seltetix.unblock.core.ds.ModeManager;
import com.seltetix.unblock.core.helper.Constants;
import com.seltetix.unblock.core.texture.LevelScreenTH;

public class LevelScreen implements Screen{

	private String TAG = "LEVEL_SCREEN";
	
	/**
	 * Indexes the background loader's actor list, while the row ids below are looked up inside
	 * each cloned row, so the same number can appear in both sets.
	 */
	private static final int BACK_ID = 5;
	
	private static final int TIME_ID = 15;
	private static final int MOVES_NO_ID = 5;
	private static final int LEVEL_NO_ID = 4;
	private static final int LOCK_ID = 3;
	private static final int BG_ID = 2;
	private static final int STAR_GROUP_ID = 6;
	
	/**
	 * Texture ids written to a row's texId for the normal background, the locked background and
	 * the lock icon.
	 */
	private static final int NORMAL_BG_TEXTURE_ID = 3;
	private static final int LOCKED_BG_TEXTURE_ID = 4;
	private static final int LOCK_TEXTURE_ID = 5;
	
	
	private MyGroup headingGroup;
	private ScrollPane scrollPane;
	private UILoader levelBgUiLoader;
	
	private UILoader levelUiLoader;
	private MyGroup levelRootGroup;
	
	private GdxGameHandler handler;
	
	private MyGroup rootLayout;
	private float totalRowHeight;
	
	private MyGroup mainGroup;
	
	public LevelScreen(GdxGameHandler handler) 
	{
		mainGroup = new MyGroup(Gdx.graphics.getWidth()/2, Gdx.graphics.getHeight()/2, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		handler.stage.addActor(mainGroup);
		
		this.handler = handler;
		
		// handler must be stored before the loaders run, since they read its font and texture
		// info. The background loads first because setHeadingPosition needs its heading group, and
		// createLevelsUI sizes the scroll pane up to that heading's y.
		loadLevelBgUI();
		
		setHeadingPosition();
		
		loadLevelUI();
		
		levelBgUiLoader.actorList.get(BACK_ID).addListener(backClickListener);
	}
	
	private void setHeadingPosition() {

		int headingGroupId = 3;
		headingGroup = (MyGroup) levelBgUiLoader.actorList.get(headingGroupId);
		// Centres the heading horizontally and puts its top edge at the screen height minus the
		// promotional ad strip, whose height is converted to pixels with M_TO_PX.
		headingGroup.setCenterPos(Gdx.graphics.getWidth()/ 2, Gdx.graphics.getHeight()- handler.promotionalAdHeight*GdxGameHandler.M_TO_PX - headingGroup.getHeight()/2);
		
	}
	
	private void loadLevelBgUI()
	{
		levelBgUiLoader = new UILoader(Gdx.graphics.getWidth(), 
				Gdx.graphics.getHeight(),
				handler.font,
				handler.texHandler.levelScreenTH.textureInfoList);
				MyGroup rootLayout =  (MyGroup) levelBgUiLoader.getGroupLayout("xml/levelscreenBG.xml");
				mainGroup.addActor(rootLayout);
	}
	
	private void loadLevelUI()
	{
		levelUiLoader = new UILoader(Gdx.graphics.getWidth(), 
				Gdx.graphics.getHeight(),
				handler.font,
				handler.texHandler.levelScreenTH.textureInfoList);
		// The loaded row layout is used only as a template and is not added to the stage; its
		// clones are.
		rootLayout = (MyGroup) levelUiLoader.getGroupLayout("xml/levelscreen.xml");
		setVisibility(false);
		createLevelsUI(rootLayout);
	}
	
	private void createLevelsUI(MyGroup rootLayout)
	{
		int noOfLevels = 250;
		float gap = 0;
		// With gap 0 this is rows times template height, e.g. 250 rows of 120 px give 30000 px.
		totalRowHeight = rootLayout.getHeight() * noOfLevels + noOfLevels*gap;
		levelRootGroup = new MyGroup(Gdx.graphics.getWidth()/2, 0, 
														Gdx.graphics.getWidth(), 
														totalRowHeight);
		
		// create scroll pane
		 Table t = new Table();
		 // The ScrollPane scrolls a single widget, so the row group is placed in a Table cell.
		 t.add(levelRootGroup);
		 scrollPane = new ScrollPane(t);
		 // Make the horizontal pos unscrollable
		 scrollPane.setScrollingDisabled(true, false);
		 mainGroup.addActor(scrollPane);
		 
		 // Adds nothing to the pane's own x and y and maps that point from stage to local
		 // coordinates to get the corner used for its bounds.
		 Vector2 pos = getLocalPosition(0, 0, scrollPane);
		 
		 // The height runs from that y up to the heading group's y, so the list fills the space
		 // below the heading.
		 scrollPane.setBounds(pos.x, pos.y, Gdx.graphics.getWidth(), 
				 headingGroup.getY() - pos.y);	
		
		// Rows are stacked upward by centre: with a 100 px template the centres are 50, 150, 250
		// and so on, so the first clone added sits at the bottom.
		float yPos = rootLayout.getHeight()/2;
		for (int i = 0; i < noOfLevels; ++i)
		{
			MyGroup clone = rootLayout.getGroupClone();
			clone.setCenterPos(levelRootGroup.getWidth()/2, yPos);
			
			yPos += clone.getHeight()+gap;
			
			levelRootGroup.addActor(clone);
		}
		
	}
	
	/**
	 * Returns a new Vector2 on each call.
	 */
	public Vector2 getLocalPosition(float stageX, float stageY, Actor actor) {
		return actor.stageToLocalCoordinates(new Vector2(actor.getX()+stageX, actor.getY()+stageY));
	}
	
	@Override
	public void render(float delta) 
		{
		present(delta);
	}

	private void present(float delta) {
		handler.stage.draw();
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		// Textures must be loaded before regions are bound, and hide disposes them, so each show
		// reloads them.
		handler.texHandler.levelScreenTH.load();
		levelUiLoader.initTextureRegions(handler.texHandler.levelScreenTH.textureRegionList);
		levelBgUiLoader.initTextureRegions(handler.texHandler.levelScreenTH.textureRegionList);
		
		setVisibility(true);
		
		// The row clones are textured through levelRootGroup, apart from the two loaders.
		levelRootGroup.applyTexture(handler.texHandler.levelScreenTH.textureRegionList);
	}
	
	/**
	 * Reads ModeManager's current mode to choose the first level, so the mode must be set first.
	 * Each call relabels the existing 250 rows and creates none.
	 */
	public void createLevelList() {
		
		int firstLevelNo = 1;
		
		int modeNo = handler.modeManager.getCurrentModeNo();
		// Each mode covers a block of 250 level numbers; an unknown mode falls back to level 1.
		switch (modeNo)
		{
			case ModeManager.ID_BEGINNER:
				firstLevelNo = 1;
				break;
			case ModeManager.ID_INTERMEDIATE:
				firstLevelNo = 251;
				break;
			case ModeManager.ID_HARD:
				firstLevelNo = 501;
				break;
			case ModeManager.ID_INSANE:
				firstLevelNo = 751;
				break;
			default:
				break;
		}
		
		int startLevel = firstLevelNo;
		
		int no = firstLevelNo;
		SnapshotArray<Actor> childList = levelRootGroup.getChildren();
		// Children are walked from last added to first, so the topmost row gets firstLevelNo and
		// numbers grow downward; in intermediate mode the top row is 251 and the bottom one 500.
		for (int i = childList.size -1; i >= 0; i--)
		{
			int levelNo = no++;
			
			MyGroup clone = (MyGroup) childList.get(i);
			
			MyLabel level = (MyLabel) (clone.findActorbyId(LEVEL_NO_ID));
			level.setText("Level-" + (levelNo));
			MyLabel moves = (MyLabel) (clone.findActorbyId(MOVES_NO_ID));
			
			// The saved record is comma-separated, and the Constants positions pick out moves,
			// time and stars.
			String data = handler.gdxSharedPreferences.getLevelData(levelNo);
			String values[] = data.split(",");	
			
			MyLabel time = (MyLabel) (clone.findActorbyId(TIME_ID));
			
			MyActor bg = (MyActor) (clone.findActorbyId(BG_ID));
			// The level number is stored as a string on the row background and parsed back when
			// the row is tapped.
			bg.setUserObject(levelNo+"");
			bg.addListener(levelClickListener);
			
			MyActor lock = (MyActor) (clone.findActorbyId(LOCK_ID));
			lock.setUserObject(levelNo+"");
			lock.texId = LOCK_TEXTURE_ID;
			
			moves.setText("Moves-" + values[Constants.NO_OF_MOVES]);
			time.setText("Time-" + values[Constants.TIME]);
			
			handleStarsToShow(clone, Integer.parseInt(values[Constants.NO_OF_STARS]));
			
			// A locked row shows its lock and cannot be touched, so levelClickListener never fires
			// for it.
			if (handler.gdxSharedPreferences.isLevelLocked(levelNo) )
			{
				lock.setVisible(true);
				bg.setTouchable(Touchable.disabled);
				bg.texId = LOCKED_BG_TEXTURE_ID;
			}
			else 
			{
				bg.setTouchable(Touchable.enabled);
				lock.setVisible(false);
				bg.texId = NORMAL_BG_TEXTURE_ID;
			}
			
		}
		// Lays out the pane now, so that its scroll limits reflect the rows before
		// setLevelPosition sets the offset.
		scrollPane.validate();
		
		setLevelPosition(startLevel);
	}
	
	/**
	 * Scans the mode's 250 level numbers in order and scrolls relative to the first locked one.
	 */
	private void setLevelPosition(int startLevel)
	{
		Boolean lockFound = false;
		for (int i = startLevel; i < startLevel+250; ++i)
		{
			if (handler.gdxSharedPreferences.isLevelLocked(i))
			{
				lockFound = true;
			
				// level number within the current mode
				if (i >= 751)
					i = i - 751 + 1;
				else if (i >= 501)
					i = i - 501 + 1;
				else if (i >= 251)
					i = i - 251 + 1;
				
				
				// For example, level 510 maps to 10 within its mode and the pane scrolls by 7 row
				// heights. Levels 1 to 3 of a mode, like a mode with no locked level, get minus
				// one row height.
				if (i >= 4)
					scrollPane.setScrollY(rootLayout.getHeight() * (i - 3));
				else
					scrollPane.setScrollY(-rootLayout.getHeight());
				break;
			}
			
		}		
		
		if (!lockFound)
			scrollPane.setScrollY(-rootLayout.getHeight());
		
	}
	
	/**
	 * Shows the first currentStars of the three star children and hides the rest: 2 shows stars 0
	 * and 1, 0 hides all three, and values above 3 show all three. The star group needs at least
	 * three children.
	 */
	private void handleStarsToShow(MyGroup clone, int currentStars)
	{
		int maxStar = 3;
		MyGroup starGroup = (MyGroup) clone.findActorbyId(STAR_GROUP_ID);
		for (int i = 0; i < maxStar; ++i)
		{
			if (i < currentStars)
			{
				((MyActor)(starGroup.getChildren().get(i))).setVisible(true);
			}
			else
			{
				((MyActor)(starGroup.getChildren().get(i))).setVisible(false);
			}
		}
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
		
		handler.texHandler.levelScreenTH.dispose();
	}

	@Override
	public void dispose() {
		
	}
	
	private void setVisibility(boolean visibility)
	{
		mainGroup.setVisible(visibility);
	}
	
	/**
	 * Hides this screen and disposes its textures before switching, then puts the home screen into
	 * its mode state.
	 */
	public void onBackPressed() {
		hide();
		handler.setCurrentScreen(GdxGameHandler.HOME_SCREEN);
		handler.homeScreen.currentState = HomeScreen.MODE_STATE;
	}
	
	/**
	 * Shared by every row background: clicked starts the level, while touchDown and touchUp swap
	 * the row between its pressed and normal regions.
	 */
	private ClickListener levelClickListener = new ClickListener() 
	{
		public void clicked(InputEvent event, float x, float y) 
		{
			handler.gdxSoundManager.play("sound/click.mp3");
			    
			handleClicked((MyActor) event.getListenerActor());
		};
		
		private void handleClicked (MyActor myActor)
		{
			// The game screen is made current and this screen hidden before currentLevel is set,
			// so initGame runs with the tapped level.
			handler.setCurrentScreen(GdxGameHandler.GAME_SCREEN);
			hide();
			
			int levelNo = Integer.parseInt(myActor.getUserObject().toString());
			handler.gameScreen.currentLevel = levelNo;
			handler.gameScreen.initGame();
			
			handler.homeScreen.checkGPlusAndIconAdVisibility(false);
		}
		
		public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) 
		{
			super.touchDown(event, x, y, pointer, button);
			// If the background region is missing, for example after hide disposed the textures,
			// returning false means neither touchUp nor clicked is delivered for this press.
			if (handler.texHandler.levelScreenTH.getTR(LevelScreenTH.ID_BG) == null)
				return false;
			MyActor myActor = ((MyActor) event.getListenerActor());
			handleTouchDown(myActor);

			return true; // return true to indicate the event was handled
		};
		
		private void handleTouchDown (MyActor myActor)
		{
			// Pressed look; touchUp restores NORMAL_BG_TEXTURE_ID.
			myActor.setRegion(handler.texHandler.levelScreenTH.getTR(BG_TEXTURE_ID));	
		}
		
		public void touchUp (InputEvent event, float x, float y, int pointer, int button) 
		{
			super.touchUp(event, x, y, pointer, button);
			MyActor myActor = ((MyActor) event.getListenerActor());
			
			handleTouchUp(myActor);
		}
		
		private void handleTouchUp (MyActor myActor)
		{
			myActor.setRegion(handler.texHandler.levelScreenTH.getTR(NORMAL_BG_TEXTURE_ID));
		}
	};
	
/**
 * Texture id of a pressed row background.
 */
private static final int BG_TEXTURE_ID = 2;
	/**
	 * Attached only to the back button; clicked dispatches on the actor id, and BACK_ID leads to
	 * onBackPressed.
	 */
	private ClickListener backClickListener = new ClickListener() 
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
				case BACK_ID:
					onBackPressed();
					break;
			}
		}
		
		public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) 
		{
			super.touchDown(event, x, y, pointer, button);
			// Same texture check as levelClickListener, so the back button ignores presses while
			// the level textures are unloaded.
			if (handler.texHandler.levelScreenTH.getTR(LevelScreenTH.ID_BG) == null)
				return false;
			handleTouchDown((MyActor)event.getListenerActor());
			return true; // return true to indicate the event was handled
		};
		
		private void handleTouchDown (MyActor myActor)
		{
			switch (myActor.id)
			{
			}
		}
		
		public void touchUp (InputEvent event, float x, float y, int pointer, int button) 
		{
			super.touchUp(event, x, y, pointer, button);
			handleTouchUp((MyActor) event.getListenerActor());
		}
		
		private void handleTouchUp (MyActor myActor)
		{
			switch (myActor.id)
			{
			}
		}
	};
}
