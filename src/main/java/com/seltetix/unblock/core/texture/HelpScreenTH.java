/*
 * Describes the single full-screen help image and loads it as a texture on demand. The constructor
 * records one entry, an 800 by 1280 JPEG fixed at RGB565, and takes no format from the caller.
 * load disposes any texture from an earlier load and then creates one mipmapped Texture with a
 * region over it, stored under ID_HELP. getTR returns null for ID_HELP until load has run. dispose
 * frees the texture and keeps the region entry in the map.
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

public class HelpScreenTH {
	/**
	 * Loaded texture regions and texture info, by id
	 */
	public LinkedHashMap<Integer, TextureRegion> textureRegionList = new LinkedHashMap<Integer, TextureRegion>();
	/**
	 * Holds one entry, keyed by ID_HELP.
	 */
	public LinkedHashMap<Integer, TextureInfo> textureInfoList = new LinkedHashMap<Integer, TextureInfo>();
	
	/**
     * Help screen help
     */
    public static final int ID_HELP = 1;
	
	/**
	 * Constructor
	 */
    public HelpScreenTH() {
    	initTextureInfo();
    }
    /**
     * init textureInfoList
     */
    public void initTextureInfo() {
        // The help image is an opaque JPEG, so it uses RGB565, and its region covers the full 800
        // by 1280 pixels from 0,0.
        textureInfoList.put(ID_HELP, new TextureInfo(0, 0, 800, 1280).filePath("imgs/helpscreen/helpscreen.jpg").setFormat(Pixmap.Format.RGB565));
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
                // true asks for mipmaps, and the path is resolved against the internal assets.
                t = new Texture(Gdx.files.internal(info.filePath), info.format, true);
                t.setFilter(TextureHandler.MIN_FILTER, Texture.TextureFilter.Linear);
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
        // Releasing first keeps a second load from leaving the earlier help texture unreachable
        // once its entry is overwritten.
        dispose();
        initTextureRegion();
    }
    
    public void dispose() {
        Set<Map.Entry<Integer, TextureRegion>> entrySet = textureRegionList.entrySet();
        Texture t;
        for (Iterator<Map.Entry<Integer, TextureRegion>> iterator = entrySet.iterator(); iterator.hasNext(); ) {
            Map.Entry<Integer, TextureRegion> entry = iterator.next();
            TextureRegion region = entry.getValue();
            // After this runs, the region stays in the map but its texture is released, so the
            // caller must call load again before drawing it.
            t = region.getTexture();
            if(t != null) {
                t.dispose();
            }
        }
    }
}
