/*
 * Stand-in for Google's +1 button: a plain view of the tall button's size that does nothing.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.view.View;

public class PlusOneButton extends View {
	public static final int SIZE_TALL = 3;

	public PlusOneButton(Context context) {
		super(context);
	}

	public void setSize(int size) {
		float density = getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (50 * density));
		setMinimumHeight((int) (60 * density));
	}

	public void initialize(String url, int activityRequestCode) {
	}
}
