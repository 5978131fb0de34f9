package com.seltetix.unblock.car.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class MoreAppsHandler {
	public static final String MORE_APPS_URL = "market://search?q=pub:Seltetix";

	/**
	 * Opens the store's page of the maker's apps.
	 */
	public static void linkToMoreApps(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MORE_APPS_URL)));
	}
}
