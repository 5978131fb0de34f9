/*
 * Label positioned around its center whose text is scaled to its box. The constructor stretches
 * the font scale on each axis so the text fills the box; initToDrawInAspectRatio instead picks one
 * uniform scale, shrinks the box to the scaled text and keeps the center.
 */
package com.seltetix.ui.editor.ds;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class MyLabel extends Label {
	private Vector2 centerPos = new Vector2();
	public int id;

	public MyLabel(String text, float x, float y, float width, float height,
			LabelStyle labelStyle) {
		super(text, labelStyle);
		setBounds(x - width / 2, y - height / 2, width, height);
		// Each axis gets its own scale, so the text at its natural size is stretched to exactly
		// the box's width and height.
		initScaleSize(labelStyle.font);
		setAlignment(Align.center);
	}

	public void initToDrawInAspectRatio() {
		float[] dim = getDimension(getText().toString(), getStyle().font,
				getWidth(), getHeight());
		float centerX = getX() + getWidth() / 2;
		float centerY = getY() + getHeight() / 2;
		setSize(dim[0], dim[1]);
		setCenterPos(centerX, centerY);
		setFontScale(dim[2]);
	}

	/**
	 * Text measuring 100 by 20 into a 200 by 30 box: scale 2 gives height about 40, above 30, so
	 * scale falls to 1.5 for about 150 by 30; returns width, height and scale.
	 */
	private float[] getDimension(String text, BitmapFont font,
			float requiredWidth, float requiredHeight) {
		GlyphLayout bounds = new GlyphLayout();
		bounds.setText(font, text);
		float widthInPixels = bounds.width;
		float heightInPixels = bounds.height;

		float scale = requiredWidth / widthInPixels;
		// The shared font data is scaled only for measuring and reset to 1, so it ends at scale 1
		// whatever it held before.
		font.getData().setScale(scale);
		bounds.setText(font, text);
		font.getData().setScale(1);

		if (bounds.height > requiredHeight) {
			scale = requiredHeight / heightInPixels;
			font.getData().setScale(scale);
			bounds.setText(font, text);
			font.getData().setScale(1);
		}
		return new float[] { bounds.width, bounds.height, scale };
	}

	private void initScaleSize(BitmapFont font) {
		GlyphLayout layout = new GlyphLayout();
		layout.setText(font, getText());
		float scaleSizeX = getWidth() / layout.width;
		float scaleSizeY = getHeight() / layout.height;
		setFontScale(scaleSizeX, scaleSizeY);
	}

	public void setCenterPos(float x, float y) {
		setBounds(x - getWidth() / 2, y - getHeight() / 2, getWidth(),
				getHeight());
	}

	public Vector2 getCenterPos() {
		return centerPos.set(getX() + getWidth() / 2, getY() + getHeight() / 2);
	}

	public MyLabel getClone() {
		centerPos = getCenterPos();
		MyLabel clone = new MyLabel(getText().toString(), centerPos.x, centerPos.y,
				getWidth(), getHeight(), new LabelStyle(getStyle()));
		// The clone's stretched constructor scale is replaced by this label's font scale.
		clone.setFontScale(getFontScaleX(), getFontScaleY());
		clone.id = this.id;
		clone.setTouchable(this.getTouchable());
		return clone;
	}
}
