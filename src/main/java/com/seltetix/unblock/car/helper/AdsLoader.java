package com.seltetix.unblock.car.helper;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.seltetix.unblock.car.R;

public class AdsLoader {
	/**
	 * Puts a medium-rectangle ad view into the layout and asks for an ad.
	 */
	public static void loadLargeAd(Activity activity, RelativeLayout layout) {
		AdView adView = new AdView(activity);
		adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		adView.setAdUnitId(activity.getString(R.string.interstitial_ad_id));
		layout.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}
}
