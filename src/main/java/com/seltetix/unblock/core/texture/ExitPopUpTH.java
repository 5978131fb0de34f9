/*
 * Describes the exit pop-up's images and turns them into GPU textures on demand. The constructor
 * only fills textureInfoList with a path, region size and pixel format for each id, so getTR
 * returns null until load has run. load releases textures left by an earlier load and then walks
 * textureInfoList in insertion order. For each entry it creates one mipmapped Texture and a region
 * over it in textureRegionList, seven in all. dispose releases those textures but keeps the region
 * entries, so regions read after dispose point at released textures until load runs again.
 */
package com.seltetix.unblock.core.texture;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ExitPopUpTH {
	/**
	 * Loaded texture regions and texture info, by id
	 */
	public LinkedHashMap<Integer, TextureRegion> textureRegionList = new LinkedHashMap<Integer, TextureRegion>();
	/**
	 * Keyed by the ID_ constants below. Its insertion order in initTextureInfo decides the order
	 * in which textures are created.
	 */
	public LinkedHashMap<Integer, TextureInfo> textureInfoList = new LinkedHashMap<Integer, TextureInfo>();
	
	
	/**
     * PopUp background
     */
    public static final int ID_BG = 1;
    /**
     * PopUp No button active
     */
    public static final int ID_NO_ACTIVE = 2;
	/**
     * PopUp No button normal
     */
    public static final int ID_NO_NORMAL = 3;
	/**
     * PopUp title
     */
    public static final int ID_TITLE = 4;
    /**
     * PopUp Yes button active
     */
    public static final int ID_YES_ACTIVE = 5;
	/**
     * PopUp Yes button normal
     */
    public static final int ID_YES_NORMAL = 6;
    /**
     * 32x32 white image
     */
    public static final int ID_WHITE = 7;
    
	/**
	 * Pixel format for every image here except ID_WHITE.
	 */
	private Pixmap.Format format;
	/**
	 * Constructor
	 */
    public ExitPopUpTH(Pixmap.Format format) {
    	this.format = format;
    	// Only the descriptions are built here; no texture is created, so the caller must call
    	// load before drawing.
    	initTextureInfo();
    }
    /**
     * init textureInfoList
     */
    public void initTextureInfo() {
    	// The white image is a JPEG and always uses RGB565, a format without alpha, whatever
    	// format the caller passed.
    	textureInfoList.put(ID_WHITE, new TextureInfo(0, 0, 32, 32).filePath("imgs/white.jpg").setFormat(Pixmap.Format.RGB565));
        // Each region starts at 0,0 and spans the given size, so the background region covers the
        // top-left 661 by 237 pixels of bg.png.
        textureInfoList.put(ID_BG, new TextureInfo(0, 0, 661, 237).filePath("imgs/popup/bg.png").setFormat(format));
        textureInfoList.put(ID_NO_ACTIVE, new TextureInfo(0, 0, 93, 94).filePath("imgs/popup/no_active.png").setFormat(format));
        textureInfoList.put(ID_NO_NORMAL, new TextureInfo(0, 0, 93, 94).filePath("imgs/popup/no_normal.png").setFormat(format));
        textureInfoList.put(ID_TITLE, new TextureInfo(0, 0, 523, 49).filePath("imgs/popup/exit.png").setFormat(format));
        textureInfoList.put(ID_YES_ACTIVE, new TextureInfo(0, 0, 93, 94).filePath("imgs/popup/yes_active.png").setFormat(format));
        textureInfoList.put(ID_YES_NORMAL, new TextureInfo(0, 0, 93, 94).filePath("imgs/popup/yes_normal.png").setFormat(format));
    }
    /**
     * Init TextureRegion
     */
    public void initTextureRegion() {
        initSingleImageTexture();
    }
    /**
     * create single image texture
     */
    private void initSingleImageTexture() {
        Set<Integer> keys = textureInfoList.keySet();
        Texture t;
        for (Iterator<Integer> iterator = keys.iterator(); iterator.hasNext(); ) {
            Integer id = iterator.next();
            TextureInfo info = textureInfoList.get(id);
            if(info == null) {
                Gdx.app.error("Texture Info null", "nullllllllll " + id);
            }
            if(info.filePath == null) {
            } else {
                // The true argument asks for mipmaps, and the file is read from the application's
                // internal assets.
                t = new Texture(Gdx.files.internal(info.filePath), info.format, true);
                t.setFilter(TextureHandler.MIN_FILTER, Texture.TextureFilter.Linear);
                // The casts drop any fractional part of the stored position and size.
                TextureRegion region = new TextureRegion(t, (int) info.x, (int) info.y, (int) info.width, (int) info.height);
                textureRegionList.put(id, region);
            }
        }
    }
    
    public TextureInfo getTI(int id) {
    	return textureInfoList.get(id);
    }
    public TextureRegion getTR(int id) {
    	return textureRegionList.get(id);
    }
    
    public void load() {
        // Releasing first frees textures from an earlier load. The puts that follow then overwrite
        // every id, so reloading does not lose track of old textures.
        dispose();
        initTextureRegion();
    }
    
    public void dispose() {
        Set<Map.Entry<Integer, TextureRegion>> entrySet = textureRegionList.entrySet();
        Texture t;
        for (Iterator<Map.Entry<Integer, TextureRegion>> iterator = entrySet.iterator(); iterator.hasNext(); ) {
            Map.Entry<Integer, TextureRegion> entry = iterator.next();
            TextureRegion region = entry.getValue();
            // Every region was built over its own new Texture, so each texture is disposed exactly
            // once per pass.
            t = region.getTexture();
            if(t != null) {
                t.dispose();
            }
        }
    }
}
