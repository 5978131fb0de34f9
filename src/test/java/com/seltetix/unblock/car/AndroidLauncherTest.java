/*
 * Drives AndroidLauncher under Robolectric through doAction codes and checks the effects. These
 * cover the ad height chosen from screen width in pixels, the one-time copy of SQLite level rows
 * into the game's preferences, showing and hiding the ad and plus-one views, and the store
 * intents. tearDown drops the preference and database singletons so no state carries over between
 * tests.
 */
package com.seltetix.unblock.car;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.seltetix.unblock.car.db.LevelDb;
import com.seltetix.unblock.core.GdxGameHandler;
import com.seltetix.unblock.core.db.GdxSharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
	private AndroidLauncher activity;

	private AndroidLauncher start() {
		activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		return activity;
	}

	private ViewGroup mainLayout() {
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Idling the main looper after each action runs whatever the action queued there, so the
	 * asserts see its effect.
	 */
	private void send(int action, Object data) {
		activity.doAction(action, data);
		ShadowLooper.idleMainLooper();
	}

	@After
	public void tearDown() {
		GdxSharedPreferences.getInstance().destroy();
		LevelDb.getInstance(activity).close();
	}

	@Test
	@Config(qualifiers = "w400dp-h700dp-mdpi")
	public void startsWithGameViewAndSmallAdHeightOnNarrowScreen() {
		start();
		assertTrue(mainLayout().getChildAt(0) instanceof GLSurfaceView);
		GdxGameHandler game = ReflectionHelpers.getField(activity, "gdxHandler");
		// mdpi is density 1, so 400 dp is 400 px wide and gets the small height of 50.
		assertEquals(50, game.pixcelHeight);
		assertSame(activity, game.getPlatformListener());
		assertTrue(game.memoryClass > 0);
	}

	@Test
	@Config(qualifiers = "w400dp-h700dp-xhdpi")
	public void wideScreenInPixelsGetsTheLargeAdHeight() {
		start();
		GdxGameHandler game = ReflectionHelpers.getField(activity, "gdxHandler");
		// 400 dp at density 2 is 800 px wide: 90 dp = 180 px
		assertEquals(180, game.pixcelHeight);
	}

	@Test
	public void savedDataIsCopiedIntoTheGamesPreferencesOnce() {
		start();
		LevelDb db = LevelDb.getInstance(activity);
		String insert = "INSERT INTO level_info (level_no, moves, time, stars, is_locked) VALUES (?, ?, ?, ?, ?)";
		// Level 5 is unlocked with 12 moves, time 01:05 and 2 stars; level 6 is locked.
		db.getWritableDatabase().execSQL(insert, new Object[] { 5, 12, "01:05", 2, 0 });
		db.getWritableDatabase().execSQL(insert, new Object[] { 6, 0, "00:00", 0, 1 });
		send(23, null);
		GdxSharedPreferences prefs = GdxSharedPreferences.getInstance();
		// The row's moves, time and stars, joined by commas.
		assertEquals("12,01:05,2", prefs.getLevelData(5));
		assertFalse(prefs.isLevelLocked(5));
		assertTrue(prefs.isLevelLocked(6));

		// A row added after the first copy is not carried over by a second action 23, so level 7
		// stays locked with the default data.
		db.getWritableDatabase().execSQL(insert, new Object[] { 7, 9, "00:40", 3, 0 });
		send(23, null);
		assertTrue(prefs.isLevelLocked(7));
		assertEquals("0,00:00,0", prefs.getLevelData(7));
	}

	@Test
	public void adAndPlusOneViewsShowAndHide() {
		start();
		int before = mainLayout().getChildCount();
		send(19, true);
		// Action 19 toggles the large ad, which action 2 creates hidden.
		assertEquals("19 before 2 does nothing", before, mainLayout().getChildCount());
		send(2, 100);
		RelativeLayout largeAd = (RelativeLayout) mainLayout().getChildAt(before);
		assertTrue(largeAd.getChildAt(0) instanceof AdView);
		assertEquals(View.GONE, largeAd.getVisibility());
		send(19, true);
		assertEquals(View.VISIBLE, largeAd.getVisibility());
		send(19, false);
		assertEquals(View.GONE, largeAd.getVisibility());

		// Child 1 of the main layout is the view that action 9 shows and hides.
		View plusOne = mainLayout().getChildAt(1);
		send(9, true);
		assertEquals(View.VISIBLE, plusOne.getVisibility());
		send(9, false);
		assertEquals(View.GONE, plusOne.getVisibility());
		send(7, true);
		// Action 7 adds no view while no promotion list has arrived; the one extra child is the
		// large ad.
		assertEquals("no icon bar before the promotion", before + 1, mainLayout().getChildCount());
	}

	@Test
	public void moreAppsAndReviewOpenTheStore() {
		start();
		send(5, null);
		Intent more = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("market://search?q=pub:Seltetix", more.getDataString());
		send(6, null);
		Intent review = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.seltetix.unblock.car", review.getDataString());
	}
}
