/*
 * Starts AndroidLauncher under Robolectric and prints the views in its main layout. It then sends
 * the TOAST action and checks that the toast shows the given text.
 */
package com.seltetix.unblock.car;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.seltetix.framework.platform.support.ActionConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The README's Robolectric start: builds AndroidLauncher, sends one action, shows the result. */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherStartTest {
	@Test
	public void startAndToast() {
		AndroidLauncher activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		// The main layout is the first child of the content view.
		ViewGroup main = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("AndroidLauncher started: " + main.getClass().getSimpleName() + " holding");
		for (int i = 0; i < main.getChildCount(); i++)
			System.out.println("  " + main.getChildAt(i));
		activity.doAction(ActionConstants.TOAST, "Level is Locked");
		// Runs work queued on the main looper, so the toast exists before it is read.
		ShadowLooper.idleMainLooper();
		System.out.println("action 22 showed the toast: " + ShadowToast.getTextOfLatestToast());
		assertEquals("Level is Locked", ShadowToast.getTextOfLatestToast());
	}
}
