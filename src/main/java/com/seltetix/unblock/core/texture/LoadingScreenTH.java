/*
 * Holds the single image the loading screen uses, the title, with the same info-then-region scheme
 * as the other screen handlers. The constructor records its path, format and 691 by 459 region,
 * and load() frees any earlier texture, then builds a fresh mipmapped Texture and region. getTR
 * returns null before load() has run.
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

public class LoadingScreenTH {
    public LinkedHashMap<Integer, TextureRegion> textureRegionList = new LinkedHashMap<Integer, TextureRegion>();
    public LinkedHashMap<Integer, TextureInfo> textureInfoList = new LinkedHashMap<Integer, TextureInfo>();
    private Pixmap.Format format;

    public final static int
            ID_TITLE = 1, // homescreen/title.png
            ID_LOADING = 2;

    public LoadingScreenTH(Pixmap.Format format) {
        this.format = format;
        initTextureInfo();
    }

    public void initTextureInfo() {
        // Same file and region as the home screen title, but loaded into a separate Texture owned
        // by this handler, so disposing one handler leaves the other's copy intact.
        textureInfoList.put(ID_TITLE, new TextureInfo(0, 0, 691, 459).filePath("imgs/homescreen/title.png").setFormat(format));
    }

    public void initTextureRegion() {
        initSingleImageTexture();
    }

    /**
     * With a single record, this loop creates exactly one Texture per load.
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
     * Releasing before rebuilding keeps repeated loads from stacking textures.
     */
    public void load() {
        dispose();
        initTextureRegion();
    }

    /**
     * Only the Texture is freed; its region stays mapped until the next load overwrites it.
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
