/*
 * Holds the level screen's images. The constructor records the path, format and region size for
 * eight images keyed by ID, and load() turns each record into a mipmapped Texture and a
 * TextureRegion, first disposing any textures from the previous load. getTI and getTR look up by
 * ID, and getTR yields null until load() has run. The background and back images come from the
 * same files the home and mode handlers use, yet this handler builds its own Texture from each.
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

public class LevelScreenTH {
    public LinkedHashMap<Integer, TextureRegion> textureRegionList = new LinkedHashMap<Integer, TextureRegion>();
    public LinkedHashMap<Integer, TextureInfo> textureInfoList = new LinkedHashMap<Integer, TextureInfo>();
    private Pixmap.Format format;

    /**
     * The values 1 to 8 are unique keys; the put order below, not these numbers, sets the load
     * order.
     */
    public final static int
            ID_TITLE = 1, // levelscreen/title.PNG
            ID_BG_NORMAL = 3,
            ID_BG_ACTIVE = 2,
            ID_BG_LOCKED = 4, // levelscreen/locked.PNG
            ID_LOCK = 5, // levelscreen/lock.PNG
            ID_STAR = 6, // levelscreen/star.PNG
            ID_BACK = 7, // back.png
            ID_BG = 8; // bg.jpg


    public LevelScreenTH(Pixmap.Format format) {
        this.format = format;
        initTextureInfo();
    }

    public void initTextureInfo() {
        // The three level-number backgrounds share one 752 by 124 region size; only the background
        // is fixed to RGB565.
        textureInfoList.put(ID_BG, new TextureInfo(0, 0, 800, 1280).filePath("imgs/bg.jpg").setFormat(Pixmap.Format.RGB565));
        textureInfoList.put(ID_TITLE, new TextureInfo(0, 0, 567, 203).filePath("imgs/levelscreen/title.PNG").setFormat(format));
        textureInfoList.put(ID_BG_ACTIVE, new TextureInfo(0, 0, 752, 124).filePath("imgs/levelscreen/level_no_bg_active.PNG").setFormat(format));
        textureInfoList.put(ID_BG_LOCKED, new TextureInfo(0, 0, 752, 124).filePath("imgs/levelscreen/locked.PNG").setFormat(format));
        textureInfoList.put(ID_BG_NORMAL, new TextureInfo(0, 0, 752, 124).filePath("imgs/levelscreen/level_no_bg_normal.PNG").setFormat(format));
        textureInfoList.put(ID_LOCK, new TextureInfo(0, 0, 107, 122).filePath("imgs/levelscreen/lock.PNG").setFormat(format));
        textureInfoList.put(ID_STAR, new TextureInfo(0, 0, 47, 41).filePath("imgs/levelscreen/star.PNG").setFormat(format));
        textureInfoList.put(ID_BACK, new TextureInfo(0, 0, 300, 228).filePath("imgs/back.png").setFormat(format));
    }

    public void initTextureRegion() {
        initSingleImageTexture();
    }

    /**
     * Skips records without a filePath. TextureHandler.MIN_FILTER is read here, so a change to it
     * only affects textures built afterwards.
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
     * dispose() runs first, so a reload does not leave the previous Texture objects allocated once
     * their keys are overwritten.
     */
    public void load() {
        dispose();
        initTextureRegion();
    }

    /**
     * Region entries stay in the map after their textures are freed.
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
