/*
 * Plain record describing an image to load as a texture: file name, size, pixel format, min and
 * mag filters, mipmap flag and an id. The no-argument constructor leaves every field at its
 * default (null, zero or false).
 */
package com.seltetix.ui.editor.ds;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

public class ImageInfo {
	public float width, height;
	public String fileName;
	public Pixmap.Format format;
	public Texture.TextureFilter minFilter;
	public Texture.TextureFilter magFilter;
	public boolean useMipMaps;
	public int id;
	public ImageInfo() {
	}
	
	public ImageInfo(int id, float width, float height, String fileName,
			Pixmap.Format format, Texture.TextureFilter minFilter,
			Texture.TextureFilter magFilter, boolean useMipMaps) {
		this.id = id;
		this.width = width;
		this.height = height;
		this.fileName = fileName;
		this.format = format;
		this.minFilter = minFilter;
		this.magFilter = magFilter;
		this.useMipMaps = useMipMaps;
	}
}
