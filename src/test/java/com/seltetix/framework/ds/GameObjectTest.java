/*
 * Checks that scale and translate animations driven by GameObject.update end exactly on their
 * targets and call the animation listener exactly once.
 */
package com.seltetix.framework.ds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.seltetix.framework.animation.GLAnimation;
import com.seltetix.framework.animation.GLScaleAnimation;
import com.seltetix.framework.animation.GLTranslateAnimation;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** G13: the framework's animations reach their targets exactly and tell the listener once. */
public class GameObjectTest {
	/**
	 * Returns how many times the listener heard an end. The 1000-frame cap turns an animation that
	 * never stops into a failed assertFalse instead of a hang.
	 */
	private static int run(GameObject o, GLAnimation a, float delta) {
		AtomicInteger ends = new AtomicInteger();
		o.setAnimationListener(anim -> ends.incrementAndGet());
		o.startAnimation(a);
		for (int frames = 0; o.isAnimating() && frames < 1000; frames++)
			o.update(delta);
		assertFalse(o.isAnimating());
		return ends.get();
	}

	@Test
	public void scaleGrowsAndShrinksToItsTargetOverItsDuration() {
		GameObject o = new GameObject(50, 50, 100, 40);
		// frames of 0.3 s do not divide the 1 s duration: the last step would overshoot
		assertEquals(1, run(o, new GLScaleAnimation(0.5f, 1.5f, 1f, 0, GLAnimation.SCALE_BOTH), 0.3f));
		// 1.5 × 100 = 150 and 1.5 × 40 = 60.
		assertEquals(150, o.scaledWidth, 0.001f);
		assertEquals(60, o.scaledHeight, 0.001f);

		assertEquals(1, run(o, new GLScaleAnimation(2f, 1f, 1f, 0, GLAnimation.SCALE_WIDTH_ONLY), 0.3f));
		// The width-only scale ends at 1 × 100, and the test expects the height back at its
		// unscaled 40.
		assertEquals(100, o.scaledWidth, 0.001f);
		assertEquals(40, o.scaledHeight, 0.001f);
	}

	@Test
	public void translateMovesToItsTargetOverItsDuration() {
		GameObject o = new GameObject(0, 0, 10, 10);
		GLTranslateAnimation move = new GLTranslateAnimation(0, 0, 1f, 0, 0);
		move.fromX = 10;
		move.fromY = 100;
		move.toX = 70;
		move.toY = 20;
		// init comes after the from and to fields are set, and the test expects the move to end on
		// those fields' target.
		move.init();
		assertEquals(1, run(o, move, 0.3f));
		assertEquals(70, o.tX, 0.001f);
		assertEquals(20, o.tY, 0.001f);
	}
}
