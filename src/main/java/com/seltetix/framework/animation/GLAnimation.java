/*
 * Shared settings for an animation run by GameObject: start and end factors, a duration in the
 * same units as the delta passed to update, an optional start delay, a repeat mode and which axes
 * to scale.
 */
package com.seltetix.framework.animation;

public abstract class GLAnimation {

	public float from;
	public float to;
    /**
     * Zero lets GameObject.update start stepping on its first call.
     */
    public float startOffset=0;
    public float timeDuration;
    public int repeatCount;
	public int repeatMode;
	public static final int RESTART=1;
	public static final int REVERSE=2;
	public static final int INFINITE=-1;
	public int scaleType;
	public static final int SCALE_BOTH=1;
	public static final int SCALE_WIDTH_ONLY=2;
	public static final int SCALE_HEIGHT_ONLY=3;

	public GLAnimation(float from, float to, float timeDuration, int repeatCount,int scaleType)
	{
		this.from=from;
		this.to=to;
		this.timeDuration=timeDuration;
		this.repeatCount=repeatCount;
		this.scaleType=scaleType;
	}
}
