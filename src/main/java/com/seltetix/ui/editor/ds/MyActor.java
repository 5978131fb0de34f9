/*
 * Scene2d actor that draws a single TextureRegion through its own Sprite, placed and resized
 * around its center. draw copies the actor's color, bounds, scale, origin and rotation into the
 * sprite each frame. The resize methods keep the texture's aspect ratio, and getClone builds a new
 * actor at the same center.
 */
package com.seltetix.ui.editor.ds;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.seltetix.unblock.core.texture.TextureInfo;

public class MyActor extends Actor {

	private Sprite sprite;
	private TextureRegion region;
	public int id = 0;
	public int texId = 0;
	/**
	 * Reused by getCenterPos, so a returned vector is overwritten by the next call.
	 */
	private Vector2 centerPos = new Vector2();

	public MyActor(float x, float y, float width, float height) {
		// x and y are the center: (100, 50) with size 40 by 20 puts the lower-left corner at (80,
		// 40).
		setBounds(x - width / 2, y - height / 2, width, height);
		setOrigin(width / 2, height / 2);
		sprite = new Sprite();
	}

	public void setRegion(TextureRegion region) {
		sprite.setRegion(region);
		this.region = region;
	}

	public TextureRegion getRegion() {
		return region;
	}

	public void draw(Batch batch, float parentAlpha) {
		if (sprite.getTexture() == null)
			return;
		sprite.setColor(getColor());
		sprite.setBounds(getX(), getY(), getWidth(), getHeight());
		sprite.setScale(getScaleX(), getScaleY());
		sprite.setOrigin(getOriginX(), getOriginY());
		sprite.setRotation(getRotation());
		sprite.draw(batch);
	}

	public void setSizeWithRespectToWidth(TextureInfo info) {
		float ratio = info.width / info.height;
		// A 400 by 100 texture gives ratio 4, so width 200 yields height 50; the center is saved
		// first because setHeight keeps the corner fixed.
		float height = getWidth() / ratio;
		Vector2 centerPos = getCenterPos();
		setHeight(height);
		setCenterPos(centerPos.x, centerPos.y);
	}

	public void setSizeWithRespectToHeight(TextureInfo info) {
		float ratio = info.width / info.height;
		float width = getHeight() * ratio;
		Vector2 centerPos = getCenterPos();
		setWidth(width);
		setCenterPos(centerPos.x, centerPos.y);
	}

	public void setCenterPos(float x, float y) {
		setBounds(x - getWidth() / 2, y - getHeight() / 2, getWidth(),
				getHeight());
	}

	public Vector2 getCenterPos() {
		return centerPos.set(getX() + getWidth() / 2, getY() + getHeight() / 2);

	}

	public MyActor getClone() {
		centerPos = getCenterPos();
		MyActor clone = new MyActor(centerPos.x, centerPos.y, getWidth(), getHeight());
		// The clone shares the same TextureRegion object; scale and rotation are not copied.
		if (getRegion() != null) {
			clone.setRegion(region);
		}
		clone.setTouchable(this.getTouchable());
		clone.setColor(this.getColor());
		clone.texId = this.texId;
		clone.id = this.id;
		return clone;
	}

}
