package com.seltetix.unblock.car.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ReviewHandler {
	/**
	 * Opens this app's page in the store, where it can be rated.
	 */
	public static void startReview(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppStoreType.appPage(1, activity.getPackageName()))));
	}
}
