/*
 * Moves a point from (fromX, fromY) to (toX, toY) at constant speed; set those four fields, then
 * call init before GameObject.startAnimation.
 */
package com.seltetix.framework.animation;

import com.badlogic.gdx.math.Vector2;

public class GLTranslateAnimation extends GLAnimation{

	public float fromX;
	public float fromY;
	public float toX;
	public float toY;
	public Vector2 velocity=new Vector2();
	public GLTranslateAnimation(float from, float to, float timeDuration,
			int repeatCount, int scaleType) {
		super(from, to, timeDuration, repeatCount, scaleType);
		this.timeDuration=timeDuration;
	}

	/**
	 * Example: from (0,0) to (30,40) over 2 gives distance 50, speed 25 and velocity (15,20).
	 */
	public void init() {
		Vector2 fromV=new Vector2(fromX,fromY);
		Vector2 toV=new Vector2(toX,toY);
		Vector2 dist=toV.sub(fromV);
		float mag=dist.len();
		float speed=mag/timeDuration;
		dist=dist.nor();
		velocity.x=dist.x*speed;
		velocity.y=dist.y*speed;
	}

}
