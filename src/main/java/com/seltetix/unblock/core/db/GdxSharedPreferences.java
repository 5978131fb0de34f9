/*
 * Wraps one libGDX Preferences store as a lazily created singleton holding the launch count,
 * review, sound, music and help flags, premium state, per-level best score, lock state and data,
 * and total stars. Every setter flushes at once, so each write persists on its own. Every getter
 * supplies a default when its key is missing. Per-level keys are a prefix plus the level number.
 */
package com.seltetix.unblock.core.db;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class GdxSharedPreferences {

	private static GdxSharedPreferences instance;
	private Preferences preferences;
	private static String name = "unblockCar";

	/**
	 * Synchronized so two first callers cannot build two instances; after destroy the next call
	 * makes a new one.
	 */
	public synchronized static GdxSharedPreferences getInstance() {
		if (instance == null) {
			instance = new GdxSharedPreferences();
		}
		return instance;
	}

	private GdxSharedPreferences() {
		preferences = Gdx.app.getPreferences(name);
	}

	public void destroy() {
		instance = null;
	}

	public int getGameLaunched() {
		return this.preferences.getInteger("launch", 0);
	}

	public void setGameLaunched( int value) {
		this.preferences.putInteger("launch", value);
		this.preferences.flush();
	}
	
	public boolean isReviewDone() {
		return this.preferences.getBoolean("review", false);
	}

	public void setReviewDone() {
		this.preferences.putBoolean("review", true);
		this.preferences.flush();
	}
	
	public boolean isSoundEnabled() {
		return this.preferences.getBoolean("sound", true);
	}
	
	public void setMusic( boolean value) {
		this.preferences.putBoolean("music", value);
		this.preferences.flush();
	}
	
	public boolean isMusicEnabled() {
		return this.preferences.getBoolean("music", true);
	}
	
	public void setHelpShown( boolean value) {
		this.preferences.putBoolean("help", value);
		this.preferences.flush();
	}
	
	public boolean isHelpShown() {
		return this.preferences.getBoolean("help", false);
	}
	
	public void setSound( boolean value) {
		this.preferences.putBoolean("sound", value);
		this.preferences.flush();
	}
	
	/**
	 * Level 12 stores under bestScore12; levels never set read 0.
	 */
	public void setBestScore( int value, int currentLevel) {
		this.preferences.putInteger("bestScore" + currentLevel, value);
		this.preferences.flush();
	}
	
	public int getBestScore(int currentLevel) {
		return this.preferences.getInteger("bestScore" + currentLevel, 0);
	}
	
	public boolean isPremium() {
		return this.preferences.getBoolean("premium", false);
	}
	
	/**
	 * The key is the bare level number, so level 5 uses key 5; a missing key reads as locked, and
	 * unLockLevel writes false.
	 */
	public boolean isLevelLocked( int levelNo) {
		return this.preferences.getBoolean( "" + levelNo, true);
	}
	
	public void unLockLevel( int levelNo) {
		this.preferences.putBoolean( "" + levelNo, false);
		this.preferences.flush();
	}
	
	public void setLevelData(int levelNo, String value) {
		this.preferences.putString("data" + levelNo, value);
		this.preferences.flush();
	}
	
	public String getLevelData(int levelNo) {
		// Levels with no stored data read these three comma-separated default fields.
		return this.preferences.getString("data" + levelNo, "0,00:00,0");
	}
	
	public void setTotalStars( int stars) {
		this.preferences.putInteger("star", stars);
		this.preferences.flush();
	}
	
	public int getTotalStars() {
		return this.preferences.getInteger("star", 0);
	}
}
