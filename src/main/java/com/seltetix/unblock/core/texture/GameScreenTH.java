/*
 * Describes every image on the game screen and builds their GPU textures when asked. The
 * constructor fills textureInfoList with 33 entries and creates no textures. These cover on-screen
 * text, buttons in active and normal pairs, backgrounds, the exit path and each car in active and
 * normal form. load disposes textures from a previous load, then walks the entries in insertion
 * order. For each it creates a mipmapped Texture and a TextureRegion under the same id, so one
 * load makes 33 textures. getTI and getTR look up descriptions and regions by id, and getTR gives
 * null before the first load. dispose releases the textures but keeps the map entries.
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

public class GameScreenTH {
	/**
	 * Loaded texture regions and texture info, by id
	 */
	public LinkedHashMap<Integer, TextureRegion> textureRegionList = new LinkedHashMap<Integer, TextureRegion>();
	/**
	 * Filled once in initTextureInfo. The LinkedHashMap keeps put order, so ID_WHITE loads first
	 * and the main car images load last.
	 */
	public LinkedHashMap<Integer, TextureInfo> textureInfoList = new LinkedHashMap<Integer, TextureInfo>();
	
	/**
     * Moves text
     */
    public static final int ID_MOVES = 1;
    /**
     * Level text
     */
    public static final int ID_LEVEL = 2;
    /**
     * Star image
     */
    public static final int ID_STAR = 3;
    /**
     * Undo button active
     */
    public static final int ID_UNDO_ACTIVE = 4;
    /**
     * Undo button normal
     */
    public static final int ID_UNDO_NORMAL = 5;
    /**
     * Next level button active
     */
    public static final int ID_NEXT_ACTIVE = 6;
    /**
     * Next level button normal
     */
    public static final int ID_NEXT_NORMAL = 7;
    /**
     * Previous level button active
     */
    public static final int ID_PREVIOUS_ACTIVE = 8;
    /**
     * Previous level button normal
     */
    public static final int ID_PREVIOUS_NORMAL = 9;
    /**
     * Hint button active
     */
    public static final int ID_HINT_ACTIVE = 10;
    /**
     * Hint button normal
     */
    public static final int ID_HINT_NORMAL = 11;
    /**
     * Background image for game screen
     */
    public static final int ID_BG = 12;
    /**
     * Exit path
     */
    public static final int ID_EXIT_PATH = 15;
    /**
     * Car A active
     */
    public static final int ID_CAR_A_ACTIVE = 16;
    /**
     * Car A normal
     */
    public static final int ID_CAR_A_NORMAL = 17;
    /**
     * Car B active
     */
    public static final int ID_CAR_B_ACTIVE = 18;
    /**
     * Car B normal
     */
    public static final int ID_CAR_B_NORMAL = 19;
    /**
     * Car C active
     */
    public static final int ID_CAR_C_ACTIVE = 20;
    /**
     * Car C normal
     */
    public static final int ID_CAR_C_NORMAL = 21;
    /**
     * Car D active
     */
    public static final int ID_CAR_D_ACTIVE = 22;
    /**
     * Car D normal
     */
    public static final int ID_CAR_D_NORMAL = 23;
    /**
     * Car E active
     */
    public static final int ID_CAR_E_ACTIVE = 24;
    /**
     * Car E normal
     */
    public static final int ID_CAR_E_NORMAL = 25;
    /**
     * Long car A active
     */
    public static final int ID_LONG_CAR_A_ACTIVE = 26;
    /**
     * Long car A normal
     */
    public static final int ID_LONG_CAR_A_NORMAL = 27;
    /**
     * Long car B active
     */
    public static final int ID_LONG_CAR_B_ACTIVE = 28;
    /**
     * Long car B normal
     */
    public static final int ID_LONG_CAR_B_NORMAL = 29;
    /**
     * Main car active
     */
    public static final int ID_MAIN_CAR_ACTIVE = 31;
    /**
     * Main car normal
     */
    public static final int ID_MAIN_CAR_NORMAL = 30;
    /**
     * 32x32 white image
     */
    public static final int ID_WHITE = 32;
    /**
     * Game boundary bg
     */
    public static final int ID_BOUNDARY_BG = 33;
    /**
     * Pause icon
     */
    public static final int ID_PAUSE_NORMAL = 34;
    /**
     * Pause icon
     */
    public static final int ID_PAUSE_ACTIVE = 35;
	
	/**
	 * Used for every entry except the white image and the full-screen background, which are both
	 * JPEGs fixed at RGB565.
	 */
	private Pixmap.Format format;
	/**
	 * Constructor
	 */
    public GameScreenTH(Pixmap.Format format) {
    	this.format = format;
    	// Only the descriptions exist after construction. The 33 textures are created by load, so
    	// regions must not be requested before it.
    	initTextureInfo();
    }
    /**
     * init textureInfoList
     */
    public void initTextureInfo() {
    	// RGB565 drops alpha and uses 16 bits per pixel, which suits an opaque JPEG.
    	textureInfoList.put(ID_WHITE, new TextureInfo(0, 0, 32, 32).filePath("imgs/white.jpg").setFormat(Pixmap.Format.RGB565));
        textureInfoList.put(ID_MOVES, new TextureInfo(0, 0, 184, 45).filePath("imgs/gamescreen/moves.png").setFormat(format));
        textureInfoList.put(ID_LEVEL, new TextureInfo(0, 0, 184, 45).filePath("imgs/gamescreen/levels.png").setFormat(format));
        // The star image is read from the levelscreen folder, so it is the same file the level
        // screen uses.
        textureInfoList.put(ID_STAR, new TextureInfo(0, 0, 47, 41).filePath("imgs/levelscreen/star.PNG").setFormat(format));
        textureInfoList.put(ID_NEXT_ACTIVE, new TextureInfo(0, 0, 93, 94).filePath("imgs/arrow_next_active.png").setFormat(format));
        textureInfoList.put(ID_NEXT_NORMAL, new TextureInfo(0, 0, 93, 94).filePath("imgs/arrow_next_normal.png").setFormat(format));
        // The undo button ids load the retry images from the top imgs folder. The id names the
        // action and the file names the picture.
        textureInfoList.put(ID_UNDO_ACTIVE, new TextureInfo(0, 0, 93, 94).filePath("imgs/retry_active.png").setFormat(format));
        textureInfoList.put(ID_UNDO_NORMAL, new TextureInfo(0, 0, 93, 94).filePath("imgs/retry_normal.png").setFormat(format));
        textureInfoList.put(ID_PREVIOUS_ACTIVE, new TextureInfo(0, 0, 93, 94).filePath("imgs/gamescreen/arrow_previous_active.png").setFormat(format));
        textureInfoList.put(ID_PREVIOUS_NORMAL, new TextureInfo(0, 0, 93, 94).filePath("imgs/gamescreen/arrow_previous_normal.png").setFormat(format));
        textureInfoList.put(ID_HINT_ACTIVE, new TextureInfo(0, 0, 93, 94).filePath("imgs/gamescreen/hint_active.png").setFormat(format));
        textureInfoList.put(ID_HINT_NORMAL, new TextureInfo(0, 0, 93, 94).filePath("imgs/gamescreen/hint_normal.png").setFormat(format));
        // The pause pair uses a 117 by 116 region, unlike the 93 by 94 used for the other round
        // buttons.
        textureInfoList.put(ID_PAUSE_ACTIVE, new TextureInfo(0, 0, 117, 116).filePath("imgs/gamescreen/pause_icon_active.png").setFormat(format));
        textureInfoList.put(ID_PAUSE_NORMAL, new TextureInfo(0, 0, 117, 116).filePath("imgs/gamescreen/pause_icon_normal.png").setFormat(format));
        // The full-screen background covers 800 by 1280 pixels and is opaque, so it takes RGB565
        // instead of the caller's format.
        textureInfoList.put(ID_BG, new TextureInfo(0, 0, 800, 1280).filePath("imgs/bg.jpg").setFormat(Pixmap.Format.RGB565));
        textureInfoList.put(ID_EXIT_PATH, new TextureInfo(0, 0, 500, 104).filePath("imgs/gamescreen/exit_path.png").setFormat(format));
        // A 512 by 512 region, so the whole boundary image is used.
        textureInfoList.put(ID_BOUNDARY_BG, new TextureInfo(0, 0, 512, 512).filePath("imgs/gamescreen/game_boundary_bg.png").setFormat(format));
        
        // Short cars use a 250 by 128 region and long cars 335 by 128. The height stays 128 for
        // every car, and only the length differs.
        textureInfoList.put(ID_CAR_A_ACTIVE, new TextureInfo(0, 0, 250, 128).filePath("imgs/cars/car_a_active.png").setFormat(format));
        textureInfoList.put(ID_CAR_A_NORMAL, new TextureInfo(0, 0, 250, 128).filePath("imgs/cars/car_a_normal.png").setFormat(format));
        textureInfoList.put(ID_CAR_B_ACTIVE, new TextureInfo(0, 0, 250, 128).filePath("imgs/cars/car_b_active.png").setFormat(format));
        textureInfoList.put(ID_CAR_B_NORMAL, new TextureInfo(0, 0, 250, 128).filePath("imgs/cars/car_b_normal.png").setFormat(format));
        textureInfoList.put(ID_CAR_C_ACTIVE, new TextureInfo(0, 0, 250, 128).filePath("imgs/cars/car_c_active.png").setFormat(format));
        textureInfoList.put(ID_CAR_C_NORMAL, new TextureInfo(0, 0, 250, 128).filePath("imgs/cars/car_c_normal.png").setFormat(format));
        textureInfoList.put(ID_CAR_D_ACTIVE, new TextureInfo(0, 0, 250, 128).filePath("imgs/cars/car_d_active.png").setFormat(format));
        textureInfoList.put(ID_CAR_D_NORMAL, new TextureInfo(0, 0, 250, 128).filePath("imgs/cars/car_d_normal.png").setFormat(format));
        textureInfoList.put(ID_CAR_E_ACTIVE, new TextureInfo(0, 0, 250, 128).filePath("imgs/cars/car_e_active.png").setFormat(format));
        textureInfoList.put(ID_CAR_E_NORMAL, new TextureInfo(0, 0, 250, 128).filePath("imgs/cars/car_e_normal.png").setFormat(format));
        
        textureInfoList.put(ID_LONG_CAR_A_ACTIVE, new TextureInfo(0, 0, 335, 128).filePath("imgs/cars/long_car_a_active.png").setFormat(format));
        textureInfoList.put(ID_LONG_CAR_A_NORMAL, new TextureInfo(0, 0, 335, 128).filePath("imgs/cars/long_car_a_normal.png").setFormat(format));
        textureInfoList.put(ID_LONG_CAR_B_ACTIVE, new TextureInfo(0, 0, 335, 128).filePath("imgs/cars/long_car_b_active.png").setFormat(format));
        textureInfoList.put(ID_LONG_CAR_B_NORMAL, new TextureInfo(0, 0, 335, 128).filePath("imgs/cars/long_car_b_normal.png").setFormat(format));
        
        // The main car is the same size as the short cars, 250 by 128.
        textureInfoList.put(ID_MAIN_CAR_ACTIVE, new TextureInfo(0, 0, 250, 128).filePath("imgs/cars/main_car_active.png").setFormat(format));
        textureInfoList.put(ID_MAIN_CAR_NORMAL, new TextureInfo(0, 0, 250, 128).filePath("imgs/cars/main_car_normal.png").setFormat(format));
        
        
    }
    /**
     * Init TextureRegion
     */
    public void initTextureRegion() {
        // Calling this without dispose first replaces each id's region and leaves the earlier
        // textures out of reach of dispose; load avoids this.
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
            // An entry with a null filePath gets no region, and getTR returns null for its id.
            if(info.filePath == null) {
            } else {
                // true requests mipmaps, so the minification filter taken from
                // TextureHandler.MIN_FILTER can sample smaller levels when images are drawn scaled
                // down.
                t = new Texture(Gdx.files.internal(info.filePath), info.format, true);
                t.setFilter(TextureHandler.MIN_FILTER, Texture.TextureFilter.Linear);
                // The casts drop any fractional part. With origin 0,0 and size 250 by 128, the
                // region covers the top-left 250 by 128 pixels of the file.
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
        // Frees the 33 textures of any previous load before new ones are created; on the first
        // call the region map is empty and nothing is released.
        dispose();
        initTextureRegion();
    }
    
    public void dispose() {
        Set<Map.Entry<Integer, TextureRegion>> entrySet = textureRegionList.entrySet();
        Texture t;
        for (Iterator<Map.Entry<Integer, TextureRegion>> iterator = entrySet.iterator(); iterator.hasNext(); ) {
            Map.Entry<Integer, TextureRegion> entry = iterator.next();
            TextureRegion region = entry.getValue();
            // Each region owns its own Texture from the load loop, so disposing per region
            // releases each texture once.
            t = region.getTexture();
            if(t != null) {
                t.dispose();
            }
        }
    }
}
