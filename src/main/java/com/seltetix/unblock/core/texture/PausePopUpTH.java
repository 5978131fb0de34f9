/*
 * Holds the pause pop-up's images: a plain white image, the pop-up background, a title and two
 * button pairs in normal and active states. The constructor records the path, format and region
 * for each ID. load() frees textures left from a previous load, then builds a mipmapped Texture
 * and TextureRegion per record. getTI and getTR return null for unknown IDs, and getTR returns
 * null for every ID before load().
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

public class PausePopUpTH {
    public LinkedHashMap<Integer, TextureRegion> textureRegionList = new LinkedHashMap<Integer, TextureRegion>();
    public LinkedHashMap<Integer, TextureInfo> textureInfoList = new LinkedHashMap<Integer, TextureInfo>();
    private Pixmap.Format format;

    /**
     * Keys 1 to 7 are unique; ID_WHITE is put first even though it has the highest value.
     */
    public final static int
            ID_WHITE = 7, // white.jpg
            ID_BG = 1,
            ID_HOME_ACTIVE = 2,
            ID_HOME_NORMAL = 3,
            ID_TITLE = 4,
            ID_PAUSE_ACTIVE = 5,
            ID_PAUSE_NORMAL = 6;

    public PausePopUpTH(Pixmap.Format format) {
        this.format = format;
        initTextureInfo();
    }

    public void initTextureInfo() {
        // The white image is a 32 by 32 region and, like the screen backgrounds, is forced to
        // RGB565 rather than the constructor's format.
        textureInfoList.put(ID_WHITE, new TextureInfo(0, 0, 32, 32).filePath("imgs/white.jpg").setFormat(Pixmap.Format.RGB565));
        textureInfoList.put(ID_BG, new TextureInfo(0, 0, 661, 237).filePath("imgs/popup/bg.png").setFormat(format));
        // The four button images all use a 93 by 94 region.
        textureInfoList.put(ID_HOME_ACTIVE, new TextureInfo(0, 0, 93, 94).filePath("imgs/popup/home_active.png").setFormat(format));
        textureInfoList.put(ID_HOME_NORMAL, new TextureInfo(0, 0, 93, 94).filePath("imgs/popup/home_normal.png").setFormat(format));
        textureInfoList.put(ID_TITLE, new TextureInfo(0, 0, 202, 50).filePath("imgs/popup/pause.png").setFormat(format));
        textureInfoList.put(ID_PAUSE_ACTIVE, new TextureInfo(0, 0, 93, 94).filePath("imgs/popup/play_active.png").setFormat(format));
        textureInfoList.put(ID_PAUSE_NORMAL, new TextureInfo(0, 0, 93, 94).filePath("imgs/popup/play_normal.png").setFormat(format));
    }

    public void initTextureRegion() {
        initSingleImageTexture();
    }

    /**
     * A record whose filePath is null gets no region, so getTR returns null for it.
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
     * Disposing first keeps each reload from leaving seven old textures allocated.
     */
    public void load() {
        dispose();
        initTextureRegion();
    }

    /**
     * Entries remain mapped after their textures are released.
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
