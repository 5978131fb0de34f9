/*
 * Holds the difficulty-selection images: four button pairs in normal and active states, plus a
 * title and a back button, keyed by the ID constants. The constructor records each image's path,
 * format and region size. load() disposes any textures from an earlier load, then creates one
 * mipmapped Texture and TextureRegion per record in insertion order. getTI and getTR are lookups
 * by ID, and getTR returns null until load() has run.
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

public class ModeScreenTH {
    public LinkedHashMap<Integer, TextureRegion> textureRegionList = new LinkedHashMap<Integer, TextureRegion>();
    public LinkedHashMap<Integer, TextureInfo> textureInfoList = new LinkedHashMap<Integer, TextureInfo>();
    /**
     * Applied to every image this handler loads; unlike the home and level handlers, none is
     * pinned to RGB565.
     */
    private Pixmap.Format format;

    /**
     * Keys run from 1 to 10 without repeats; a repeated key would make put replace the earlier
     * record, leaving one image unloaded.
     */
    public final static int
            ID_BEGINNER_NORMAL = 1, // modescreen/beginner_normal.png
            ID_BEGINNER_ACTIVE = 2, // modescreen/beginner_active.png
            ID_INTERMIDIATE_NORMAL = 3, // modescreen/intermediate_normal.png
            ID_INTERMIDIATE_ACTIVE = 4, // modescreen/intermediate_active.png
            ID_HARD_NORMAL = 5, // modescreen/hard_normal.png
            ID_HARD_ACTIVE = 6, // modescreen/hard_active.png
            ID_INSANE_NORMAL = 7, // modescreen/insane_normal.png
            ID_INSANE_ACTIVE = 8, // modescreen/insane_active.png
            ID_TITLE = 9, // modescreen/title.png
            ID_BACK = 10; // back.png

    public ModeScreenTH(Pixmap.Format format) {
        this.format = format;
        initTextureInfo();
    }

    public void initTextureInfo() {
        // All eight difficulty buttons use a 324 by 104 region from (0, 0).
        textureInfoList.put(ID_BEGINNER_NORMAL, new TextureInfo(0, 0, 324, 104).filePath("imgs/modescreen/beginner_normal.png").setFormat(format));
        textureInfoList.put(ID_BEGINNER_ACTIVE, new TextureInfo(0, 0, 324, 104).filePath("imgs/modescreen/beginner_active.png").setFormat(format));
        // The ID_INTERMIDIATE pair is put active-first, so active loads before normal; order
        // matters only for the load sequence, since lookups go by key.
        textureInfoList.put(ID_INTERMIDIATE_ACTIVE, new TextureInfo(0, 0, 324, 104).filePath("imgs/modescreen/intermediate_active.png").setFormat(format));
        textureInfoList.put(ID_INTERMIDIATE_NORMAL, new TextureInfo(0, 0, 324, 104).filePath("imgs/modescreen/intermediate_normal.png").setFormat(format));
        textureInfoList.put(ID_HARD_NORMAL, new TextureInfo(0, 0, 324, 104).filePath("imgs/modescreen/hard_normal.png").setFormat(format));
        textureInfoList.put(ID_HARD_ACTIVE, new TextureInfo(0, 0, 324, 104).filePath("imgs/modescreen/hard_active.png").setFormat(format));
        textureInfoList.put(ID_INSANE_NORMAL, new TextureInfo(0, 0, 324, 104).filePath("imgs/modescreen/insane_normal.png").setFormat(format));
        textureInfoList.put(ID_INSANE_ACTIVE, new TextureInfo(0, 0, 324, 104).filePath("imgs/modescreen/insane_active.png").setFormat(format));
        textureInfoList.put(ID_TITLE, new TextureInfo(0, 0, 635, 438).filePath("imgs/modescreen/title.png").setFormat(format));
        // back.png is also listed by LevelScreenTH, and each handler creates its own Texture from
        // it.
        textureInfoList.put(ID_BACK, new TextureInfo(0, 0, 300, 228).filePath("imgs/back.png").setFormat(format));
    }

    public void initTextureRegion() {
        initSingleImageTexture();
    }

    /**
     * Minification uses the shared static MIN_FILTER, which TextureHandler switches to Linear on
     * WebGL before it builds any handler.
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
     * Freeing first means a second load replaces the ten textures rather than adding ten more.
     */
    public void load() {
        dispose();
        initTextureRegion();
    }

    /**
     * Only the textures are freed; the regions stay in the map and still refer to them.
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
