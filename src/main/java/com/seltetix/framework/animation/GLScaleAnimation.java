/*
 * GameObject.startAnimation detects this type and scales the sprite's drawn size by the from and
 * to factors.
 */
package com.seltetix.framework.animation;

public class GLScaleAnimation extends GLAnimation {

	public GLScaleAnimation(float from, float to, float timeDuration,
			int repeatCount,int scaleType) {
		super(from, to, timeDuration, repeatCount, scaleType);
	}

}
