/*
 * Runs one level of a 6x6 sliding-car puzzle: it lays out a top bar, a bottom button bar and a
 * square board between them, builds one Block actor per car of the current level, and mirrors car
 * positions in the byte grid gameMap, where each cell holds 0 or the number of the car covering
 * it. A touch on the board picks the car from the grid, limits its drag to the free cells along
 * its axis, then snaps it to a cell on release, rewrites the grid and pushes an undo record. After
 * each release the car at index 0 is checked for a clear run to the right edge, and its exit tween
 * ends in scoring and unlocking the next level. The solve button sends the grid to the platform;
 * the returned boards are replayed by chaining one tween per move. initGame must build the blocks
 * before initCarRegion can texture them, and show loads the textures that hide disposes.
 */
package com.seltetix.unblock.core;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.seltetix.framework.platform.support.ActionConstants;
import com.seltetix.framework.platform.support.PlatformListener;
import com.seltetix.ui.editor.ds.GameScreenData;
import com.seltetix.ui.editor.ds.MyActor;
import com.seltetix.ui.editor.ds.MyActorTweenAccessor;
import com.seltetix.ui.editor.ds.MyGroup;
import com.seltetix.ui.editor.ds.MyLabel;
import com.seltetix.ui.editor.ds.UILoader;
import com.seltetix.unblock.car.solver.Board;
import com.seltetix.unblock.car.solver.PuzzleSolverListener;
import com.seltetix.unblock.core.ds.Block;
import com.seltetix.unblock.core.ds.Car;
import com.seltetix.unblock.core.ds.Level;
import com.seltetix.unblock.core.ds.LevelManager;
import com.seltetix.unblock.core.ds.UndoInfo;
import com.seltetix.unblock.core.helper.Helper;
import com.seltetix.unblock.core.popup.ErrorPopUp;
import com.seltetix.unblock.core.popup.GameProgressLostPopUp;
import com.seltetix.unblock.core.popup.NotSufficientStarsPopUp;
import com.seltetix.unblock.core.popup.PausePopUp;
import com.seltetix.unblock.core.popup.SolvingPopUp;
import com.seltetix.unblock.core.popup.WinPopUp;
import com.seltetix.unblock.core.helper.Constants;
import com.seltetix.unblock.core.texture.GameScreenTH;

import java.util.ArrayList;
import java.util.Vector;

public class GameScreen implements Screen{

	private String TAG = "GAMESCREEN";
	/**
	 * Layout files read by UILoader for the top bar (labels) and the bottom bar (buttons).
	 */
	private String topFileName = "xml/gamescreen_top.xml";
	private String bottomFileName = "xml/gamescreen_bottom.xml";
	private MyGroup mainGroup;
	private MyGroup topGroupLayout;
	private MyGroup bottomGroupLayout;
	private UILoader topGroupUiLoader;
	private UILoader bottomGroupUiLoader;
	/**
	 * fullGameAreaBg spans the full width between the bars; originalGameAreaBg is the square board
	 * frame; playableGameArea is the 6x6 grid inset inside that frame; bg covers the whole screen.
	 */
	private MyGroup fullGameAreaBg;
	private MyGroup originalGameAreaBg;
	private MyGroup playableGameArea;
	private MyGroup bg;
	/**
	 * Indexed [row][column] with row 0 at the top; a cell holds 0 when empty or the carNo of the
	 * car on it, and is kept in step with each block's car i and j by the fill methods.
	 */
	private byte [][]gameMap = new byte[ROW][COL];
	/**
	 * Lookups use blockList.get(carNo - 1), so car n is expected at index n-1 and car 1 at index
	 * 0.
	 */
	private ArrayList<Block> blockList = new ArrayList<Block>();
	/**
	 * Grid value under the last touch down; 0 means no car was hit, which stops drag handling.
	 */
	private int currentcarNo = 0;
	private MyActor exitPath;
	/**
	 * Pixel side of one grid cell: the playable area's scaled width divided by COL.
	 */
	private float blockSize;
	/**
	 * Stack of earlier car positions, newest last, consumed by undo.
	 */
	private ArrayList<UndoInfo> undoMoves = new ArrayList<UndoInfo>();
	/**
	 * Seconds per solver move tween; the exit tweens run for twice this.
	 */
	private float timeDuration = 1f;
	/**
	 * Also set while the solver runs; while true, both touch listeners ignore presses and the
	 * clock stops.
	 */
	private boolean isGameWon;
	/**
	 * Boards returned by the solver, consumed front first by startSolutionAnimation.
	 */
	private Vector<Board> solutionList = new Vector<Board>();
	private boolean isSolverUsed;
	private long startTime;
	private long endTime;
	/**
	 * Called by the platform after solvePuzzle; both paths report the elapsed request time to the
	 * solving popup before choosing its out animation.
	 */
	private PuzzleSolverListener listener = new PuzzleSolverListener() {
		
		@Override
		public void onSolverFailed(int response_code) {
			endTime=System.currentTimeMillis();
			solvingPopUp.setTimeElapsed(endTime-startTime);
			solvingPopUp.startOutAnimation("failed");
			String msg;
			// Codes 2 and 4 share one message; any code not listed falls to the default text.
			switch(response_code){
				case 2 : {
					
					msg = "Please check your\nnetwork connection.";
					break;
				}
				case 4 : {
					
					msg = "Please check your\nnetwork connection.";
					break;
				}
				case 3 : {
					
					msg = "Server busy.";
					break;
				}
				case 500 : {
					
					msg = "Server internal\nerror.";
					break;
				}
				case 1 : {
					
					msg = "Couldn't connect\nto server.";
					break;
				}
				default :{
					msg = "Unknown error.";
					break;
				}
			}
			// Only sets the text; the popup itself is shown through showErrorPopup.
			errorPopUp.setMsg(msg);
		}
		
		@Override
		public void onPuzzleSolved(Vector<Board> response_moves) {
			endTime=System.currentTimeMillis();
			solvingPopUp.setTimeElapsed(endTime-startTime);
			// Marks the solver as used so scoring gives one star, keeps isGameWon set so touches
			// stay locked, and replaces any earlier solution with the new one.
			isSolverUsed = true;
			isGameWon = true;
			solutionList.clear();
			solutionList.addAll(response_moves);
			
			// An empty move list is treated as an unsolved puzzle.
			if(response_moves.size()==0){
				handler.log(TAG, "Couldn't solve");
				solvingPopUp.startOutAnimation("error");
			}else{
				solvingPopUp.startOutAnimation("solved");
			}
			
		}
	};
	/**
	 * Counts releases that left a car in a different cell; undo takes one off.
	 */
	private int noOfCarMoves;
	public static final byte ROW = 6;
	public static final byte COL = 6;
	/**
	 * Button IDs are looked up in the bottom loader's actor list and label IDs in the top loader's
	 * list, so the same number (3 or 5) names a different actor in each list.
	 */
	public static final int ID_NEXT = 5;
	public static final int ID_PREVIOUS = 2;
	public static final int ID_UNDO = 3;
	public static final int ID_SOLVE_PUZZLE = 4;
	public static final int ID_MOVES_LABEL = 3;
	public static final int ID_LEVEL_LABEL = 5;
	public static final int ID_STARS_LABEL = 7;
	public static final int ID_TIME_LABEL = 8;
	public static final int ID_PAUSE = 6;
	private MyLabel timeLabel;
	/**
	 * time gathers frame deltas toward the next whole second; currentTime runs from 0 up to
	 * totalTime every timeDurationMilliSec seconds and feeds the third clock field.
	 */
	float time = 0;
	float timeDurationMilliSec = 1f;
	private int totalTime = 100;
	private float currentTime = 0;
	/**
	 * Screen states; only GAME_STARTED advances the clock and the moves label.
	 */
	public static final int GAME_STARTED = 1;
	public static final int GAME_WON = 2;
	public static final int GAME_PAUSE = 3;
	public static final int POPUP_STATE = 4;
	public int currentState;
	public static final int ORIGINAL_GAME_AREA_BG = 8;
	/**
	 * Clock fields shown in the time label as minutes:seconds:hundredths.
	 */
	int minute = 0;
	int second = 0;
	int milliSec;
	String minString = "";
	String secString = "";
	String milliString = "";

	/**
	 * Distance from the touch to the car's left edge (horizontal cars) or top edge (vertical
	 * cars), so a dragged car keeps its grip point instead of jumping its centre to the finger.
	 */
	private float relativeXPos ;
	private float relativeYPos ;
	/**
	 * Limits for the touched car's centre during a drag, set on touch down from the free cells
	 * around it.
	 */
	float maxX;
	float minX;
	float minY;
	float maxY;
	/**
	 * Left and top of the grid in the playable area's own coordinates, set in createBlocks; the
	 * grid origin is the top-left corner.
	 */
	float gameAreaMinX;
	float gameAreaMaxY;
	private Block currentTouchedBlock;
	private GdxGameHandler handler;
	/**
	 * Callback for the player's winning exit tween: BEGIN locks touches as soon as the car starts
	 * moving out, COMPLETE scores the level, shows the win popup and unlocks the next level.
	 */
	TweenCallback callBACK = new TweenCallback() {
		
		@Override
		public void onEvent(int type, BaseTween<?> source) {
			if(type == TweenCallback.BEGIN){
				isGameWon = true;
			}else if(type == TweenCallback.COMPLETE){
				currentState = GAME_WON;
				checkForStarAchieved();
				winPopUp.show();
				handleGameOver();
				
			}
			
		}
	};
	
	/**
	 * Callback for the exit tween at the end of a solver replay; does the same as callBACK and
	 * then charges the solve cost.
	 */
	TweenCallback mainCarEndCallBACK = new TweenCallback() {
		
		@Override
		public void onEvent(int type, BaseTween<?> source) {
			if(type == TweenCallback.COMPLETE){
				currentState = GAME_WON;
				checkForStarAchieved();
				winPopUp.show();
				handleGameOver();
				handleStars();
				
			}
			
		}
		// Solving the puzzle costs stars.
		private void handleStars() {
			// Runs after checkForStarAchieved has already saved any star gain, so the cost comes
			// off the updated total.
			int totalStars = handler.gdxSharedPreferences.getTotalStars();
			handler.gdxSharedPreferences.setTotalStars(totalStars-Constants.SOLVE_PUZZLE_STARS);
		}
	};
	
	/**
	 * Fires after each solver move tween: the moved block comes from the tween's user data, gets
	 * its normal texture back, and the next move starts, so moves play strictly one after another.
	 */
	TweenCallback endCallBACK = new TweenCallback() {
		
		@Override
		public void onEvent(int type, BaseTween<?> source) {
			if(type == TweenCallback.COMPLETE){
				
				Block block = (Block) source.getUserData();
				block.setRegion(block.normalTextureRegion);
				startSolutionAnimation();
				
			}
			
		}
	};
	/**
	 * Set in the constructor: top 20% of screen height, bottom two thirds of that, board the rest;
	 * on an 800 px screen that is 160, about 106.7 and about 533.3.
	 */
	public float topAreaHeight;
	public float bottomAreaHeight;
	public float gameAreaHeight;
	public int currentLevel;
	private PausePopUp pausePopUp;
	private WinPopUp winPopUp;
	private GameProgressLostPopUp gameProgressLost;
	private ErrorPopUp errorPopUp;
	private SolvingPopUp solvingPopUp;

	private NotSufficientStarsPopUp notSufficientStarsPopUp;

	/**
	 * Order matters: mainGroup must exist before anything is added to it, the bars must be loaded
	 * and scaled before calculateGameArea reads their heights, and the bottom loader must exist
	 * before initClickListeners attaches to its buttons.
	 */
	public GameScreen(GdxGameHandler handler) {
		this.handler = handler;
		currentState = GAME_STARTED;
		currentLevel = 0;
		
		topAreaHeight = Gdx.graphics.getHeight()*0.2f;
		bottomAreaHeight = topAreaHeight/1.5f;
		gameAreaHeight = Gdx.graphics.getHeight() - (topAreaHeight+bottomAreaHeight);
		
		createMainGroup();
		
		createBG();
		loadAllUI();
		calculateGameArea();
		
		pausePopUp = new PausePopUp(handler);
		winPopUp = new WinPopUp(handler);
		gameProgressLost = new GameProgressLostPopUp(handler);
		errorPopUp = new ErrorPopUp(handler);
		solvingPopUp = new SolvingPopUp(handler);
		notSufficientStarsPopUp = new NotSufficientStarsPopUp(handler);
		
		initClickListeners();
	}
	
	
	/**
	 * Band between the two bars, full screen width, at the vertical centre y passed in by
	 * calculateGameArea.
	 */
	private void createBgInAvailableGameSpace(float y,float height){
		float x = Gdx.graphics.getWidth()/2;
		float width = Gdx.graphics.getWidth();
		fullGameAreaBg = new MyGroup(x, y, width, height);
		mainGroup.addActor(fullGameAreaBg);
	}
	private void createBG() {

		float x = Gdx.graphics.getWidth()/2;
		float y = Gdx.graphics.getHeight()/2;
		float width = Gdx.graphics.getWidth();
		float height = Gdx.graphics.getHeight();
		bg = new MyGroup(x, y, width, height);
		mainGroup.addActor(bg);
	}
	/**
	 * One shared clickListener serves all five buttons; it tells them apart by the actor's id.
	 */
	private void initClickListeners() {
		bottomGroupUiLoader.actorList.get(ID_SOLVE_PUZZLE).addListener(clickListener);
		bottomGroupUiLoader.actorList.get(ID_NEXT).addListener(clickListener);
		bottomGroupUiLoader.actorList.get(ID_PREVIOUS).addListener(clickListener);
		bottomGroupUiLoader.actorList.get(ID_UNDO).addListener(clickListener);
		bottomGroupUiLoader.actorList.get(ID_PAUSE).addListener(clickListener);
	}

	private void createMainGroup() {
		mainGroup = new MyGroup(Gdx.graphics.getWidth()/2, Gdx.graphics.getHeight()/2, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		handler.stage.addActor(mainGroup);
		// Hidden until show makes it visible.
		mainGroupLayoutVisibility(false);
	}

	/**
	 * Each scaling step follows its load because it reads the loaded layout's height and
	 * re-centres it.
	 */
	private void loadAllUI() {
		loadTopUI();
		checkForTopUIScaling();
		
		loadBottomUI();
		checkForBottomUiScaling();
		
		
	}


	/**
	 * Rebuilds the board for currentLevel: fills gameMap from the level's map, drops the old
	 * blocks, then creates one block per car in carList order. gameAreaMinX 0 and gameAreaMaxY at
	 * the scaled height put the grid origin at the playable area's top-left corner.
	 */
	private void createBlocks() {
		LevelManager levelManeger = LevelManager.getInstance();
		Level level = levelManeger.getLevel(currentLevel);
		Helper.copy(level.gameMap, gameMap);
		clearBlocks();
		gameAreaMinX = 0;
		gameAreaMaxY = playableGameArea.getScaleHeight();

		int n = level.carList.size();
		Car car;
		Block block;
		float []pos;
		Boolean alternateVertical = false;
		Boolean alternateHorizontal = false;
		for(int i = 0;i < n;i++){

			car = level.carList.get(i);
			
			// Sized carLength cells by one cell before rotation; vertical cars get their upright
			// look from the 90 or -90 rotation below.
			block = new Block(0, 0, car.carLength*blockSize, blockSize);
			
			// Alternate the facing direction of cars sharing an orientation
			if(car.carOrientation == Car.ORIENTATION_VERTICAL){
				if(alternateVertical == false){
					block.setRotation(90);
					alternateVertical = true;
				}else{
					block.setRotation(-90);
					alternateVertical = false;
				}
			}else if(car.carNo != 1){
				if(alternateHorizontal == false){
					block.setRotation(-180);
					alternateHorizontal = true;
				}else{
					alternateHorizontal = false;
				}
			}
			
			 
			blockList.add(block);
			
			// Each block gets its own Car, so moving it changes block.car and leaves the level's
			// car list untouched.
			block.car = new Car(car.carNo, car.carLength, car.carOrientation,car.i,car.j);
			// Centre position from the car's i, j and length.
			pos = Block.getBlockPos(gameAreaMinX, gameAreaMaxY, block, blockSize);
			block.setCenterPos(pos[0], pos[1]);
			
			playableGameArea.addActor(block);

		}

	}

	/**
	 * Detaches every block from its parent before emptying the list, so a rebuilt level starts
	 * with no leftover actors.
	 */
	private void clearBlocks() {
		int n = blockList.size();
		Block block;
		for(int i = 0;i < n;i++){
			block = blockList.get(i);
			block.remove();
		}
		blockList.clear();
	}


	/**
	 * Sizes the board: the pixel gap between the bars is converted with PX_TO_M and capped at the
	 * world width, so the square never exceeds the screen width. Example: with top bar 160 px and
	 * bottom bar 100 px on an 800 px screen, topUIbottomY is 640, the gap is 540, and y is 100 +
	 * 270 = 370.
	 */
	private void calculateGameArea() {
		float topUIbottomY = Gdx.graphics.getHeight() - topGroupLayout.getScaleHeight();
		float bottomUItopY = bottomGroupLayout.getScaleHeight();
		float availableHeightForGame = (topUIbottomY - bottomUItopY)*GdxGameHandler.PX_TO_M;
		float fullGameHeight = availableHeightForGame;
		if(availableHeightForGame >= handler.worldWidth){
			availableHeightForGame = handler.worldWidth;
		}
		float boundaryLRWidth = 0;
		// boundaryLRWidth is 0, so the square side equals the capped height.
		float squareGameAreaWidth = availableHeightForGame - (boundaryLRWidth*2);
		float x = Gdx.graphics.getWidth()/2; 
		float y = bottomGroupLayout.getScaleHeight() + (topUIbottomY - bottomUItopY)/2;

		createBgInAvailableGameSpace(y,fullGameHeight*GdxGameHandler.M_TO_PX);
		
		createSquareGameArea(x,y,squareGameAreaWidth);
		// Inner grid width is the frame width minus 6% on each side; a 480 px frame gives 480 -
		// 57.6 = 422.4 px, so blockSize is 70.4.
		float width = originalGameAreaBg.getWidth() - originalGameAreaBg.getWidth()*0.06f*2;
		playableGameArea = new MyGroup(originalGameAreaBg.getWidth()/2, 
				originalGameAreaBg.getHeight()/2, 
				width,
				width);
		blockSize = playableGameArea.getScaleWidth()/COL;
		// Attached to the playable area, so touch coordinates arrive in its local space and match
		// gameAreaMinX and gameAreaMaxY.
		playableGameArea.addListener(gameClickListener);
		mainGroup.addActor(originalGameAreaBg);
		originalGameAreaBg.addActor(playableGameArea);
		
		float height = blockSize;
		// The exit marker is one cell tall, with its width taken from the aspect ratio of the
		// texture info it reads.
		float ratio = handler.texHandler.gameScreenTH.getTI(15).width/handler.texHandler.gameScreenTH.getTI(15).height;
		width = Helper.getWidth(height, ratio);
		
		// Puts the marker at the grid's right side, shifted by half the frame margin; y lies 2.5
		// cells below the top, the centre of row 2.
		x = playableGameArea.getWidth() - width/2 + (originalGameAreaBg.getWidth() - playableGameArea.getWidth())/2;
		y = playableGameArea.getHeight()   - 2.5f*blockSize;
		
		exitPath = new MyActor(x, y, width, height);
		playableGameArea.addActor(exitPath);
	}
	private void createSquareGameArea(float x,float y,float squareGameAreaWidth) {
		originalGameAreaBg = new MyGroup(x, y,squareGameAreaWidth*GdxGameHandler.M_TO_PX,squareGameAreaWidth*GdxGameHandler.M_TO_PX);
	}


	/**
	 * Only shrinks: a layout taller than bottomAreaHeight is scaled down to fit, a shorter one is
	 * left alone. Example: 150 px into 106.7 px gives a scale of about 0.71. The re-centre then
	 * puts its lower edge on the screen bottom.
	 */
	private void checkForBottomUiScaling() {
		float availableHeight = bottomAreaHeight;
		float currentHeight = bottomGroupLayout.getHeight();
		if(currentHeight > availableHeight){
			float scale = availableHeight/currentHeight;
			bottomGroupLayout.setScale(scale);
		}
		bottomGroupLayout.setCenterPos(Gdx.graphics.getWidth()/2, bottomGroupLayout.getScaleHeight()/2);
		
	}
	/**
	 * Initial centre only; checkForBottomUiScaling moves it again after scaling.
	 */
	private void loadBottomUI() {
		bottomGroupUiLoader = new UILoader(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), handler.font, handler.texHandler.gameScreenTH.textureInfoList);
		bottomGroupLayout = (MyGroup) bottomGroupUiLoader.getGroupLayout(bottomFileName);
		
		mainGroup.addActor(bottomGroupLayout);
		float x = Gdx.graphics.getWidth()/2;
		float y = bottomAreaHeight/2;
		bottomGroupLayout.setCenterPos(x, y);
	}

	private void loadTopUI() {
		topGroupUiLoader = new UILoader(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), handler.font, handler.texHandler.gameScreenTH.textureInfoList);
		topGroupLayout = (MyGroup) topGroupUiLoader.getGroupLayout(topFileName);
		mainGroup.addActor(topGroupLayout);
		float x = Gdx.graphics.getWidth()/2;
		float y = Gdx.graphics.getHeight() - topAreaHeight/2;
		topGroupLayout.setCenterPos(x,y);
	}
	/**
	 * Same rule as the bottom bar, but the re-centre puts the top edge on the screen top.
	 */
	private void checkForTopUIScaling() {
		float availableHeight = topAreaHeight;
		float currentHeight = topGroupLayout.getHeight();
		if(currentHeight > availableHeight){
			float scale = availableHeight/currentHeight;
			topGroupLayout.setScale(scale);
		}
		topGroupLayout.setCenterPos(Gdx.graphics.getWidth()/2, Gdx.graphics.getHeight() - topGroupLayout.getScaleHeight()/2);
		
	}

	/**
	 * Textures are loaded here and disposed in hide, so every region is assigned again on each
	 * show; initCarRegion does nothing if no blocks have been built yet.
	 */
	@Override
	public void show() {
		handler.texHandler.gameScreenTH.load();
		mainGroupLayoutVisibility(true);
		topGroupUiLoader.initTextureRegions(handler.texHandler.gameScreenTH.textureRegionList);
		bottomGroupUiLoader.initTextureRegions(handler.texHandler.gameScreenTH.textureRegionList);
		bg.setRegion(handler.texHandler.gameScreenTH.getTR(GameScreenTH.ID_BG));
		originalGameAreaBg.setRegion(handler.texHandler.gameScreenTH.getTR(GameScreenTH.ID_BOUNDARY_BG));
		exitPath.setRegion(handler.texHandler.gameScreenTH.getTR(GameScreenTH.ID_EXIT_PATH));
		initCarRegion();
	}


	/**
	 * Car 1 always gets the main-car textures; cars of length 3 cycle through two long-car sets
	 * and all others through five short-car sets, counted in blockList order. Example: the sixth
	 * short car gets set 0 again. Each block's frame animation is then started.
	 */
	public void initCarRegion()
	{
		TextureRegion [] carRegionNormal = {handler.texHandler.gameScreenTH.getTR(GameScreenTH.ID_CAR_A_NORMAL),handler.texHandler.gameScreenTH.getTR(GameScreenTH.ID_CAR_B_NORMAL),
				handler.texHandler.gameScreenTH.getTR(GameScreenTH.ID_CAR_C_NORMAL),handler.texHandler.gameScreenTH.getTR(GameScreenTH.ID_CAR_D_NORMAL),handler.texHandler.gameScreenTH.getTR(GameScreenTH.ID_CAR_E_NORMAL)};
		TextureRegion [] carRegionActive = {handler.texHandler.gameScreenTH.getTR(GameScreenTH.ID_CAR_A_ACTIVE),handler.texHandler.gameScreenTH.getTR(GameScreenTH.ID_CAR_B_ACTIVE),
				handler.texHandler.gameScreenTH.getTR(GameScreenTH.ID_CAR_C_ACTIVE),handler.texHandler.gameScreenTH.getTR(GameScreenTH.ID_CAR_D_ACTIVE),handler.texHandler.gameScreenTH.getTR(GameScreenTH.ID_CAR_E_ACTIVE)};

		TextureRegion [] longCarRegionNormal = {handler.texHandler.gameScreenTH.getTR(GameScreenTH.ID_LONG_CAR_A_NORMAL),handler.texHandler.gameScreenTH.getTR(GameScreenTH.ID_LONG_CAR_B_NORMAL)};
		TextureRegion [] longCarRegionActive = {handler.texHandler.gameScreenTH.getTR(GameScreenTH.ID_LONG_CAR_A_ACTIVE),handler.texHandler.gameScreenTH.getTR(GameScreenTH.ID_LONG_CAR_B_ACTIVE)};

		int n = blockList.size();
		Block block;
		int k = 0;
		int lk = 0;
		int TARGET_CAR = 1;
		for(int i = 0;i < n;i++){

			block = blockList.get(i);
			
			if(block.car.carNo == TARGET_CAR){
				block.setRegion(handler.texHandler.gameScreenTH.getTR(GameScreenTH.ID_MAIN_CAR_NORMAL));
				block.activeTextureRegion = handler.texHandler.gameScreenTH.getTR(GameScreenTH.ID_MAIN_CAR_ACTIVE);//activeCar
				block.normalTextureRegion = handler.texHandler.gameScreenTH.getTR(GameScreenTH.ID_MAIN_CAR_NORMAL);
			}else if(block.car.carLength == 3){
				block.setRegion(longCarRegionNormal[lk]);
				block.normalTextureRegion = longCarRegionNormal[lk];
				block.activeTextureRegion = longCarRegionActive[lk];
				lk++;
				if(lk == 2){
					lk = 0;
				}
			}else{
				block.setRegion(carRegionNormal[k]);
				block.normalTextureRegion = carRegionNormal[k];
				block.activeTextureRegion = carRegionActive[k];
				k++;
				if(k==5){
					k = 0;
				}
			}
			
			block.initFrameAnim();
			block.startFrameAnim();
		}
	}


	/**
	 * Runs once per frame: state update first, then the stage is drawn.
	 */
	@Override
	public void render(float delta) {
		
		update(delta);
		present(delta);
	}
	

	/**
	 * Resets counters, the undo stack, the labels and the clock, and rebuilds blocks for
	 * currentLevel; it sets no textures, which is why resetGame calls initCarRegion after it.
	 */
	public void initGame() {
		currentState = GAME_STARTED;
		noOfCarMoves = 0;
		createBlocks();
		undoMoves.clear();
		
		
		((MyLabel)topGroupUiLoader.actorList.get(ID_MOVES_LABEL)).setText("0");
		MyLabel levelLabel = (MyLabel)topGroupUiLoader.actorList.get(ID_LEVEL_LABEL);
		levelLabel.setText(""+currentLevel);
		
		int stars = handler.gdxSharedPreferences.getTotalStars();
		MyLabel starsLabel = (MyLabel)topGroupUiLoader.actorList.get(ID_STARS_LABEL);
		starsLabel.setText(""+stars);
		
		timeLabel = (MyLabel)topGroupUiLoader.actorList.get(ID_TIME_LABEL);
		timeLabel.setText("00:00:00");
		time = 0;
		currentTime = 0;
		minute = 0;
		second = 0;
		milliSec = 0;
		minString = "";
		secString = "";
		milliString = "";
		isSolverUsed = false;
		isGameWon = false;
	}
	
	

	

	private void present(float delta) {
		handler.stage.draw();
	}


	/**
	 * Block frame animations advance in every state, even while paused or showing a popup.
	 */
	private void update(float delta) {
		switch(currentState){
		case GAME_STARTED: {
			updateMainGame(delta);
			break;
		}
		default : {
			//Do nothing
		}
		}
		checkForBlockAnimation(delta);
	}


	private void updateMainGame(float delta){
		updateLabels();
		updateTime(delta);
	}
	/**
	 * Shows the looping key frame for the elapsed time, then advances the block's animation clock.
	 */
	private void checkForBlockAnimation(float deltaTime) {

		int n = blockList.size();
		Block block;
		for(int i = 0;i < n;i++){
			block = blockList.get(i);
			if(block.isFrameAnimEnabled == true){
				block.setRegion(block.frame.getKeyFrame(block.frameAnimDurationElapsed, true));
				block.updateFrameAnim(deltaTime);
			}
		}

	}


	/**
	 * Each time the gathered deltas reach one second, second advances and the gatherer restarts
	 * from zero; 60 seconds roll into a minute, and each field gets a leading zero below 10.
	 */
	private void updateTime(float deltaTime) {
		if(currentState == GAME_STARTED){
			if(isGameWon==false){
				time = time + deltaTime;
				if(time >= 1){
					second++;
					time = 0;

				}
				if(second == 60){
					minute++;
					second = 0;
				}
				if(minute < 10){
					minString = "0"+minute;
				}else{
					minString = ""+minute;
				}
				if(second < 10){
					secString = "0"+second;
				}else{
					secString = ""+second;
				}
				// The third field grows by totalTime * delta / timeDurationMilliSec, which is 100
				// per second with the defaults; a 0.016 s frame adds 1.6. At 100 it is clamped and
				// then reset to 0 in the same pass, so the label shows 00 to 99.
				if(currentTime <= totalTime){
					float augment = (totalTime * deltaTime)/(timeDurationMilliSec);
					currentTime = currentTime + augment;
					if(currentTime >= totalTime){
						currentTime = totalTime;
					}
					if(currentTime < 10){
						milliString = "0" + (int)currentTime;
					}else if(currentTime < 100){
						milliString = ""+ (int)currentTime;
					}else if(currentTime == 100){
						currentTime = 0;
					}
				}

				timeLabel.setText(minString+":"+secString+":"+milliString);
			}
		}
	}


	/**
	 * Refreshed every frame while in GAME_STARTED, so moves changed by releases or undo appear on
	 * the next frame.
	 */
	private void updateLabels() {
		MyLabel movesLabel = (MyLabel)topGroupUiLoader.actorList.get(ID_MOVES_LABEL);
		movesLabel.setText(""+noOfCarMoves);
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
	
	/**
	 * Textures are freed here; show must load them again before the screen is drawn.
	 */
	@Override
	public void hide() {
		mainGroupLayoutVisibility(false);
		handler.texHandler.gameScreenTH.dispose();
	}
	@Override
	public void dispose() {
		
	}
	
	public void mainGroupLayoutVisibility(boolean bool){
		mainGroup.setVisible(bool);
	}
	
	

	
	/**
	 * Button handler: touchDown and touchUp swap each button's pressed and normal textures, and
	 * clicked runs the action.
	 */
	private ClickListener clickListener = new ClickListener() {
		public void clicked(InputEvent event, float x, float y) {
			handler.gdxSoundManager.play("sound/click.mp3");
			MyActor myActor = (MyActor)event.getListenerActor();
			handleClicked(myActor);
		}

		private void handleClicked(MyActor myActor) {
			switch(myActor.id){
			case ID_PREVIOUS : {
				handlePreviousButtonClicked();
				break;
			}
			case ID_NEXT : {
				handleNextButtonClicked();
				break;
			}
			case ID_PAUSE : {
				onBackPressed();
				break;
			}
			case ID_UNDO : {
				undo();
				break;
			}
			case ID_SOLVE_PUZZLE : {
				// Stars are only checked here; the cost is taken in mainCarEndCallBACK after a
				// successful replay.
				if(handler.gdxSharedPreferences.getTotalStars() >= Constants.SOLVE_PUZZLE_STARS){
					showSolvingPopup();
					solvePuzzle();
				}else{
					notSufficientStarsPopUp.show();
					currentState = POPUP_STATE;
				}
				break;
			}
			
			}
		}
		
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			super.touchDown(event, x, y, pointer, button);
			boolean returnValue = false;
			// A loaded active-car texture serves as the sign that the screen's textures are ready;
			// returning false declines the press, so no release or click follows for it.
			if(handler.texHandler.gameScreenTH.getTR(GameScreenTH.ID_CAR_A_ACTIVE) != null){

				if(isGameWon != true){
					MyActor myActor = (MyActor)event.getListenerActor();
					handleTouchDown(myActor);
					returnValue = true;
				}
			}
			return returnValue;
		}

		private void handleTouchDown(MyActor myActor) {
			switch(myActor.id){
			case ID_PREVIOUS : {
				myActor.setRegion(handler.texHandler.gameScreenTH.getTR(GameScreenTH.ID_PREVIOUS_ACTIVE));//prevActive
				break;
			}
			case ID_NEXT : {
				myActor.setRegion(handler.texHandler.gameScreenTH.getTR(GameScreenTH.ID_NEXT_ACTIVE));//nextActive
				break;
			}
			case ID_PAUSE : {
				myActor.setRegion(handler.texHandler.gameScreenTH.getTR(GameScreenTH.ID_PAUSE_ACTIVE));//pause
				break;
			}
			case ID_UNDO : {
				myActor.setRegion(handler.texHandler.gameScreenTH.getTR(GameScreenTH.ID_UNDO_ACTIVE));//undoActive
				break;
			}
			case ID_SOLVE_PUZZLE : {
				myActor.setRegion(handler.texHandler.gameScreenTH.getTR(GameScreenTH.ID_HINT_ACTIVE));//solverActive
				break;
			}
			}
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			super.touchUp(event, x, y, pointer, button);
			MyActor myActor = (MyActor)event.getListenerActor();
			handleTouchUp(myActor);
		}

		private void handleTouchUp(MyActor myActor) {
			switch(myActor.id){
			case ID_PREVIOUS : {
				myActor.setRegion(handler.texHandler.gameScreenTH.getTR(GameScreenTH.ID_PREVIOUS_NORMAL));//prevNormal
				break;
			}
			case ID_NEXT : {
				myActor.setRegion(handler.texHandler.gameScreenTH.getTR(GameScreenTH.ID_NEXT_NORMAL));//nextNormal 
				break;
			}
			case ID_PAUSE : {
				myActor.setRegion(handler.texHandler.gameScreenTH.getTR(GameScreenTH.ID_PAUSE_NORMAL));//pauseNormal
				break;
			}
			case ID_UNDO : {
				myActor.setRegion(handler.texHandler.gameScreenTH.getTR(GameScreenTH.ID_UNDO_NORMAL));//undoNormal
				break;
			}
			case ID_SOLVE_PUZZLE : {
				myActor.setRegion(handler.texHandler.gameScreenTH.getTR(GameScreenTH.ID_HINT_NORMAL));//solverNormal
				break;
			}
			}
		}
		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			
		}
	};

	/**
	 * Board handler: picks a car on touch down, moves it on drag and snaps it on release.
	 */
	private ClickListener gameClickListener = new ClickListener() {
		public void clicked(InputEvent event, float x, float y) {
			MyGroup myActor = (MyGroup)event.getListenerActor();
			handleClicked(myActor);
		}

		private void handleClicked(MyGroup myActor) {
			switch(myActor.id){
			}
		}
		
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			super.touchDown(event, x, y, pointer, button);
			boolean returnValue = false;
			// Same guard as the buttons: no loaded textures or a won or solving game means the
			// press is declined.
			if(handler.texHandler.gameScreenTH.getTR(GameScreenTH.ID_CAR_A_ACTIVE) != null){

				if(isGameWon != true){
					handleTouchDown(x,y);
					returnValue = true;
				}
			}
			return returnValue;
		}

		// Maps the touch to a grid cell. Example: with blockSize 70.4 and gameAreaMaxY 422.4, a
		// touch at (150, 300) gives x 150, so j = 2, and y = 122.4, so i = 1.
		private void handleTouchDown(float touchX,float touchY) {
			if(touchX>=gameAreaMinX && 
					touchX<=gameAreaMinX+playableGameArea.getWidth() && 
					touchY>=gameAreaMaxY-gameAreaHeight && 
					touchY<=gameAreaMaxY){
				// Grid cell under the touch, row 0 at the top
				float x = touchX - gameAreaMinX;
				float y = gameAreaMaxY - touchY;
				int j = (int)(x / blockSize);
				int i = (int)(y / blockSize);
				
				currentcarNo = gameMap[i][j];

				if(currentcarNo != 0){
					Car car;
					float width;
					// Relies on car n being at index n-1 in blockList.
					Block block = blockList.get(currentcarNo - 1);
					car = block.car;
					currentTouchedBlock = block;
					currentTouchedBlock.setRegion(currentTouchedBlock.activeTextureRegion);
					int []arr;
					// arr[0] counts free cells to the left and arr[1] to the right, so the centre
					// may travel that many cells each way; one free left and two right allow -70.4
					// to +140.8 px with 70.4 px cells.
					if(car.carOrientation == Car.ORIENTATION_HORIZONTAL){
						arr = getHorizontalSpaces(car);
						minX = block.getCenterPos().x - arr[0]*blockSize;
						maxX = block.getCenterPos().x + arr[1]*blockSize;
						width = block.car.carLength*blockSize/2;
						
						relativeXPos = touchX - (block.getCenterPos().x - width);
						
					}else{
						arr = getVerticalSpaces(car);
						// Row 0 is at the top while y grows upward, so the free cells above
						// (arr[0]) raise maxY and the free cells below lower minY.
						minY = block.getCenterPos().y - arr[1]*blockSize;
						maxY = block.getCenterPos().y + arr[0]*blockSize;
						width = block.car.carLength*blockSize/2;
						relativeYPos = block.getCenterPos().y + width - touchY;
					}
					handler.gdxSoundManager.play("sound/car_start.mp3");
				}
				
			}
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			super.touchUp(event, x, y, pointer, button);
			handleTouchUp(x,y);
		}

		// Snaps the released car to the nearest cell and records the move
		private void handleTouchUp(float x,float y) {
			if(currentTouchedBlock != null){
				if(currentTouchedBlock.car.carOrientation == Car.ORIENTATION_HORIZONTAL){
					int j;
					float width = currentTouchedBlock.car.carLength*blockSize/2;
					j = Math.round((currentTouchedBlock.getCenterPos().x - gameAreaMinX- width)/blockSize);
					// Only a real change of cell counts as a move, and the undo record keeps the
					// position from before it.
					if(currentTouchedBlock.car.j != j){
						noOfCarMoves++;
						UndoInfo undo = new UndoInfo();
						undo.i = currentTouchedBlock.car.i;
						undo.j = currentTouchedBlock.car.j;
						undo.carNo = currentTouchedBlock.car.carNo;
						undoMoves.add(undo);
					}
					// The old cells are cleared before the new ones are written; the other order
					// would blank the cells the old and new spans share.
					fillValuesHorizontal((byte)0, currentTouchedBlock.car);
	
					currentTouchedBlock.car.j = (byte)(j);
					fillValuesHorizontal(currentTouchedBlock.car.carNo, currentTouchedBlock.car);
				}else{
					int i;
					float height = currentTouchedBlock.car.carLength*blockSize/2;
					i = Math.round((gameAreaMaxY- currentTouchedBlock.getCenterPos().y - height)/blockSize);
					if(currentTouchedBlock.car.i != i){
						noOfCarMoves++;
						UndoInfo undo = new UndoInfo();
						undo.i = currentTouchedBlock.car.i;
						undo.j = currentTouchedBlock.car.j;
						undo.carNo = currentTouchedBlock.car.carNo;
						undoMoves.add(undo);
					}
					fillValuesVertical((byte)0, currentTouchedBlock.car);
					
					currentTouchedBlock.car.i = (byte) i;
					
					fillValuesVertical(currentTouchedBlock.car.carNo, currentTouchedBlock.car);
				}
				
				float []pos = Block.getBlockPos(gameAreaMinX, gameAreaMaxY, currentTouchedBlock, blockSize);
				currentTouchedBlock.setCenterPos(pos[0], pos[1]);
				currentTouchedBlock.setRegion(currentTouchedBlock.normalTextureRegion);
				
				// Runs after gameMap is updated, since the exit check reads the grid.
				checkForGameCompletion();
				// Released: a later touch that lands on no car must not move this block again.
				currentTouchedBlock = null;
			}
		}

		// A press that hit no car leaves currentcarNo at 0, so drags are ignored.
		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			if(currentcarNo != 0){
				handleTouchDragged(x,y);
			}
		}

		// Moves the car along its axis, clamped to the free cells around it
		private void handleTouchDragged(float x,float y) {
			
			if(currentTouchedBlock != null){
				float height;
				float temp;
				if(currentTouchedBlock.car.carOrientation == Car.ORIENTATION_HORIZONTAL){
					
					temp = currentTouchedBlock.car.carLength*blockSize/2;
					// Finger x minus the grip offset gives the car's left edge; adding half its
					// length gives the centre, which is then clamped to minX..maxX.
					x = x-relativeXPos+temp;
					if(x >= minX && x<=maxX){
						currentTouchedBlock.setCenterPos(x,currentTouchedBlock.getCenterPos().y);
					}else if(x < minX){
						
						currentTouchedBlock.setCenterPos(minX,currentTouchedBlock.getCenterPos().y);
					}else if(x > maxX){
						
						currentTouchedBlock.setCenterPos(maxX,currentTouchedBlock.getCenterPos().y);
					}
				}else{
					
					height = currentTouchedBlock.car.carLength*blockSize/2;
					// Finger y plus the offset to the top edge, minus half the length, gives the
					// centre, which is then clamped to minY..maxY.
					y = relativeYPos+y-height;
					if(y >= minY && y<=maxY){
						currentTouchedBlock.setCenterPos(currentTouchedBlock.getCenterPos().x,y);
					}else if(y < minY){
						
						currentTouchedBlock.setCenterPos(currentTouchedBlock.getCenterPos().x,minY);
					}else if(y > maxY){
						
						currentTouchedBlock.setCenterPos(currentTouchedBlock.getCenterPos().x,maxY);
					}
				}
			}
		}
	};
	/**
	 * Rates the win against the level's par moves: three stars up to par plus 20%, two up to par
	 * plus 33%, else one. Example: par 10 gives limits 12 and 13, so 13 moves earns two stars. A
	 * solver win is fixed at one star and adds par to the move count.
	 */
	protected void checkForStarAchieved() {
		LevelManager levelManager = LevelManager.getInstance();
		int totalMoves = levelManager.getLevel(currentLevel).moves;
		
		int threeStars = totalMoves+ Math.round(0.2f*totalMoves);
		int twoStars = totalMoves+ Math.round(0.33f*totalMoves);
		int currentStars;
		if(noOfCarMoves <= threeStars){
			currentStars = 3;
		}else if(noOfCarMoves <= twoStars){
			currentStars = 2;
		}else{
			currentStars = 1;
		}
		if(isSolverUsed == true){
			currentStars = 1;
			noOfCarMoves += totalMoves;
		}
		
		winPopUp.setMoveAndTime(currentStars,noOfCarMoves, minString, secString);
		
		// Saved level data: "moves,mm:ss,stars"
		String m[] = handler.gdxSharedPreferences.getLevelData(currentLevel).split(",");
		// Field positions in the saved string come from the Constants indexes.
		int savedMoves = Integer.parseInt(m[Constants.NO_OF_MOVES]);	
		
		int savedStars = Integer.parseInt(m[Constants.NO_OF_STARS]);
		// The gain is computed before currentStars is raised to the saved value, so only an
		// improvement is credited: saved 1 and now 3 adds 2, while saved 3 and now 1 adds nothing.
		int starAchieved = currentStars - savedStars;
		if(savedStars>currentStars){
			currentStars=savedStars;
		}
			int totalStars = handler.gdxSharedPreferences.getTotalStars();
			if(starAchieved > 0){
				handler.gdxSharedPreferences.setTotalStars(totalStars+starAchieved);
			}
		// A record is written when the moves beat the saved ones, nothing was saved yet (moves 0),
		// or more stars were earned; the stored stars never drop below the saved count.
		if(noOfCarMoves < savedMoves || savedMoves == 0 ||starAchieved >0){
			handler.gdxSharedPreferences.setLevelData(currentLevel, noOfCarMoves+","+minString+":"+secString+","+currentStars);
		}
	}
	/**
	 * Unlocks the following level unless this is the last one.
	 */
	private void handleGameOver() {
		
		LevelManager level = LevelManager.getInstance();
		int totalLevels = level.getTotalLevels();
		if(currentLevel < totalLevels){
			handler.gdxSharedPreferences.unLockLevel(currentLevel+1);
		}
	}


	public void startSolutionAnimation() {
		// Plays the solver's moves one at a time, then drives the target car out
		if(solutionList.size() != 0){
			
			Board solvedBoard = solutionList.get(0);
			solutionList.remove(0);
			byte linearPos;
			// Looks up the block for the car this board moved.
			Block block = blockList.get(solvedBoard.carNoToMove - 1);
			block.setRegion(block.activeTextureRegion);
			handler.gdxSoundManager.play("sound/car_start.mp3");
			// Car numbers below 10 are found by their digit character; higher numbers use
			// getCharFromCarNo.
			if(solvedBoard.carNoToMove < 10)
				linearPos = Board.getCarPos(new Byte(solvedBoard.carNoToMove).toString().charAt(0), solvedBoard.arr );
			else
				linearPos = Board.getCarPos(Board.getCharFromCarNo(solvedBoard.carNoToMove), solvedBoard.arr);
			
			// Splits the linear cell index into row and column; with 6 columns, index 14 is row 2,
			// column 2.
			byte i = (byte)(linearPos /ROW);
			byte j = (byte)(linearPos % COL);
			
			// The car's i and j are set before getBlockPos, so the tween targets the new cell.
			Car car = block.car;
			car.i = i;
			car.j = j;

			float [] pos = Block.getBlockPos(gameAreaMinX, gameAreaMaxY, block, blockSize);
			Tween myTween = Tween.to(block, MyActorTweenAccessor.POSITION_XY, timeDuration)
					.target(pos[0],pos[1])
					.setCallbackTriggers(TweenCallback.COMPLETE);
			myTween.setCallback(endCallBACK);
			myTween.setUserData(block);
			myTween.start(handler.tweenManager);
		}else{
			// With no moves left, the block at index 0 is driven off the right edge and
			// mainCarEndCallBACK finishes the win.
			Block block = blockList.get(0);
			block.setRegion(block.activeTextureRegion);
			handler.gdxSoundManager.play("sound/car_out.mp3");
			Tween myTween = Tween.to(block, MyActorTweenAccessor.POSITION_X, timeDuration*2)
					.target(Gdx.graphics.getWidth()+block.getWidth()/2)
					.setCallbackTriggers(TweenCallback.COMPLETE);
			myTween.setCallback(mainCarEndCallBACK);
			myTween.start(handler.tweenManager);
		}	
	}


	// The level is won once the target car has a clear path to the exit
	private void checkForGameCompletion() {
		Block block = blockList.get(0);
		Car car = block.car;
		
		int []arr = getHorizontalSpaces(car);
		// Column of the last free cell to the right of the car; reaching 5, the grid's last
		// column, means nothing blocks the exit. Example: a 2-cell car at j = 1 with three free
		// cells right gives 1 + 1 + 3 = 5.
		int position = car.j + (car.carLength - 1) + arr[1];
		if(position == 5){
			Tween myTween = Tween.to(block, MyActorTweenAccessor.POSITION_X, timeDuration*2)
					.target(Gdx.graphics.getWidth()+block.getWidth()/2)
					.setCallbackTriggers(TweenCallback.BEGIN | TweenCallback.COMPLETE);
			myTween.setCallback(callBACK);
			myTween.start(handler.tweenManager);
			handler.gdxSoundManager.play("sound/car_out.mp3");
			block.setRegion(block.activeTextureRegion);
		}
	
	}


	/**
	 * Returns {free cells left, free cells right} in the car's row, each count stopping at the
	 * first occupied cell or the grid edge.
	 */
	private int[] getHorizontalSpaces(Car car) {
		int j;
		int arr[] = new int[2];
		int count = 0;
		for(j = car.j - 1;j>=0;j--){
			if(gameMap[car.i][j] == 0){
				count++;
			}else{
				break;
			}
		}
		arr[0] = count;
		count = 0;
		int w = car.j + car.carLength;
		
		for(j = w;j < COL;j++){
			if(gameMap[car.i][j] == 0){
				count++;
			}else{
				break;
			}
		}
		arr[1] = count;
		return arr;
	}
	/**
	 * Returns {free cells above, free cells below} in the car's column, with row 0 at the top;
	 * counts stop at the first occupied cell or the edge.
	 */
	private int[] getVerticalSpaces(Car car) {
		int i;
		int arr[] = new int[2];
		int count = 0;
		for(i = car.i - 1;i>=0;i--){
			if(gameMap[i][car.j] == 0){
				count++;
			}else{
				break;
			}
		}
		arr[0] = count;
		count = 0;
		int h = car.i + car.carLength;
		
		for(i = h;i < ROW;i++){
			if(gameMap[i][car.j] == 0){
				count++;
			}else{
				break;
			}
		}
		arr[1] = count;
		return arr;
	}

	/**
	 * Writes the byte i into every cell the car covers in its row: 0 to clear it, carNo to claim
	 * it.
	 */
	private void fillValuesHorizontal(byte i, Car car){
		
		int n = car.j + car.carLength;
		
		for(int j = car.j;j < n;j++){
			
			gameMap[car.i][j] = i;
			
		}
	}
	/**
	 * Column version of fillValuesHorizontal: writes i into each cell from row car.i down through
	 * the car's length.
	 */
	private void fillValuesVertical(byte i, Car car){
		
		int n = car.i + car.carLength;
		
		for(int j = car.i;j < n;j++){
			
			gameMap[j][car.j] = i;
			
		}
	}
	
	/**
	 * Pops the newest record, clears the car's cells, restores its saved row or column, claims the
	 * cells again and moves the block there; an empty stack does nothing.
	 */
	private void undo(){
		
		int n = undoMoves.size();
		
		if(n!=0){
			UndoInfo undo = undoMoves.get(undoMoves.size()-1);
			Block block = blockList.get(undo.carNo - 1);
			noOfCarMoves--;
			if(block.car.carOrientation == Car.ORIENTATION_HORIZONTAL){
				fillValuesHorizontal((byte)0, block.car);
				
				block.car.j = undo.j;
				
				fillValuesHorizontal(block.car.carNo, block.car);
				
			}else{
				fillValuesVertical((byte)0, block.car);
				
				block.car.i = undo.i;
				
				fillValuesVertical(block.car.carNo, block.car);
			}
			float [] pos;
			pos = Block.getBlockPos(gameAreaMinX, gameAreaMaxY, block, blockSize);
			block.setCenterPos(pos[0], pos[1]);
			undoMoves.remove(undo);
		}
	}
	/**
	 * A level number one past the last wraps to 1; initCarRegion follows initGame because initGame
	 * builds blocks without textures.
	 */
	public void resetGame(){
		LevelManager levelManeger = LevelManager.getInstance();
		int totalLevels = levelManeger.getTotalLevels();
		if(currentLevel == totalLevels+1){
			currentLevel = 1;
		}
		initGame();
		initCarRegion();
	}
	/**
	 * Moving on needs an unlocked next level; with moves already made, a toast and a confirmation
	 * popup tagged "next" appear instead of switching at once.
	 */
	public void handleNextButtonClicked() {
		PlatformListener plateformListener = handler.getPlatformListener();
		LevelManager levelManeger;
		String msg;
		levelManeger = LevelManager.getInstance();
		int totalLevels = levelManeger.getTotalLevels();
		if(currentLevel < totalLevels){
			if(handler.gdxSharedPreferences.isLevelLocked(currentLevel+1) == false){
				if(noOfCarMoves != 0){
					msg = "Game Progress will be Lost";
					if(plateformListener != null){
						plateformListener.doAction(ActionConstants.TOAST, msg);
					}
					showGameProgressLostPopup("next");
				}else{
					currentLevel++;
					resetGame();
				}
			}else{
				msg = "Level is Locked";
				if(plateformListener != null){
					plateformListener.doAction(ActionConstants.TOAST, msg);
				}
			}
		}else{
			msg = "Level Finished";
			if(plateformListener != null){
				plateformListener.doAction(ActionConstants.TOAST, msg);
			}
		}	
	}
	/**
	 * Level 1 is the lowest reachable level; otherwise this mirrors the next button, tagging its
	 * popup "previous".
	 */
	public void handlePreviousButtonClicked() {
		PlatformListener plateformListener = handler.getPlatformListener();
		if(currentLevel > 1){
			String msg;
			if(handler.gdxSharedPreferences.isLevelLocked(currentLevel-1) == false){
				if(noOfCarMoves!=0){
					msg = "Game Progress will be Lost";
					if(plateformListener != null){
						plateformListener.doAction(ActionConstants.TOAST, msg);
					}
					showGameProgressLostPopup("previous");
				}else{
					currentLevel--;
					resetGame();
				}
			}else{
				msg = "Level is Locked";
				if(plateformListener != null){
					plateformListener.doAction(ActionConstants.TOAST, msg);
				}
			}
		}else{
			String msg = "Level First";
			if(plateformListener != null){
				plateformListener.doAction(ActionConstants.TOAST, msg);
			}
		}
	}
	
	/**
	 * POPUP_STATE stops the clock and labels; the popup gets the tag naming which button asked.
	 */
	private void showGameProgressLostPopup(String string) {
		gameProgressLost.show();
		currentState = POPUP_STATE;
		gameProgressLost.setButtonClickedValue(string);
	}
	/**
	 * Back toggles pause: from play it opens the pause popup and asks the platform to show the
	 * large ad, while paused it starts the popup's exit; popups and a won game ignore it.
	 */
	public void onBackPressed() {
		
		switch(currentState){
		case GAME_STARTED : {
			currentState = GAME_PAUSE;
			pausePopUp.show();
			if(handler.getPlatformListener() != null){
				handler.getPlatformListener().doAction(ActionConstants.LARGE_AD_VISIBILITY, true);
			}
			break;
		}
		case POPUP_STATE : {
			
			break;
		}
		case GAME_PAUSE : {
			pausePopUp.startOutAnimation();
			break;
		}
		}
	}


	/**
	 * Pauses a running game when the app resumes, unless the level is already won.
	 */
	public void handleResume() {
		if(currentState == GAME_STARTED && isGameWon!=true){
			currentState = GAME_PAUSE;
			pausePopUp.show();
		}
	}


	/**
	 * Freezes the clock and touches, then hands the platform the gameMap array itself along with
	 * the listener; without a platform listener nothing is sent and the listener never fires.
	 */
	public void solvePuzzle() {
		startTime=System.currentTimeMillis();
		currentState = POPUP_STATE;
		isGameWon = true;
		GameScreenData data = new GameScreenData();
		data.gameMap = gameMap;
		data.listener = listener;
		if(handler.getPlatformListener() != null){
			handler.getPlatformListener().doAction(ActionConstants.SOLVE_PUZZLE, data);
		}
	}


	public void showErrorPopup() {
		errorPopUp.show();
	}
	public void showSolvingPopup() {
		solvingPopUp.show();
	}


	/**
	 * Returns to play after a failed solve by undoing the locks set in solvePuzzle.
	 */
	public void fromErrorPopup() {
		currentState = GAME_STARTED;
		isGameWon = false;
	}
	
}
