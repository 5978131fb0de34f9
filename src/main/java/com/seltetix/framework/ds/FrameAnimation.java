/*
 * A libGDX Animation of texture regions that also keeps its own play clock; each constructor
 * passes its arguments straight to Animation.
 */
package com.seltetix.framework.ds;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class FrameAnimation extends Animation<TextureRegion> {

	private float stateTime=0;
	public FrameAnimation(float frameDuration, Array<? extends TextureRegion> keyFrames) {
		super(frameDuration, keyFrames);
	}

	public FrameAnimation(float frameDuration, Array<? extends TextureRegion> keyFrames, PlayMode playMode) {
		super(frameDuration, keyFrames, playMode);

	}

	public FrameAnimation(float frameDuration, TextureRegion ... keyFrames) {
		super(frameDuration, keyFrames);
	}

	/**
	 * Adds delta and returns the running total, so call it once per frame and pass the result to
	 * getKeyFrame; the clock lives in this instance, so sprites sharing it advance it for each
	 * other.
	 */
	public float getStateTime(float delta) {
		stateTime+=delta;
		return stateTime;
	}

}
