/*
 * Scene2d actor for one car on the board that can find its board center and flash between a normal
 * and an active region for a limited time.
 */
package com.seltetix.unblock.core.ds;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.seltetix.framework.ds.FrameAnimation;
import com.seltetix.ui.editor.ds.MyActor;

public class Block extends MyActor {

	public Car car;

	public Block(float x, float y, float width, float height) {
		super(x, y, width, height);
	}

	public TextureRegion normalTextureRegion;
	public TextureRegion activeTextureRegion;
	public FrameAnimation frame;
	public boolean isFrameAnimEnabled;
	private float frameAnimDuration = 3f;
	public float frameAnimDurationElapsed = 0;

	/**
	 * Returns the center of the car's cells, with column j counted right from minX and row i down
	 * from maxY. Example: a horizontal length-2 car at i=1, j=3 with blockSize 100, minX 0 and
	 * maxY 600 gives x=300+100=400 and y=600-100-50=450.
	 */
	public static float[] getBlockPos(float minX, float maxY, Block block,
			float blockSize) {
		float[] value = new float[2];
		float x, y;
		Car car = block.car;
		if (car.carOrientation == Car.ORIENTATION_HORIZONTAL) {
			x = minX + car.j * blockSize + car.carLength * blockSize
					/ 2;
			y = maxY - car.i * blockSize - blockSize / 2;
		} else {
			x = minX + car.j * blockSize + blockSize / 2;
			y = maxY - car.i * blockSize - car.carLength * blockSize
					/ 2;
		}
		value[0] = x;
		value[1] = y;
		return value;
	}

	/**
	 * Both regions must be set first; frames alternate every 0.2 s.
	 */
	public void initFrameAnim() {
		TextureRegion[] keyFrames = new TextureRegion[2];
		keyFrames[0] = normalTextureRegion;
		keyFrames[1] = activeTextureRegion;
		// Initialize the Animation with the frame interval and array of frames
		frame = new FrameAnimation(0.2f, keyFrames);
	}

	public void startFrameAnim() {
		isFrameAnimEnabled = true;
		frameAnimDurationElapsed = 0;
	}

	/**
	 * Only counts time; after 3 s it stops the flash and restores the normal region.
	 */
	public void updateFrameAnim(float delta) {
		frameAnimDurationElapsed += delta;
		if (frameAnimDurationElapsed >= frameAnimDuration) {
			isFrameAnimEnabled = false;
			setRegion(normalTextureRegion);
		}
	}

}
