/*
 * Hosts the libGDX game in a RelativeLayout and carries out the platform requests the game sends
 * through doAction, while stacking ad and promotion views over the game view. onCreate reads the
 * screen size, derives the banner height in pixels and hands it to the game before the later views
 * are sized from it. Requests that touch views are posted to the UI thread. Views that arrive
 * later (the icon bar once the app list is ready, the large ad once the popup height is known)
 * stay null until then, so their visibility requests are skipped. Full-screen ads try the
 * interstitial first, then the ChartBoostHandler, then the promotion dialog.
 */
package com.seltetix.unblock.car;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.plus.PlusOneButton;
import com.seltetix.app.promo.PromotionHandler;
import com.seltetix.app.promo.PromotionListener;
import com.seltetix.framework.platform.support.ActionConstants;
import com.seltetix.framework.platform.support.PlatformListener;
import com.seltetix.promo.ds.DownloadAppData;
import com.seltetix.promo.icon.downloader.IconDownloader;
import com.seltetix.promo.icon.downloader.IconDownloaderListener;
import com.seltetix.ui.editor.ds.GameScreenData;
import com.seltetix.unblock.car.db.LevelDb;
import com.seltetix.unblock.core.db.LevelInfo;
import com.seltetix.unblock.car.db.UnblockCarSharedPreferences;
import com.seltetix.unblock.car.helper.AdsLoader;
import com.seltetix.unblock.car.helper.AppStoreType;
import com.seltetix.unblock.car.helper.ChartBoostHandler;
import com.seltetix.unblock.car.helper.Helper;
import com.seltetix.unblock.car.helper.MemoryHandler;
import com.seltetix.unblock.car.helper.MoreAppsHandler;
import com.seltetix.unblock.car.helper.ReviewHandler;
import com.seltetix.unblock.car.solver.Board;
import com.seltetix.unblock.car.solver.PuzzleSolverThread;
import com.seltetix.unblock.car.solver.SolverConstant;
import com.seltetix.unblock.core.GdxGameHandler;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AndroidLauncher extends AndroidApplication implements
		PlatformListener, IconDownloaderListener, PromotionListener {

    private final String Tag = "AndroidLauncher";
	// GDX STUFFS
	private GdxGameHandler gdxHandler;

	// Local Parameters
	private RelativeLayout mainLayout;
	/**
	 * Holds per-level progress once saveData has copied it from the database; the saved flag makes
	 * that copy happen only once.
	 */
	private UnblockCarSharedPreferences pref;

	// Parameters to download apps
	private IconDownloader iconDownloader;
	private RelativeLayout bannerAdLayout;
	private HorizontalScrollView iconAdBar;
	private RelativeLayout largeAdLayout;

	private PromotionHandler promotionHandler;
	public ChartBoostHandler boostHandler;

	// Time the last Admob interstitial was shown
	private long adDisplayTime;

	// Admob Interstitial
	private InterstitialAd interstitialAd;

	/**
	 * Assigned only when a SAVE_DATA action arrives, so onDestroy closes it only in that case.
	 */
	private LevelDb db;

	// Google Plus Button
	private PlusOneButton plusButton;
	private RelativeLayout plusButtonLayout;
	private static final int PLUS_ONE_REQUEST_CODE = 0;
	// The URL is the URL of the web page you want associated with the +1
	// button.
	private static final String URL = "https://market.android.com/details?id=com.seltetix.unblock.car";

	/**
	 * Ad height in pixcel
	 */
	private int pixcelHeight;

	/**
	 * Widht of the device in pixcel
	 */
	private int sW;

	/**
	 * Hight of the devide in pixcel
	 */
	private int sH;

	/**
	 * Flurry to handle Stat
	 */
	private boolean canUseFlurry = false;

	/**
	 * Click Listener for downloads
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the DownloadAppData that onListofAppsReady attached to each icon.
			promotionHandler.downloadAppHandler.handleAppClick(
					(DownloadAppData) v.getTag(), AndroidLauncher.this,
					promotionHandler);
			Toast.makeText(AndroidLauncher.this,
					"Please wait... opening store ", Toast.LENGTH_LONG).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		mainLayout = new RelativeLayout(this);
		// Views are added to this layout in z-order, so the game view added first sits under the
		// +1 button, the ad layouts and the icon bar added later.
		mainLayout.setKeepScreenOn(true);
		// Must run first: the sW check below and every later layout size read the screen size it
		// stores.
		init();
		int adHeight;
		
		// Wide screens of 600 pixels or more get a 90 dp banner height, others 50 dp.
		if (sW >= 600)
			adHeight = 90;
		else
			adHeight = 50;
		pixcelHeight = (int) Helper.convertDpToPx(adHeight, this);
		gdxHandler = new GdxGameHandler();
		// The game gets the banner height in pixels, the same value that sizes the banner, +1 and
		// icon bar views here.
		gdxHandler.setAdHeight(pixcelHeight);
		pref = new UnblockCarSharedPreferences(this);
		gdxHandler.setPlatformListener(this);
		gdxHandler.memoryClass = MemoryHandler.getInstane(this).memoryClass;
		View gameView = initializeForView(gdxHandler, config);
		mainLayout.addView(gameView);
		setContentView(mainLayout);
		iconDownloader = new IconDownloader(this);
		iconDownloader.setListener(this);
		initInterestitialAds();
		boostHandler = new ChartBoostHandler(this);

		// Flurry sessions are started and ended only on API level 10 or newer.
		if(Build.VERSION.SDK_INT >= 10)
			canUseFlurry = true;
		// Needs pixcelHeight, which sets its padding.
		initGPlusButton();
		// Starting the clock at launch makes the first interstitial wait at least a minute.
		adDisplayTime = System.currentTimeMillis();
	}

    /**
     * Saving the Data into the SharedPrefernce for unlocked Iem on upgrade<br>
     */
	private void saveData() {
		boolean islocked;
		int levelNo, moves, stars;
		String time;
		// Writes one entry per level row, keyed by level number, as "moves,time,stars"; for
		// example 12 moves, time "45" and 3 stars give "12,45,3". Only unlocked levels also get
		// unLockLevel.
		ArrayList<LevelInfo> infoList = db.getLevelInfoList();
		for (int i = 0; i < infoList.size(); i++) {
			islocked = infoList.get(i).isLocked;
			levelNo = infoList.get(i).level_no;
			moves = infoList.get(i).moves;
			stars = infoList.get(i).stars;
			time = infoList.get(i).time;
			pref.setLevelData(levelNo, moves + "," + time + "," + stars);
			if (!islocked) {
				pref.unLockLevel(levelNo);
			}
		}
		// Set after the loop, so doAction skips this copy on later calls.
		pref.setDataSaved(true);
	}

	private void initGPlusButton() {
		plusButtonLayout = new RelativeLayout(this);
		plusButtonLayout.setBackgroundResource(R.drawable.square);
		// With pixcelHeight 100 the padding is 20 on each side.
		int padding = pixcelHeight/5;
		plusButtonLayout.setPadding(padding, padding, padding, padding);
		RelativeLayout.LayoutParams plusButtonParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		plusButtonLayout.setGravity(Gravity.CENTER);
		plusButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		plusButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		plusButton = new PlusOneButton(this);
		plusButton.setSize(PlusOneButton.SIZE_TALL);
		plusButtonLayout.addView(plusButton);
		plusButtonLayout.setVisibility(View.GONE);
		mainLayout.addView(plusButtonLayout, plusButtonParams);
	}

	private void initpromotion() {
		promotionHandler = PromotionHandler.getInstance();
		promotionHandler.setListener(this);
		int storeId;
		// Flags are tested in order and the first true one wins; with none set the id is 4.
		if (AppStoreType.GOOGLE)
			storeId = 1;
		else if (AppStoreType.SAMSUNG)
			storeId = 2;
		else if (AppStoreType.AMAZON)
			storeId = 3;
		else
			storeId = 4;
		promotionHandler.init(this, storeId, sW, sH);
	}

	public void initInterestitialAds() {
		final String AD_UNIT_ID = getString(R.string.interstitial_ad_id);
		// Each call builds a new instance and starts a fresh load, replacing the one the field
		// held.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(AD_UNIT_ID);
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);

		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				if (BuildConfig.DEBUG) {
					Log.e("onAdClosed", "admob interestitial onAdClosed");
				}
				// Loads the next interstitial once the shown one is closed.
				initInterestitialAds();
			}
		});
	}

	private void initAd(RelativeLayout mainLayout) {
		initSmallAd(mainLayout);
	}

	private void initSmallAd(RelativeLayout mainLayout) {
		bannerAdLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams adLP = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, pixcelHeight);
		bannerAdLayout.setGravity(Gravity.CENTER);
		mainLayout.addView(bannerAdLayout, adLP);
		bannerAdLayout.setVisibility(View.GONE);
	}

	private void initLargeAd(Integer height) {
		largeAdLayout = new RelativeLayout(this);
		largeAdLayout.setVisibility(View.GONE);
		// The layout fills the screen width and the height above the given gap; with sH 1920 and
		// height 200 it is 1720 pixels tall with a 200 pixel bottom margin.
		int layoutHeight = sH - height;
		RelativeLayout.LayoutParams largeLP = new RelativeLayout.LayoutParams(
				sW, layoutHeight);
		int pixcelToleave = height;
		largeLP.bottomMargin = pixcelToleave;
		largeAdLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mainLayout.addView(largeAdLayout, largeLP);
		// Starts hidden; LARGE_AD_VISIBILITY shows it.
		AdsLoader.loadLargeAd(this, largeAdLayout);
	}

	private void init() {
		initWH();
	}

	private void initWH() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		sW = outMetrics.widthPixels;
		sH = outMetrics.heightPixels;
	}

	@Override
	public Object doAction(final int action, final Object data) {
		// Copy level data from the database into the SharedPreference once
		if (action == ActionConstants.SAVE_DATA) {
			// SAVE_DATA runs on the calling thread and finishes before doAction returns.
			db = LevelDb.getInstance(this);
			if (!pref.isDataSaved())
				saveData();
		} else {
			// All other actions change views, so they are posted to the UI thread; doAction
			// returns before they run.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					handleAction(action, data);
				}
			});
		}
		// The data is returned unchanged for every action.
		return data;
	}

    /**
     * 
     * Method to Handle request from Libgdx game
     * @param action
     * @param data
     */
	private void handleAction(int action, Object data) {
		switch (action) {
		case ActionConstants.INIT_POPUP_HEIGHT:
			// Each case casts data to the type it expects: Integer here, Boolean for the
			// visibility cases, GameScreenData for SOLVE_PUZZLE and String for TOAST; any other
			// type throws ClassCastException.
			Integer height = (Integer) data;
			initLargeAd(height);
			break;
		case ActionConstants.DISPLAY_FULLSCREEN_AD:
			displayFullScreenAd();
			break;
		case ActionConstants.MORE_APPS:
			MoreAppsHandler.linkToMoreApps(this);
			break;
		case ActionConstants.REVIEW:
			ReviewHandler.startReview(this);
			break;
		case ActionConstants.ICON_AD_VISIBILITY:
			// The bar exists only after onListofAppsReady, so requests arriving earlier are
			// dropped.
			if (iconAdBar != null) {
				boolean visible = (Boolean) data;
				if (visible)
					iconAdBar.setVisibility(View.VISIBLE);
				else
					iconAdBar.setVisibility(View.GONE);
			}
			break;
		case ActionConstants.PLUS_ONE_VISIBILITY:
			if (plusButtonLayout != null) {
				boolean visible = (Boolean) data;
				if (visible)
					plusButtonLayout.setVisibility(View.VISIBLE);
				else
					plusButtonLayout.setVisibility(View.GONE);
			}
			break;
		case ActionConstants.LARGE_AD_VISIBILITY:
			if (largeAdLayout != null) {
				boolean visible = (Boolean) data;
				if (visible)
					largeAdLayout.setVisibility(View.VISIBLE);
				else
					largeAdLayout.setVisibility(View.GONE);
			}
			break;
		case ActionConstants.INIT_PROMOTION:
			initpromotion();
			break;
		case ActionConstants.SOLVE_PUZZLE:
			GameScreenData gameData = (GameScreenData)data;
			// Getting board array to separate
			byte[] arr = com.seltetix.unblock.core.helper.Helper.getLinearArray(gameData.gameMap);
			
			// Creating parameter list for the solver
			ArrayList<NameValuePair> parameterList = new ArrayList<NameValuePair>();
			parameterList.add(new BasicNameValuePair(SolverConstant.BOARD_ARR, Board.getString(arr).toString()));
			
			// Starting thread to get solution
			PuzzleSolverThread thread = new PuzzleSolverThread(parameterList);
			// The solver thread reports its result to the listener carried in the game data, not
			// to this activity.
			thread.setListener(gameData.listener);
			thread.start();
			
			break;
		case ActionConstants.TOAST:
			String msg = (String) data;
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
	private boolean isGapOneMinute(){
		// Integer division truncates, so 59999 ms gives 59 seconds and fails the check, while
		// 60000 ms gives 60 and passes.
		int delay  = (int) ((System.currentTimeMillis()-adDisplayTime)/1000);
		if(BuildConfig.DEBUG) Log.e("Ad Timer ", delay+" seconds passed");
		int timeDiff = 60;
		if(delay >= timeDiff) return true;
		else return false;
	}
    /**
     * Method to display Full Screen Ad ( Admob Full Screen Ad -> Chartboost -> App promotion)
     * The Ad is to be displayed with in a interval if Ad is Admob.<br>
     * Admob Ad interval at 1 minute. 
     */
	private void displayFullScreenAd() {
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			if(isGapOneMinute()){
				// The timer is reset only when an interstitial is actually shown.
				adDisplayTime = System.currentTimeMillis();
				interstitialAd.show();
			}else{
				// A loaded interstitial inside the one-minute gap falls through to the other ad
				// sources.
				handleChartboostAndPromotionAds();
			}
		} else {
			// Trying to display ads from chartboost handler
			handleChartboostAndPromotionAds();
		}
	}

    /**
     * Method to handle Ad display other then Admob Full Screen Ad.<p>
     * Loading of Admob interstitial Ad initiating at this method.<p>
     * If Chartboost shows no ad, app promotion is shown if it is ready.
     */
	private void handleChartboostAndPromotionAds() {
		// A missing or unfinished interstitial starts a new load here, so a later call may find
		// one ready.
		if (interstitialAd != null && !interstitialAd.isLoaded())
			initInterestitialAds();
		// displayAd returning false is taken to mean no ad was shown, and only then is the
		// promotion dialog tried.
		if (!boostHandler.displayAd()) {
			checkForAppPromotion();
		}
	}

    /**
     * Checking if app promotion is ready if it is ready it will display app promotion <font color="#ff0000" >Before calling show add make sure no other ad is ready to show else it will display mixed ad.</font>
     */
	private void checkForAppPromotion() {
		if (promotionHandler.isPromotionReady())
			promotionHandler.showPromotionDialog(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (boostHandler != null)
			boostHandler.onDestroy(this);
		if (promotionHandler != null)
			promotionHandler.destroy();
		if (iconDownloader != null)
			iconDownloader.destroy();
		if (db != null) {
			db.close();
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		// Matches the session started in onStart under the same flag.
		if (canUseFlurry)
			FlurryAgent.onEndSession(this);
		if (boostHandler != null)
			boostHandler.onStop(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (canUseFlurry)
			FlurryAgent.onStartSession(this, getString(R.string.flurry));
	}

	@Override
	public void onResume() {
		super.onResume();
		if (boostHandler != null)
			boostHandler.onResume(this);
		// Initialized on every resume with the store page URL and request code.
		if (plusButton != null)
			plusButton.initialize(URL, PLUS_ONE_REQUEST_CODE);
	}

	@Override
	public void onReadyForPromotion() {

	}

	@Override
	public void onListofAppsReady() {
		// The bar is 1.5 times the banner height; with pixcelHeight 100 it is 150 pixels tall,
		// icons are 135 pixels square and spaced 27 pixels apart.
		int h = (int) (1.5f * pixcelHeight);
		iconAdBar = new HorizontalScrollView(this);
		iconAdBar.setHorizontalScrollBarEnabled(false);
		RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, h);
		scrollParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		iconAdBar.setLayoutParams(scrollParams);
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		int n = promotionHandler.listOfAllAppsToDownload.size();
		int imgSize = (int) (h * 0.9f);
		int leftMargin = imgSize / 5;
		for (int i = 0; i < n; i++) {
			ImageView iv = new ImageView(this);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					imgSize, imgSize);
			p.leftMargin = leftMargin;
			iv.setClickable(true);
			iv.setOnClickListener(clickListener);
			iv.setLayoutParams(p);
			iv.setScaleType(ScaleType.FIT_XY);
			DownloadAppData appData = promotionHandler.listOfAllAppsToDownload
					.get(i);
			iv.setTag(appData);
			// Each icon stays hidden until onIconDownloaded gets a bitmap for it, so the bar shows
			// only icons that loaded.
			iv.setVisibility(View.GONE);
			iconDownloader.downloadImage(appData.iconUrl, iv);
			linearLayout.addView(iv);
		}

		iconAdBar.addView(linearLayout);
		// No LayoutParams are passed here, so the ones set on the bar above apply.
		mainLayout.addView(iconAdBar);
		promotionHandler.log("Size "
				+ promotionHandler.listOfAllAppsToDownload.size() + "hhh "
				+ h);
		// If the game is on the game screen when the list arrives, the bar starts hidden.
		if(gdxHandler.getCurrentScreen() == GdxGameHandler.GAME_SCREEN)
			iconAdBar.setVisibility(View.GONE);
	}

	@Override
	public void onIconDownloaded(final ImageView v, final Bitmap b) {
		// The view is changed on the UI thread whatever thread the downloader calls back on.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final DownloadAppData data = (DownloadAppData) v.getTag();
				// A null bitmap counts as a failed download and is retried after 5 seconds, again
				// on each further failure, with the icon still hidden.
				if (b != null) {
					v.setImageBitmap(b);
					v.setVisibility(View.VISIBLE);
					promotionHandler.log("Successfully downloaded icon "
							+ data.appPkg);
				} else {
					// Re-download icon after delay
					v.postDelayed(new Runnable() {
						@Override
						public void run() {
							promotionHandler.log("Re Downloading Icon "
									+ data.iconUrl);
							iconDownloader.downloadImage(data.iconUrl, v);
						}
					}, 5000);
				}
			}
		});
	}
}
