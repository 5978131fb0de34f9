/*
 * Runs AndroidLauncher's promotion flow against a local stub server. It covers the icon bar built
 * from the fetched list, its clicks, visibility and icon retry, and the promotion dialog shown in
 * place of the full-screen ad. The server starts once for the class. Fetches run on real threads,
 * so the tests poll while idling the main looper.
 */
package com.seltetix.unblock.car;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.seltetix.framework.platform.support.ActionConstants;
import com.seltetix.app.promo.R;
import com.seltetix.unblock.StubServerProcess;
import com.seltetix.unblock.core.db.GdxSharedPreferences;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** A6 (icon bar) and A4 (full-screen ad falls back to the promotion dialog) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
	private static StubServerProcess server;
	private AndroidLauncher activity;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StubServerProcess();
		// Set before any test builds an activity, since PromotionHandler.SERVER_URL takes the
		// property's value only when that class is first initialized.
		System.setProperty("promotion.url", server.url("/promotion/apps"));
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.close();
	}

	@After
	public void tearDown() {
		GdxSharedPreferences.getInstance().destroy();
	}

	/**
	 * Polls every 50 ms for up to 20 s, idling the main looper each time so that results posted
	 * from background threads are applied.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	private AndroidLauncher start() {
		activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		// INIT_PROMOTION starts the background fetch; the tests then wait for its results.
		activity.doAction(ActionConstants.INIT_PROMOTION, null);
		return activity;
	}

	private HorizontalScrollView iconBar() {
		ViewGroup main = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < main.getChildCount(); i++) {
			if (main.getChildAt(i) instanceof HorizontalScrollView)
				return (HorizontalScrollView) main.getChildAt(i);
		}
		return null;
	}

	@Test
	public void iconBarShowsEachPromotedAppAndOpensItsStorePage() throws Exception {
		start();
		waitFor(() -> iconBar() != null);
		ViewGroup icons = (ViewGroup) iconBar().getChildAt(0);
		// The stub's list has three apps, one icon each.
		assertEquals(3, icons.getChildCount());
		// Downloads finish at different times, so this waits until all three icons are visible.
		waitFor(() -> {
			for (int i = 0; i < icons.getChildCount(); i++) {
				if (icons.getChildAt(i).getVisibility() != View.VISIBLE)
					return false;
			}
			return true;
		});
		assertNotNull(((ImageView) icons.getChildAt(1)).getDrawable());
		icons.getChildAt(1).performClick();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.example.promo.racing", store.getDataString());

		activity.doAction(ActionConstants.ICON_AD_VISIBILITY, false);
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, iconBar().getVisibility());
		activity.doAction(ActionConstants.ICON_AD_VISIBILITY, true);
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, iconBar().getVisibility());

		// a failed icon download is fetched again once, 5 s later
		ShadowLog.clear();
		activity.onIconDownloaded((ImageView) icons.getChildAt(0), null);
		ShadowLooper.idleMainLooper();
		// Advances the looper clock by 5 s so the delayed retry runs; exactly one retry log line
		// is expected.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(1, ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith("Re Downloading Icon")).count());
	}

	@Test
	public void fullScreenAdFallsBackToThePromotionDialog() throws Exception {
		start();
		waitFor(() -> iconBar() != null);
		// The dialog can appear only after the image has been fetched, so the ad action is
		// repeated until a dialog exists.
		waitFor(() -> {
			activity.doAction(ActionConstants.DISPLAY_FULLSCREEN_AD, null);
			ShadowLooper.idleMainLooper();
			return ShadowDialog.getLatestDialog() != null;
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(((ImageView) dialog.findViewById(R.id.promoImgView)).getDrawable());
		dialog.findViewById(R.id.crossImgView).performClick();
		assertFalse(dialog.isShowing());
		assertNull("the cross opens nothing", shadowOf(activity).getNextStartedActivity());

		activity.doAction(ActionConstants.DISPLAY_FULLSCREEN_AD, null);
		ShadowLooper.idleMainLooper();
		Dialog second = ShadowDialog.getLatestDialog();
		assertNotSame(dialog, second);
		// The dialog pictures the first app of the list, so its click opens the puzzle app's page.
		second.findViewById(R.id.clickLayout).performClick();
		assertFalse(second.isShowing());
		assertEquals("market://details?id=com.example.promo.puzzle", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
