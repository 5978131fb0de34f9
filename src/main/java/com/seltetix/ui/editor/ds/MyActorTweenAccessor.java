/*
 * Lets the tween engine read and write actor properties by numeric tween type. Positions are
 * handled as centers, so getValues adds half the size and setValues subtracts it. Scale on a
 * MyLabel goes to its font scale, and alpha is routed by type: a MyGroup through
 * alphaValueForAnimation and setAlpha, a MyLabel through its font color, anything else as a
 * MyActor's color.
 */
package com.seltetix.ui.editor.ds;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class MyActorTweenAccessor implements TweenAccessor<Actor> {

	/**
	 * The tens digit picks the property and the units digit picks x, y or both.
	 */
	public static final int POSITION_X = 1;
	public static final int POSITION_Y = 2;
	public static final int POSITION_XY = 3;
	public static final int SCALE_X = 11;
	public static final int SCALE_Y = 12;
	public static final int SCALE_XY = 13;
	public static final int ROTATION = 21;
	public static final int ALPHA = 31;

	/**
	 * Returns how many values were written, 1 or 2, or -1 for an unknown tweenType.
	 */
	@Override
	public int getValues(Actor target, int tweenType, float[] returnValues) {
		switch (tweenType) {
		case POSITION_X:
			// An actor at x 80 with width 40 reports 100.
			returnValues[0] = target.getX()+target.getWidth()/2;
			return 1;
		case POSITION_Y:
			returnValues[0] = target.getY()+target.getHeight()/2;
			return 1;
		case POSITION_XY:
			returnValues[0] = target.getX()+target.getWidth()/2;
			returnValues[1] = target.getY()+target.getHeight()/2;
			return 2;
		case SCALE_X:
			if (target instanceof MyLabel) {
				returnValues[0] = ((MyLabel) target).getFontScaleX();
			}
			else{
				returnValues[0] = target.getScaleX();
			}
			return 1;
		case SCALE_Y:
			if (target instanceof MyLabel) {
				returnValues[0] = ((MyLabel) target).getFontScaleY();
			}
			else{
				returnValues[0] = target.getScaleY();
			}
			return 1;
		case SCALE_XY:
			if (target instanceof MyLabel) {
				returnValues[0] = ((MyLabel) target).getFontScaleX();
				returnValues[1] = ((MyLabel) target).getFontScaleY();
			}
			else{
				returnValues[0] = target.getScaleX();
				returnValues[1] = target.getScaleY();
			}
			return 2;
		case ROTATION:
			returnValues[0] = target.getRotation();
			return 1;
		case ALPHA:
			// Actors that are neither MyGroup nor MyLabel are cast to MyActor, so other Actor
			// types throw ClassCastException.
			if (target instanceof MyGroup) {
				returnValues[0] = ((MyGroup) target).alphaValueForAnimation;
			} else if(target instanceof MyLabel){
				returnValues[0] = ((MyLabel)target).getStyle().fontColor.a;
			} else {
				returnValues[0] = ((MyActor) target).getColor().a;
			}
			return 1;
		default:
			return -1;
		}
	}

	@Override
	public void setValues(Actor target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case POSITION_X:
			// A tweened center of 100 on a 40-wide actor sets x to 80.
			target.setX(newValues[0]-target.getWidth()/2);
			break;
		case POSITION_Y:
			target.setY(newValues[0]-target.getHeight()/2);
			break;
		case POSITION_XY:
			target.setX(newValues[0]-target.getWidth()/2);
			target.setY(newValues[1]-target.getHeight()/2);
			break;
		case SCALE_X:
			if (target instanceof MyLabel) {
				((MyLabel) target).setFontScaleX(newValues[0]);
			}
			else{
				target.setScaleX(newValues[0]);
			}
			break;
		case SCALE_Y:
			if (target instanceof MyLabel) {
				((MyLabel) target).setFontScaleY(newValues[0]);
			}
			else{
				target.setScaleY(newValues[0]);
			}
			break;
		case SCALE_XY:
			if (target instanceof MyLabel) {
				((MyLabel) target).setFontScaleX(newValues[0]);
				((MyLabel) target).setFontScaleY(newValues[1]);
			}
			else{
				target.setScaleX(newValues[0]);
				target.setScaleY(newValues[1]);
			}
			break;
		case ROTATION:
			target.setRotation(newValues[0]);
			break;
		case ALPHA:
			// A group's alpha is pushed down to all its descendants rather than set on the group's
			// own color.
			if (target instanceof MyGroup) {
				((MyGroup) target).setAlpha(newValues[0]);
			} else if(target instanceof MyLabel){
				((MyLabel)target).getStyle().fontColor.a = newValues[0];
			} else {
				((MyActor) target).getColor().a = newValues[0];
			}
			break;
		default:
			// Unknown tween types change nothing.
			break;
		}
	}

}
