/*
 * Runs the game as a libGDX application. create() sets up world units, the camera, stage, font,
 * tweens and the loading screen, and load() then builds the remaining screens in steps as the
 * loading percentage rises. One shared int selects the active screen. render() clamps the frame
 * time, calls show() once after each screen switch, updates the tweens and the stage, and renders
 * only the active screen. Stage input goes through a ClickListener that turns touches into world
 * meters for the active screen and sends back keys to its onBackPressed.
 */
package com.seltetix.unblock.core;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.seltetix.framework.platform.support.ActionConstants;
import com.seltetix.framework.ds.MyTouchListener;
import com.seltetix.framework.platform.support.PlatformListener;
import com.seltetix.ui.editor.ds.MyActor;
import com.seltetix.ui.editor.ds.MyActorTweenAccessor;
import com.seltetix.unblock.core.db.GdxSharedPreferences;
import com.seltetix.unblock.core.ds.LevelManager;
import com.seltetix.unblock.core.ds.ModeManager;
import com.seltetix.unblock.core.helper.Helper;
import com.seltetix.unblock.core.manager.GdxSoundManager;
import com.seltetix.unblock.core.texture.TextureHandler;

public class GdxGameHandler extends ApplicationAdapter {
	private static final String TAG = "GdxGameHandler";
	/**
	 * meter to pixel
	 */
	public static float						M_TO_PX							= 0;
	
	/**
	 * pixel to meter
	 */
	public static float						PX_TO_M							= 0;
	
	public static final int					LOADING_SCREEN					= 1;
	
	public static final int					HOME_SCREEN						= LOADING_SCREEN + 1;
	
	public static final int					GAME_SCREEN						= HOME_SCREEN + 1;
	
	public static final int					LEVEL_SCREEN					= GAME_SCREEN + 1;
	
	public static final int					HELP_SCREEN						= LEVEL_SCREEN + 1;
	
	public LoadingScreen					loadingScreen;
	
	private PlatformListener				platformListener;
	
	public HomeScreen						homeScreen;
	
	public GameScreen						gameScreen;
	
	public MyActor							backButton;
	
	public LevelScreen						levelScreen;
	
	public HelpScreen						helpScreen;
	
	public ModeManager						modeManager;
	
	public SpriteBatch						batch;
	
	public Stage							stage;
	
	public BitmapFont						font;
	
	public OrthographicCamera				camera;
	
	public TextureHandler					texHandler;
	
	public TweenManager						tweenManager;
	
	public Pixmap.Format					formatToUse;
	
	FPSLogger								fpsLogger;
	
	public LevelManager						levelManager;
	
	/**
	 * The world is always 4.8 meters wide, and its height follows the screen's aspect ratio
	 * through Helper.
	 */
	public float							worldWidth						= 4.8f;
	
	public float							worldHeight;
	
	/**
	 * The world height minus the ad strip of pixcelHeight pixels, converted to meters.
	 */
	public float							newWorldHeight;
	
	/**
	 * 1.5 times the ad strip in meters; for example, 50 px at 100 px/m gives 0.75 m.
	 */
	public float							promotionalAdHeight;
	
	public GdxSharedPreferences				gdxSharedPreferences;
	
	public GdxSoundManager					gdxSoundManager;
	
	/**
	 * Device memory class, used to pick the texture format
	 */
	public int								memoryClass;
	
	/**
	 * False after each screen change, so that the next render() calls show() on the new screen.
	 */
	private boolean							isTextureUploaded				= false;
	
	/**
	 * The screen whose show() ran last; render() draws only while it still matches the current
	 * screen.
	 */
	private int								errorChecker					= -1;
	
	private int								currentScreen					= LOADING_SCREEN;
	
	/**
	 * Guards currentScreen against screen changes made from other threads.
	 */
	private Object							lock							= new Object();
	
	/**
	 * Read only in create(), so setAdHeight must be called before then.
	 */
	public int								pixcelHeight					= 50;
	
	@Override
	public void create () {
		batch = new SpriteBatch();
		worldHeight = Helper.getWorldHeight(worldWidth, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		M_TO_PX = Gdx.graphics.getWidth() / worldWidth;
		PX_TO_M = 1.0f / M_TO_PX;
		initCamera();
		newWorldHeight = worldHeight - Helper.convertPxToWorld(pixcelHeight, Gdx.graphics.getWidth(), worldWidth);
		promotionalAdHeight = pixcelHeight * PX_TO_M * 1.5f;
		log(TAG, "   " + promotionalAdHeight * M_TO_PX);
		fpsLogger = new FPSLogger();
		// Makes the Android back key arrive as a key event here instead of closing the app.
		Gdx.input.setCatchBackKey(true);
		formatToUse = Helper.getFormat(memoryClass);
		initFont();
		stage = new Stage(new ScalingViewport(Scaling.fill, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
		Gdx.input.setInputProcessor(stage);
		// Routes every stage event through the listener below, which forwards it to the active
		// screen.
		stage.addListener(listener);
		initTweenManager();
		gdxSharedPreferences = GdxSharedPreferences.getInstance();
		texHandler = new TextureHandler(formatToUse);
		loadingScreen = new LoadingScreen(this);
		// Loading starts at 20, which load() takes as the first step.
		loadingScreen.setPercentageCompleted(20);
		log(TAG, "onCreate()");
		log(TAG, "W = " + Gdx.graphics.getWidth() + " H = " + Gdx.graphics.getHeight());
		createBackButton();
	}
	
	private void createBackButton () {
		Texture texture = new Texture(Gdx.files.internal("imgs/back.png"));
		TextureRegion region = new TextureRegion(texture);
		// The button fills the height of the ad strip at the top of the world, keeps its image's
		// aspect ratio, and is centered half a width in from the left edge.
		float metHeight = worldHeight - newWorldHeight;
		float ratio = (float) region.getRegionWidth() / region.getRegionHeight();
		float metWidth = Helper.getWidth(metHeight, ratio);
		float metX = metWidth / 2;
		float metY = worldHeight - metHeight / 2;
		float pxX = (metX * M_TO_PX);
		float pxY = (metY * M_TO_PX);
		float width = metWidth * M_TO_PX;
		float height = metHeight * M_TO_PX;
		backButton = new MyActor(pxX, pxY, width, height);
		backButton.setRegion(region);
	}
	
	private void initFont () {
		font = new BitmapFont(Gdx.files.internal("font/font.fnt"));
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	}
	
	private void initTweenManager () {
		tweenManager = new TweenManager();
		Tween.registerAccessor(Actor.class, new MyActorTweenAccessor());
		// Lets a single tween animate up to four values of an actor at once.
		Tween.setCombinedAttributesLimit(4);
	}
	
	/**
	 * Takes the percentage just reached and builds the next batch of objects. The steps must run
	 * in the order 20, 40, 60, 80, because later screens and the sound manager are created only by
	 * later steps; any other value does nothing.
	 */
	public void load (int percent) {
		switch (percent) {
		case 20:
			loadingScreen.setPercentageCompleted(40);
			break;
		case 40:
			homeScreen = new HomeScreen(this);
			homeScreen.initPopupHeight();
			homeScreen.initPromotionalHeight();
			loadingScreen.setPercentageCompleted(60);
			break;
		case 60:
			modeManager = new ModeManager();
			helpScreen = new HelpScreen(this);
			levelManager = LevelManager.getInstance();
			levelScreen = new LevelScreen(this);
			gameScreen = new GameScreen(this);
			loadingScreen.setPercentageCompleted(80);
			break;
		case 80:
			gdxSoundManager = new GdxSoundManager();
			// Unlocks the first level of each block of 250: levels 1, 251, 501 and 751.
			gdxSharedPreferences.unLockLevel(1);
			gdxSharedPreferences.unLockLevel(250 + 1);
			gdxSharedPreferences.unLockLevel(500 + 1);
			gdxSharedPreferences.unLockLevel(750 + 1);
			gdxSoundManager.playSound = gdxSharedPreferences.isSoundEnabled();
			saveDataFromDbToPref();
			loadingScreen.setPercentageCompleted(100);
			break;
		
		default:
			break;
		}
	}
	
	private void saveDataFromDbToPref () {
		if (platformListener != null) {
			platformListener.doAction(ActionConstants.SAVE_DATA, null);
		}
	}
	
	private void unlockLevels () {
		for (int i = 0; i < 2; i++) {
			gdxSharedPreferences.unLockLevel(i + 1);
		}
		
		for (int i = 250; i < 254; i++) {
			gdxSharedPreferences.unLockLevel(i + 1);
		}
		
		for (int i = 500; i < 506; i++) {
			gdxSharedPreferences.unLockLevel(i + 1);
		}
		
		for (int i = 750; i < 758; i++) {
			gdxSharedPreferences.unLockLevel(i + 1);
		}
		
	}
	
	private void initCamera () {
		camera = new OrthographicCamera(worldWidth, worldHeight);
		camera.position.x = worldWidth / 2;
		camera.position.y = worldHeight / 2;
		camera.update();
	}
	
	public void log (String tag, String msg) {
		Gdx.app.error(tag, msg);
	}
	
	private float	minDelta	= 0.05f;
	
	@Override
	public void render () {
		float delta = Gdx.graphics.getDeltaTime();
		// Caps the step at 0.05 s, so after a 0.2 s stall the tweens and stage advance only 0.05
		// s.
		if (delta > minDelta) {
			delta = minDelta;
		}
		checkForTextureUpload();
		int currentScreen = getCurrentScreen();
		// If another thread switched screens after checkForTextureUpload, this frame is skipped,
		// and the next frame calls show() on the new screen first.
		if (currentScreen == errorChecker) {
			Gdx.gl.glClearColor(0, 0, 0, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			tweenManager.update(delta);
			batch.setProjectionMatrix(camera.combined);
			stage.act(delta);
			switch (currentScreen) {
			case LOADING_SCREEN:
				loadingScreen.render(delta);
				break;
			case HOME_SCREEN:
				homeScreen.render(delta);
				break;
			case GAME_SCREEN:
				gameScreen.render(delta);
				break;
			case LEVEL_SCREEN:
				levelScreen.render(delta);
				break;
			case HELP_SCREEN:
				helpScreen.render(delta);
				break;
			}
		}
	}
	
	private void checkForTextureUpload () {
		if (!isTextureUploaded) {
			// Recorded before show() so that render() knows which screen has been prepared.
			errorChecker = getCurrentScreen();
			freeVM();
			switch (errorChecker) {
			case LOADING_SCREEN:
				loadingScreen.show();
				break;
			case HOME_SCREEN:
				homeScreen.show();
				break;
			case GAME_SCREEN:
				gameScreen.show();
				break;
			case LEVEL_SCREEN:
				levelScreen.show();
				break;
			case HELP_SCREEN:
				helpScreen.show();
				break;
			}
			isTextureUploaded = true;
		}
	}
	
	/**
	 * @return returns current screen object for touch listener
	 */
	public Object getCurrentScreenObject () {
		Object screen;
		switch (getCurrentScreen()) {
		case LOADING_SCREEN:
			screen = loadingScreen;
			break;
		case HOME_SCREEN:
			screen = homeScreen;
			break;
		case GAME_SCREEN:
			screen = gameScreen;
			break;
		case LEVEL_SCREEN:
			screen = levelScreen;
			break;
		case HELP_SCREEN:
			screen = helpScreen;
			break;
		default:
			screen = loadingScreen;
			break;
		}
		return screen;
	}
	
	public void setAdHeight (int height) {
		pixcelHeight = height;
	}
	
	private void freeVM () {
		// The loading screen is disposed on every switch to another screen, and the texture
		// handler is disposed on every switch.
		if (getCurrentScreen() != LOADING_SCREEN)
			loadingScreen.dispose();
		texHandler.dispose();
	}
	
	public void gotRank (Integer rank) {
		
	}
	
	public synchronized int getCurrentScreen () {
		synchronized (lock) {
			return currentScreen;
		}
	}
	
	public synchronized void setCurrentScreen (int currentScreen) {
		synchronized (lock) {
			// Setting the same screen again does not trigger a second show().
			if (this.currentScreen != currentScreen) {
				this.currentScreen = currentScreen;
				isTextureUploaded = false;
			}
			checkForGooglePlusButton(currentScreen);
		}
	}
	
	private void checkForGooglePlusButton (int currentScreen) {
	}
	
	public ClickListener	listener	= new ClickListener() {
		Vector3	touchVec	= new Vector3();
			
			@Override
			public boolean keyUp (InputEvent event, int keycode) {
				switch (keycode) {
				case Input.Keys.ESCAPE:
				case Input.Keys.BACK:
					handleBackButtonPressesd();
					break;
				
				}
				return true;
			}
			
			@Override
			public boolean keyDown (InputEvent event, int keycode) {
				int i = getCurrentScreen();
				switch (i) {
				case LOADING_SCREEN:
					break;
				}
				return super.keyDown(event, keycode);
			}
			
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				// Only the first pointer is forwarded, so multi-touch gestures reach the screens
				// as one finger.
				if (pointer == 0) {
					touchVec.x = x;
					// Stage y points up, so it is flipped back to screen coordinates before
					// unproject converts it to world meters.
					touchVec.y = Gdx.graphics.getHeight() - y;
					camera.unproject(touchVec);
					if (getCurrentScreenObject() instanceof MyTouchListener) {
						((MyTouchListener)getCurrentScreenObject()).touchDown(touchVec.x, touchVec.y);
					}
				}
				// Returning true keeps touchUp and touchDragged coming for this touch.
				return true;
			}
			
			@Override
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				if (pointer == 0) {
					touchVec.x = x;
					touchVec.y = Gdx.graphics.getHeight() - y;
					camera.unproject(touchVec);
					if (getCurrentScreenObject() instanceof MyTouchListener) {
						((MyTouchListener)getCurrentScreenObject()).touchUp(touchVec.x, touchVec.y);
					}
				}
			}
			
			@Override
			public void touchDragged (InputEvent event, float x, float y, int pointer) {
				if (pointer == 0) {
					touchVec.x = x;
					touchVec.y = Gdx.graphics.getHeight() - y;
					camera.unproject(touchVec);
					if (getCurrentScreenObject() instanceof MyTouchListener) {
						((MyTouchListener)getCurrentScreenObject()).touchMove(touchVec.x, touchVec.y);
					}
				}
			}
		
	};
	
	protected void handleBackButtonPressesd () {
		log(TAG, "on Back Pressed()");
		int i = getCurrentScreen();
		switch (i) {
		case LOADING_SCREEN:
			// Back on the loading screen quits the app, because no screen exists yet to go back
			// to.
			Gdx.app.exit();
			break;
		case HOME_SCREEN:
			homeScreen.onBackPressed();
			break;
		case GAME_SCREEN:
			gameScreen.onBackPressed();
			break;
		case LEVEL_SCREEN:
			levelScreen.onBackPressed();
			break;
		case HELP_SCREEN:
			helpScreen.onBackPressed();
			break;
		}
	}
	
	@Override
	public void resume () {
		super.resume();
		handleCase();
	}
	
	private void handleCase () {
		// gameScreen exists only after the 60% loading step, so the check avoids a call before
		// then.
		if (gameScreen != null)
			if (getCurrentScreen() == GAME_SCREEN)
				gameScreen.handleResume();
	}
	
	@Override
	public void pause () {
		super.pause();
		// Pause and resume both let the game screen react through the same call.
		handleCase();
		
	}
	
	@Override
	public void dispose () {
		super.dispose();
		// Each resource is checked for null because dispose can run before loading has created all
		// of them.
		if (batch != null)
			batch.dispose();
		if (font != null)
			font.dispose();
		if (texHandler != null)
			texHandler.dispose();
		if (gdxSoundManager != null)
			gdxSoundManager.destroy();
		if (gdxSharedPreferences != null)
			gdxSharedPreferences.destroy();
		if (backButton != null)
			backButton.getRegion().getTexture().dispose();
		if (stage != null)
			stage.dispose();
		log(TAG, "Dispose");
	}
	
	public void userGPlusSignInState (boolean isSignedIn) {
		
	}
	
	public PlatformListener getPlatformListener () {
		return platformListener;
	}
	
	public void setPlatformListener (PlatformListener platformListener) {
		this.platformListener = platformListener;
	}
	
	public void purchasedSuccessfully (String skuId) {
		
	}
	
}
