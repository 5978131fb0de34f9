/*
 * Fetches the promoted-app list for one store as JSON on a background thread, then downloads the
 * first app's image. Each result is posted to the main thread, where the fields are set and the
 * listener is told. init must run first: it sets storeId, which both the query and the store page
 * opened from the dialog use. The dialog can be shown once isPromotionReady is true, and it hands
 * image clicks to DownloadAppHandler.
 */
package com.seltetix.app.promo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.seltetix.promo.ds.DownloadAppData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * The maker's house ads: fetches the list of promoted apps for a store from the promotion server,
 * then the first app's image for the promotion dialog. The server address is the system property
 * promotion.url.
 */
public class PromotionHandler {
	private static final String TAG = "PromotionHandler";
	/**
	 * Read once, when the class is first initialized, so the promotion.url property has to be set
	 * before then to take effect; otherwise a loopback default is used.
	 */
	public static final String SERVER_URL = System.getProperty("promotion.url", "http://127.0.0.1:8080/promotion/apps");
	private static PromotionHandler instance;

	public ArrayList<DownloadAppData> listOfAllAppsToDownload = new ArrayList<DownloadAppData>();
	public DownloadAppHandler downloadAppHandler = new DownloadAppHandler();
	int storeId;
	private PromotionListener listener;
	private Bitmap promotionImage;
	private DownloadAppData promotedApp;
	/**
	 * Posts to the main looper, so the fields and the listener are only touched there, never on
	 * the fetch thread.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized PromotionHandler getInstance() {
		if (instance == null)
			instance = new PromotionHandler();
		return instance;
	}

	public void setListener(PromotionListener listener) {
		this.listener = listener;
	}

	/**
	 * Fetches on a background thread; the listener hears of each step on the main thread. sW and
	 * sH are the screen size in pixels.
	 */
	public void init(Context context, int storeId, final int sW, int sH) {
		this.storeId = storeId;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final ArrayList<DownloadAppData> list = fetchList();
					// The list is published before the image is fetched, so onListofAppsReady can
					// come even when the image later fails.
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listOfAllAppsToDownload = list;
							if (listener != null)
								listener.onListofAppsReady();
						}
					});
					if (list.isEmpty())
						return;
					InputStream in = new URL(list.get(0).promoImageUrl).openStream();
					final Bitmap image = BitmapFactory.decodeStream(in);
					in.close();
					// A body that is not an image decodes to null, which leaves the promotion not
					// ready and the listener untold.
					if (image == null)
						return;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							// The app and its image are set together, so a dialog click opens the
							// app that is pictured.
							promotedApp = list.get(0);
							promotionImage = image;
							if (listener != null)
								listener.onReadyForPromotion();
						}
					});
				} catch (Exception e) {
					// Any failure, network or JSON, ends here with a log line and no listener
					// call.
					log("Promotion not available: " + e);
				}
			}
		}).start();
	}

	private ArrayList<DownloadAppData> fetchList() throws Exception {
		// With storeId 1 this asks SERVER_URL + "?store=1".
		HttpURLConnection con = (HttpURLConnection) new URL(SERVER_URL + "?store=" + storeId).openConnection();
		con.setConnectTimeout(5000);
		con.setReadTimeout(10000);
		// The \A delimiter makes the whole stream one token; an empty body gives "", on which the
		// JSONObject constructor throws and init logs the failure.
		Scanner scanner = new Scanner(con.getInputStream(), "UTF-8").useDelimiter("\\A");
		String body = scanner.hasNext() ? scanner.next() : "";
		scanner.close();
		JSONArray apps = new JSONObject(body).getJSONArray("apps");
		ArrayList<DownloadAppData> list = new ArrayList<DownloadAppData>();
		for (int i = 0; i < apps.length(); i++) {
			JSONObject o = apps.getJSONObject(i);
			DownloadAppData data = new DownloadAppData();
			// appPkg, iconUrl and promoImageUrl are required and throw when missing, which fails
			// the whole list; appName falls back to an empty string.
			data.appPkg = o.getString("appPkg");
			data.appName = o.optString("appName");
			data.iconUrl = o.getString("iconUrl");
			data.promoImageUrl = o.getString("promoImageUrl");
			list.add(data);
		}
		return list;
	}

	public boolean isPromotionReady() {
		return promotionImage != null;
	}

	/**
	 * The promoted app's image; the cross closes the dialog and the image opens the app's store
	 * page.
	 */
	public void showPromotionDialog(final Activity activity) {
		final Dialog dialog = new Dialog(activity, R.style.Theme_CustomDialog);
		dialog.setContentView(R.layout.promotion);
		((ImageView) dialog.findViewById(R.id.promoImgView)).setImageBitmap(promotionImage);
		dialog.findViewById(R.id.crossImgView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.clickLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				downloadAppHandler.handleAppClick(promotedApp, activity, PromotionHandler.this);
			}
		});
		dialog.show();
	}

	public void destroy() {
		// Clearing instance makes the next getInstance build a new handler with an empty list.
		listener = null;
		instance = null;
	}

	public void log(String msg) {
		Log.i(TAG, msg);
	}
}
