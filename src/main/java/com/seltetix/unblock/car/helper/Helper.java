package com.seltetix.unblock.car.helper;

import android.content.Context;

public class Helper {
	/**
	 * 50 dp on a density 1.5 screen is 75 px.
	 */
	public static float convertDpToPx(float dp, Context context) {
		return dp * context.getResources().getDisplayMetrics().density;
	}
}
