/*
 * Reads level records from the SQLite table level_info of unblockcar.db through a single shared
 * helper. getLevelInfoList turns every row into a LevelInfo in level order. close both closes the
 * database and drops the shared instance, so the next getInstance starts over.
 */
package com.seltetix.unblock.car.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.seltetix.unblock.core.db.LevelInfo;

import java.util.ArrayList;

/**
 * The level records an earlier version of the app kept in SQLite, one row a level. Action 23
 * copies them into the preferences once.
 */
public class LevelDb extends SQLiteOpenHelper {
	private static final String DB_NAME = "unblockcar.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "level_info";
	private static LevelDb instance;

	/**
	 * Holds the application context, since the shared helper outlives any one activity.
	 */
	public static synchronized LevelDb getInstance(Context context) {
		if (instance == null)
			instance = new LevelDb(context.getApplicationContext());
		return instance;
	}

	private LevelDb(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, level_no INTEGER,"
				+ " moves INTEGER, time TEXT, stars INTEGER, is_locked INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public ArrayList<LevelInfo> getLevelInfoList() {
		ArrayList<LevelInfo> list = new ArrayList<LevelInfo>();
		// Sorted by level_no ascending with no filter, so every row is returned, and an empty list
		// if the table is empty.
		Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "level_no");
		while (c.moveToNext()) {
			LevelInfo info = new LevelInfo();
			info.rowId = c.getInt(c.getColumnIndexOrThrow("_id"));
			info.level_no = c.getInt(c.getColumnIndexOrThrow("level_no"));
			info.moves = c.getInt(c.getColumnIndexOrThrow("moves"));
			info.time = c.getString(c.getColumnIndexOrThrow("time"));
			info.stars = c.getInt(c.getColumnIndexOrThrow("stars"));
			// Any nonzero is_locked counts as locked.
			info.isLocked = c.getInt(c.getColumnIndexOrThrow("is_locked")) != 0;
			list.add(info);
		}
		c.close();
		return list;
	}

	@Override
	public synchronized void close() {
		super.close();
		// Clearing instance lets the next getInstance open a fresh helper; the tests close it
		// after each run so that each one starts fresh.
		instance = null;
	}
}
