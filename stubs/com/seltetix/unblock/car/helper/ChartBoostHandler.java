/*
 * Stand-in for the project's wrapper of the Chartboost ads SDK, which no registry serves: it never
 * has an ad, so displayAd shows nothing and answers false.
 */
package com.seltetix.unblock.car.helper;

import android.app.Activity;

public class ChartBoostHandler {
	public ChartBoostHandler(Activity activity) {
	}

	public boolean displayAd() {
		return false;
	}

	public void onResume(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}
}
