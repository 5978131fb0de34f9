package com.seltetix.unblock.car.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Writes where the game reads: libGDX's Android preferences named "unblockCar" are this
 * SharedPreferences file, under the keys GdxSharedPreferences uses.
 */
public class UnblockCarSharedPreferences {
	private static final String NAME = "unblockCar";
	private static final String KEY_DATA_SAVED = "dataSaved";
	private SharedPreferences preferences;

	public UnblockCarSharedPreferences(Context context) {
		preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public boolean isDataSaved() {
		return preferences.getBoolean(KEY_DATA_SAVED, false);
	}

	public void setDataSaved(boolean value) {
		preferences.edit().putBoolean(KEY_DATA_SAVED, value).commit();
	}

	/**
	 * value is "moves,time,stars", as GdxSharedPreferences.getLevelData reads it.
	 */
	public void setLevelData(int levelNo, String value) {
		preferences.edit().putString("data" + levelNo, value).commit();
	}

	public void unLockLevel(int levelNo) {
		preferences.edit().putBoolean("" + levelNo, false).commit();
	}
}
