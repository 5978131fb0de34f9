/*
 * Turns a click on a promoted app into an ACTION_VIEW intent for that app's store page. It logs
 * first, then builds the page from the handler's store id and the app's package.
 */
package com.seltetix.app.promo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.seltetix.promo.ds.DownloadAppData;
import com.seltetix.unblock.car.helper.AppStoreType;

public class DownloadAppHandler {
	/**
	 * Opens the promoted app's page in the handler's store.
	 */
	public void handleAppClick(DownloadAppData data, Activity activity, PromotionHandler handler) {
		handler.log("Opening store for " + data.appPkg);
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppStoreType.appPage(handler.storeId, data.appPkg))));
	}
}
