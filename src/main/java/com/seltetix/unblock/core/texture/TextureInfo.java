package com.seltetix.unblock.core.texture;

import com.badlogic.gdx.graphics.Pixmap;

/**
 * Where an image's region lies in its file (top-left corner, size in pixels), which file it is
 * and the format to load it in.
 */
public class TextureInfo {
	public float x, y, width, height;
	public String filePath;
	public Pixmap.Format format;

	public TextureInfo(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public TextureInfo filePath(String filePath) {
		this.filePath = filePath;
		return this;
	}

	public TextureInfo setFormat(Pixmap.Format format) {
		this.format = format;
		return this;
	}
}
