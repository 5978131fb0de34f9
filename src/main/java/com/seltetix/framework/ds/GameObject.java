/*
 * A Sprite placed by its center that runs one scale or translate animation at a time.
 * startAnimation records the animation and its starting values; each update call then adds delta,
 * waits out startOffset, steps scaledWidth and scaledHeight or tX and tY, and calls the listener
 * once timeDuration has passed. These values never change the sprite's own bounds, so the drawing
 * code has to read and apply them. update reads the animation field, so startAnimation must be
 * called before it.
 */
package com.seltetix.framework.ds;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.seltetix.framework.animation.GLAnimation;
import com.seltetix.framework.animation.GLAnimationListener;
import com.seltetix.framework.animation.GLScaleAnimation;
import com.seltetix.framework.animation.GLTranslateAnimation;

public class GameObject extends Sprite {

	public final static int SCALE_ANIMATION=1;
	public final static int TRANSLATE_ANIMATION=2;
	/**
	 * Kept in step by setPosition; the corner Sprite stores is this point minus half the size.
	 */
	public Vector2 centerPos=new Vector2();
	public float scaledWidth;
	public float scaledHeight;

	/**
	 * Whole change from the from factor to the to factor in world units, negative when shrinking.
	 */
	private float amountToscaleWidth;
	private float amountToscaleHeight;
	/**
	 * Current translated point, starting at fromX and fromY and clamped at toX and toY.
	 */
	public float tX;
	public float tY;
	private float timeElapsed;
	private GLAnimationListener listener;
	private GLAnimation animation;
	private boolean isAnimating=false;
	/**
	 * Stays -1 until the first startAnimation, and update's switch matches no case for it.
	 */
	private int currentAnimationType=-1;
	private boolean animVisibility=false;

	// **********************************************************************
	// Constructor(s)
	// **********************************************************************
	public GameObject(float x, float y, float w, float h)  {
		// Sets the size first because setPosition reads getWidth and getHeight to center the
		// bounds.
		setBounds(x-w/2, y-h/2, w, h);
		setPosition(x, y);
	}

	// Positions the sprite by its center point
	@Override
	public void setPosition(float cX,float cY)
	{
		centerPos.x=cX;
		centerPos.y=cY;
		setBounds(cX-this.getWidth()/2,cY-this.getHeight()/2,this.getWidth(),this.getHeight());
	}

	/**
	 * Time since startAnimation, compared with startOffset; timeElapsed only starts counting once
	 * that offset is reached.
	 */
	private float offsetTimeElapsed=0;
	public void startAnimation(GLAnimation a) {
		animation=a;
		animVisibility=false;
		offsetTimeElapsed=0;
		if(a instanceof GLScaleAnimation)
		{
			setCurrentAnimationType(SCALE_ANIMATION);
			// Example: width 100, from 1 and to 2 give 100, the whole growth in width.
			amountToscaleWidth=this.getWidth() * a.to-this.getWidth() * a.from;
			amountToscaleHeight=this.getHeight() * a.to-this.getHeight() * a.from;
			// An unlisted scaleType leaves scaledWidth and scaledHeight at their earlier values.
			switch(a.scaleType)
			{
			case GLAnimation.SCALE_BOTH:
				scaledWidth=this.getWidth() * a.from;
				scaledHeight=this.getHeight() * a.from;
				break;
			case GLAnimation.SCALE_WIDTH_ONLY:
				scaledWidth=this.getWidth() * a.from;
				scaledHeight=this.getHeight();
				break;
			case GLAnimation.SCALE_HEIGHT_ONLY:
				scaledWidth=this.getWidth();
				scaledHeight=this.getHeight() * a.from;
				break;
			}
		}
		else if(a instanceof GLTranslateAnimation)
		{
			setCurrentAnimationType(TRANSLATE_ANIMATION);
			GLTranslateAnimation ta=(GLTranslateAnimation)a;
			tX=ta.fromX;
			tY=ta.fromY;
		}
		timeElapsed=0f;
		setAnimating(true);

	}

	public boolean isAnimating() {
		return isAnimating;
	}

	public void setAnimating(boolean isAnimating) {
		this.isAnimating = isAnimating;
	}

	/**
	 * update does not check isAnimating, so the caller decides when to stop calling it; with
	 * startOffset 0.5 and delta 0.2, stepping starts on the third call.
	 */
	public void update(float delta) {
		offsetTimeElapsed+=delta;
		if(offsetTimeElapsed>=animation.startOffset)
		{
			animVisibility=true;
		}
		if(animVisibility)
		{
			// Checked before timeElapsed grows, so the listener fires on the call after the last
			// step.
			if(timeElapsed>=animation.timeDuration)
			{
				isAnimating=false;
				animVisibility=false;
				if(listener!=null)
					listener.onAnimationEnd(this);
			}
			else
			{
				switch(getCurrentAnimationType())
				{
				case SCALE_ANIMATION:
					handleScaleAnimation(delta);
					break;
				case TRANSLATE_ANIMATION:
					handleTranslateAnimation(delta);
					break;
				}
			}
			timeElapsed+=delta;


		}

	}

	// Moves by the precomputed velocity and clamps at the target point
	private void handleTranslateAnimation(float delta) {
		// A zero velocity component takes the else branch, which still clamps any overshoot.
		GLTranslateAnimation ta=(GLTranslateAnimation)animation;
		tX+=ta.velocity.x*delta;
		tY+=ta.velocity.y*delta;
		if(ta.velocity.y<0)
		{
			if(tY<ta.toY)
				tY=ta.toY;
		}
		else
		{
			if(tY>ta.toY)
				tY=ta.toY;
		}
		if(ta.velocity.x<0)
		{
			if(tX<ta.toX)
				tX=ta.toX;
		}
		else
		{
			if(tX>ta.toX)
				tX=ta.toX;
		}
	}

	/**
	 * In REVERSE mode each half moves by a quarter of the whole change: width 100, from 1, to 2
	 * and duration 1 grow to 125 by the midpoint and return to 100.
	 */
	private void handleScaleAnimation(float delta) {
		switch(animation.scaleType)
		{
		case GLAnimation.SCALE_BOTH:
			if(animation.repeatMode==GLAnimation.REVERSE)
			{
				if(timeElapsed<animation.timeDuration/2)
				{
					scaledWidth+=amountToscaleWidth*((delta/animation.timeDuration)/2);
					scaledHeight+=amountToscaleHeight*((delta/animation.timeDuration)/2);
				}
				else
				{
					scaledWidth-=amountToscaleWidth*((delta/animation.timeDuration)/2);
					scaledHeight-=amountToscaleHeight*((delta/animation.timeDuration)/2);
				}
			}
			else
			{
				scaledWidth+=amountToscaleWidth*(delta/animation.timeDuration);
				scaledHeight+=amountToscaleHeight*(delta/animation.timeDuration);
			}
			break;
		case GLAnimation.SCALE_WIDTH_ONLY:
			if(animation.repeatMode==GLAnimation.REVERSE)
			{
				if(timeElapsed<animation.timeDuration/2)
					scaledWidth+=amountToscaleWidth*((delta/animation.timeDuration)/2);
				else
					scaledWidth-=amountToscaleWidth*((delta/animation.timeDuration)/2);
			}
			else
			{
				scaledWidth+=amountToscaleWidth*(delta/animation.timeDuration);
			}
			break;
		case GLAnimation.SCALE_HEIGHT_ONLY:
			if(animation.repeatMode==GLAnimation.REVERSE)
			{
				if(timeElapsed<animation.timeDuration/2)
					scaledHeight+=amountToscaleHeight*((delta/animation.timeDuration)/2);
				else
					scaledHeight-=amountToscaleHeight*((delta/animation.timeDuration)/2);
			}
			else
			{
				scaledHeight+=amountToscaleHeight*(delta/animation.timeDuration);
			}
			break;
		}
		checkWidth();
		checkHeight();
	}

	// Stops at the target size (from the start size by the whole change), growing or shrinking
	private void checkHeight() {
		// Multiplying by the signed change lets one test serve both directions: growing 100 to
		// 200, a value of 210 gives 10 times 100, above zero, so it is clamped; shrinking by 50, a
		// value of 40 against 50 gives -10 times -50, also clamped.
		float maxScale= getHeight()*animation.from+amountToscaleHeight;
		if((scaledHeight-maxScale)*amountToscaleHeight>0)
			scaledHeight=maxScale;
	}

	private void checkWidth() {
		float maxScale=this .getWidth()*animation.from+amountToscaleWidth;
		if((scaledWidth-maxScale)*amountToscaleWidth>0)
			scaledWidth=maxScale;
	}

	/**
	 * Null is allowed, and update then ends the animation without a callback.
	 */
	public void setAnimationListener(GLAnimationListener glAnimationListener) {
		listener=glAnimationListener;
	}

	public int getCurrentAnimationType() {
		return currentAnimationType;
	}

	public void setCurrentAnimationType(int currentAnimationType) {
		this.currentAnimationType = currentAnimationType;
	}


	public boolean isAnimVisible() {
		return animVisibility;
	}

	/**
	 * Cleared by startAnimation and when an animation ends; update sets it again once the offset
	 * time reaches startOffset.
	 */
	public void setAnimVisibility(boolean animVisibility) {
		this.animVisibility = animVisibility;
	}



}
