/*
 * Receives a touch's down, move and up phases, each with the screen coordinates.
 */
package com.seltetix.framework.ds;

/**
 * Listener interface for touch
 *
 */
public interface MyTouchListener {

	public void touchDown(float screenX, float screenY);
	public void touchMove(float screenX, float screenY);
	public void touchUp(float screenX, float screenY);
}
