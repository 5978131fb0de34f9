/*
 * Describes the alert pop-up's images and loads them as GPU textures on request. The constructor
 * records eleven TextureInfo entries, each with a file path, region size and pixel format, and
 * creates no textures. load first disposes whatever an earlier load created. It then creates one
 * mipmapped Texture per entry in the order the entries were put, storing a region over each under
 * the same id. getTI and getTR read the two maps, and getTR gives null for any id before load has
 * run. dispose frees the textures and leaves the region map filled.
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

public class GameProgressLostPopUpTH {
	/**
	 * Loaded texture regions and texture info, by id
	 */
	public LinkedHashMap<Integer, TextureRegion> textureRegionList = new LinkedHashMap<Integer, TextureRegion>();
	/**
	 * Keyed by the ID_ constants below. Entries are put once by the constructor, and the order of
	 * the puts sets the loading order.
	 */
	public LinkedHashMap<Integer, TextureInfo> textureInfoList = new LinkedHashMap<Integer, TextureInfo>();
	
	
	/**
     * PopUp background
     */
    public static final int ID_BG = 1;
    /**
     * Alertpopup ok button active text
     */
    public static final int ID_OK_ACTIVE = 2;
	/**
     * Alertpopup ok button normal text
     */
    public static final int ID_OK_NORMAL = 3;
    /**
     * Alert loading icon
     */
    public static final int ID_LOADING_ICON = 4;
    /**
     * Alertpopup cancel button active text
     */
    public static final int ID_CANCEL_ACTIVE = 5;
	/**
     * Alertpopup cancel button normal text
     */
    public static final int ID_CANCEL_NORMAL = 6;
    
    /**
     * Alertpopup retry button active text
     */
    public static final int ID_RETRY_ACTIVE = 7;
	/**
     * Alertpopup retry button normal text
     */
    public static final int ID_RETRY_NORMAL = 8;
    /**
     * 32x32 white image
     */
    public static final int ID_WHITE = 9;
    /**
     * Alert popup active button
     */
    public static final int ID_BUTTON_ACTIVE = 10;
	/**
     * Alert popup normal button
     */
    public static final int ID_BUTTON_NORMAL = 11;
	
	/**
	 * Format applied to every entry except the white JPEG, which is fixed at RGB565.
	 */
	private Pixmap.Format format;
	/**
	 * Constructor
	 */
    public GameProgressLostPopUpTH(Pixmap.Format format) {
    	this.format = format;
    	// Builds only the descriptions; textures appear in textureRegionList only after load or
    	// initTextureRegion.
    	initTextureInfo();
    }
    /**
     * init textureInfoList
     */
    public void initTextureInfo() {
    	// RGB565 holds no alpha, which fits the opaque JPEG and halves its memory against a 32-bit
    	// format.
    	textureInfoList.put(ID_WHITE, new TextureInfo(0, 0, 32, 32).filePath("imgs/white.jpg").setFormat(Pixmap.Format.RGB565));
        textureInfoList.put(ID_BG, new TextureInfo(0, 0, 600, 371).filePath("imgs/alertpopup/popup_bg.png").setFormat(format));
        // The ok, cancel and retry labels all share a 156 by 58 region, so their active and normal
        // images are the same size.
        textureInfoList.put(ID_OK_ACTIVE, new TextureInfo(0, 0, 156, 58).filePath("imgs/alertpopup/ok_active.png").setFormat(format));
        textureInfoList.put(ID_OK_NORMAL, new TextureInfo(0, 0, 156, 58).filePath("imgs/alertpopup/ok_normal.png").setFormat(format));
        textureInfoList.put(ID_LOADING_ICON, new TextureInfo(0, 0, 75, 100).filePath("imgs/alertpopup/loading_icon.png").setFormat(format));
        textureInfoList.put(ID_CANCEL_ACTIVE, new TextureInfo(0, 0, 156, 58).filePath("imgs/alertpopup/cancel_active.png").setFormat(format));
        textureInfoList.put(ID_CANCEL_NORMAL, new TextureInfo(0, 0, 156, 58).filePath("imgs/alertpopup/cancel_normal.png").setFormat(format));
        textureInfoList.put(ID_RETRY_ACTIVE, new TextureInfo(0, 0, 156, 58).filePath("imgs/alertpopup/retry_active.png").setFormat(format));
        textureInfoList.put(ID_RETRY_NORMAL, new TextureInfo(0, 0, 156, 58).filePath("imgs/alertpopup/retry_normal.png").setFormat(format));
        // The two button frames are read from imgs/popup rather than imgs/alertpopup and use a
        // larger 297 by 128 region.
        textureInfoList.put(ID_BUTTON_ACTIVE, new TextureInfo(0, 0, 297, 128).filePath("imgs/popup/popup_button_active.png").setFormat(format));
        textureInfoList.put(ID_BUTTON_NORMAL, new TextureInfo(0, 0, 297, 128).filePath("imgs/popup/popup_button.png").setFormat(format));
        
    }
    /**
     * Init TextureRegion
     */
    public void initTextureRegion() {
        // Has no guard against repeated calls. Calling it twice without dispose replaces the map
        // entries, and the textures from the first call are no longer reachable for disposal; load
        // avoids this by disposing first.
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
                // Mipmaps are generated because of the true argument. TextureHandler.MIN_FILTER
                // sets minification, and magnification stays linear.
                t = new Texture(Gdx.files.internal(info.filePath), info.format, true);
                t.setFilter(TextureHandler.MIN_FILTER, Texture.TextureFilter.Linear);
                // The region takes the stored origin and size as ints, so a 156 by 58 entry covers
                // pixels 0 to 155 across and 0 to 57 down.
                TextureRegion region = new TextureRegion(t, (int) info.x, (int) info.y, (int) info.width, (int) info.height);
                // Entries whose filePath is null skip this branch and get no region, so getTR
                // returns null for them.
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
        // Must run before initTextureRegion so that textures from a previous load are freed before
        // their regions are overwritten.
        dispose();
        initTextureRegion();
    }
    
    public void dispose() {
        Set<Map.Entry<Integer, TextureRegion>> entrySet = textureRegionList.entrySet();
        Texture t;
        for (Iterator<Map.Entry<Integer, TextureRegion>> iterator = entrySet.iterator(); iterator.hasNext(); ) {
            Map.Entry<Integer, TextureRegion> entry = iterator.next();
            TextureRegion region = entry.getValue();
            // The region map is not cleared here, so a later load reuses the same ids and
            // overwrites these entries.
            t = region.getTexture();
            if(t != null) {
                t.dispose();
            }
        }
    }
}
