/*
 * Keeps the home screen's images in two maps keyed by the ID constants. textureInfoList holds a
 * source path, pixel format and region rectangle for each image, and textureRegionList holds the
 * TextureRegion built from that record. The constructor fills only the info map. GPU textures are
 * created when load() runs, which first disposes the textures of any earlier load and then builds
 * one Texture and one region per record. getTI and getTR are plain map lookups, so getTR returns
 * null for every ID until load() has run.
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

public class HomeScreenTH {
    /**
     * Filled by initSingleImageTexture in the info map's insertion order; a later load puts a new
     * region over each existing key.
     */
    public LinkedHashMap<Integer, TextureRegion> textureRegionList = new LinkedHashMap<Integer, TextureRegion>();
    public LinkedHashMap<Integer, TextureInfo> textureInfoList = new LinkedHashMap<Integer, TextureInfo>();
    /**
     * Passed to every image except the background, which initTextureInfo fixes to RGB565.
     */
    private Pixmap.Format format;

    /**
     * These are the map keys and are unique from 1 to 14, but images load in the put order of
     * initTextureInfo, not in numeric order.
     */
    public final static int
            ID_BG = 11, // bg.jpg
            ID_HELP_BUTTON_NORMAL = 3, // homescreen/help_normal.png
            ID_HELP_BUTTON_ACTIVE = 4, // homescreen/help_active.png
            ID_REVIEW_BUTTON_NORMAL = 1, // homescreen/review_normal.png
            ID_REVIEW_BUTTON_ACTIVE = 2, // homescreen/review_active.png
            ID_MORE_APPS_NORMAL = 7, // homescreen/moreapps_normal.png
            ID_MORE_APPS_ACTIVE = 8, // homescreen/moreapps_active.png
            ID_PLAY_NORMAL = 9, // homescreen/play_normal.png
            ID_PLAY_ACTIVE = 10, // homescreen/play_active.png
            ID_SOUND_OFF = 13, // homescreen/sound_off.png
            ID_SOUND_ON = 12, // homescreen/sound_on.png
            ID_TITLE = 14, // homescreen/title.png
            ID_CAR = 5, // homescreen/car.png
            ID_ROAD = 6; // homescreen/road.png

    public HomeScreenTH(Pixmap.Format format) {
        this.format = format;
        initTextureInfo();
    }

    public void initTextureInfo() {
        // Each record cuts a region from (0, 0) with the given width and height, e.g. the help
        // button takes a 116 by 116 region.
        textureInfoList.put(ID_BG, new TextureInfo(0, 0, 800, 1280).filePath("imgs/bg.jpg").setFormat(Pixmap.Format.RGB565));
        textureInfoList.put(ID_HELP_BUTTON_NORMAL, new TextureInfo(0, 0, 116, 116).filePath("imgs/homescreen/help_normal.png").setFormat(format));
        textureInfoList.put(ID_HELP_BUTTON_ACTIVE, new TextureInfo(0, 0, 116, 116).filePath("imgs/homescreen/help_active.png").setFormat(format));
        textureInfoList.put(ID_REVIEW_BUTTON_NORMAL, new TextureInfo(0, 0, 182, 182).filePath("imgs/homescreen/review_normal.png").setFormat(format));
        textureInfoList.put(ID_REVIEW_BUTTON_ACTIVE, new TextureInfo(0, 0, 182, 182).filePath("imgs/homescreen/review_active.png").setFormat(format));
        textureInfoList.put(ID_MORE_APPS_NORMAL, new TextureInfo(0, 0, 182, 181).filePath("imgs/homescreen/moreapps_normal.png").setFormat(format));
        textureInfoList.put(ID_MORE_APPS_ACTIVE, new TextureInfo(0, 0, 182, 181).filePath("imgs/homescreen/moreapps_active.png").setFormat(format));
        textureInfoList.put(ID_PLAY_NORMAL, new TextureInfo(0, 0, 182, 181).filePath("imgs/homescreen/play_normal.png").setFormat(format));
        textureInfoList.put(ID_PLAY_ACTIVE, new TextureInfo(0, 0, 182, 181).filePath("imgs/homescreen/play_active.png").setFormat(format));
        textureInfoList.put(ID_SOUND_OFF, new TextureInfo(0, 0, 116, 116).filePath("imgs/homescreen/sound_off.png").setFormat(format));
        textureInfoList.put(ID_SOUND_ON, new TextureInfo(0, 0, 116, 116).filePath("imgs/homescreen/sound_on.png").setFormat(format));
        textureInfoList.put(ID_TITLE, new TextureInfo(0, 0, 691, 459).filePath("imgs/homescreen/title.png").setFormat(format));
        textureInfoList.put(ID_CAR, new TextureInfo(0, 0, 210, 424).filePath("imgs/homescreen/car.png").setFormat(format));
        textureInfoList.put(ID_ROAD, new TextureInfo(0, 0, 299, 1022).filePath("imgs/homescreen/road.png").setFormat(format));
    }

    public void initTextureRegion() {
        initSingleImageTexture();
    }

    /**
     * Walks the IDs in insertion order, background first and road last, and builds a mipmapped
     * Texture for each record whose filePath is not null. Minification uses the static
     * TextureHandler.MIN_FILTER as it stands at this moment, and magnification is always Linear.
     */
    private void initSingleImageTexture() {
        Set<Integer> IDSet = textureInfoList.keySet();
        Iterator<Integer> IDIter = IDSet.iterator();
        while (IDIter.hasNext()) {
            Integer id = IDIter.next();
            TextureInfo textureInfo = textureInfoList.get(id);
            if (textureInfo == null) Gdx.app.error("Texture Info null", "nullllllllll " + id);
            if (textureInfo.filePath != null) {
                Texture t = new Texture(Gdx.files.internal(textureInfo.filePath), textureInfo.format, true);
                t.setFilter(TextureHandler.MIN_FILTER, Texture.TextureFilter.Linear);
                // The casts drop any fractional part of the stored rectangle.
                TextureRegion tRegion = new TextureRegion(t, (int) textureInfo.x, (int) textureInfo.y, (int) textureInfo.width, (int) textureInfo.height);
                textureRegionList.put(id, tRegion);
            }
        }
    }

    public TextureInfo getTI (int id) {
        return textureInfoList.get(id);
    }

    public TextureRegion getTR (int id) {
        return textureRegionList.get(id);
    }

    /**
     * Disposing first releases the textures of a previous load before new ones replace them under
     * the same keys; on the first call the region map is empty, so nothing is released.
     */
    public void load() {
        dispose();
        initTextureRegion();
    }

    /**
     * Frees each region's Texture but keeps the map entries, so getTR still returns those regions
     * until load() replaces them.
     */
    public void dispose() {
        Set<Map.Entry<Integer, TextureRegion>> set = textureRegionList.entrySet();
        Iterator<Map.Entry<Integer, TextureRegion>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, TextureRegion> mapEntry = iterator.next();
            TextureRegion v = mapEntry.getValue();
            Texture t = v.getTexture();
            if (t != null) {
                t.dispose();
            }
        }
    }
}
