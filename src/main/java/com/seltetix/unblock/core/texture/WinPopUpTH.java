/*
 * Holds the images of the win pop-up. The constructor fills an ID-keyed table with each image's
 * file path, pixel format and crop size, and load() turns that table into textures and regions. No
 * texture exists until load() runs, so getTR returns null before then. Calling load() again
 * disposes the current textures before reading the files again, and dispose() frees them.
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

public class WinPopUpTH {
	public static final int ID_BG = 1;
	public static final int ID_WHITE = 2;
	public static final int ID_LEVEL_COMPLETED = 3;
	public static final int ID_TOTAL_MOVES = 4;
	public static final int ID_TOTAL_TIME = 5;
	public static final int ID_HOME_ACTIVE = 6;
	public static final int ID_HOME_NORMAL = 7;
	public static final int ID_RETRY_ACTIVE = 8;
	public static final int ID_RETRY_NORMAL = 9;
	public static final int ID_NEXT_ACTIVE = 10;
	public static final int ID_NEXT_NORMAL = 11;
	public static final int ID_REVIEW_ACTIVE = 12;
	public static final int ID_REVIEW_NORMAL = 13;
	public static final int ID_STAR = 14;
	
	

	/**
	 * Filled only by initSingleImageTexture. It gets one region for each info entry that has a
	 * file path, in the same order as textureInfoList.
	 */
	public LinkedHashMap<Integer, TextureRegion> textureRegionList;
	/**
	 * Insertion order sets the load order, so the white image is read first even though ID_BG has
	 * the lower number.
	 */
	public LinkedHashMap<Integer, TextureInfo> textureInfoList;

	/**
	 * Applied to every image except the white one, which fixes its own format.
	 */
	private Pixmap.Format format;
	
	public WinPopUpTH(Pixmap.Format format) {
		textureRegionList = new LinkedHashMap<Integer, TextureRegion>();
		textureInfoList = new LinkedHashMap<Integer, TextureInfo>();
		this.format = format;
		initTextureInfo();
	}

	public void initTextureInfo() {

		// The plain white image always uses RGB565 and ignores the constructor's format. It has no
		// alpha channel, which a solid white fill does not need.
		textureInfoList.put(ID_WHITE,
				new TextureInfo(0, 0, 32, 32)
						.filePath("imgs/white.jpg")
						.setFormat(Pixmap.Format.RGB565));
		
		// Sizes here define the crop rectangle and are not read from the file. This entry takes
		// 661 by 641 pixels from the image's top-left corner.
		textureInfoList.put(ID_BG,
				new TextureInfo(0, 0, 661, 641)
						.filePath("imgs/popup/win_bg.png")
						.setFormat(format));
		
		/**
		 * set home texture
		 */
		textureInfoList.put(ID_HOME_ACTIVE,
				new TextureInfo(0, 0, 93, 94)
						.filePath("imgs/popup/home_active.png")
						.setFormat(format));
		textureInfoList.put(ID_HOME_NORMAL,
				new TextureInfo(0, 0, 93, 94)
						.filePath("imgs/popup/home_normal.png")
						.setFormat(format));
		
		textureInfoList.put(ID_LEVEL_COMPLETED,
				new TextureInfo(0, 0, 394, 127)
						.filePath("imgs/popup/wintext.png")
						.setFormat(format));
		
		/**
		 * set next textures
		 */
		textureInfoList.put(ID_NEXT_ACTIVE,
				new TextureInfo(0, 0, 93, 94)
						.filePath("imgs/arrow_next_active.png")
						.setFormat(format));
		
		textureInfoList.put(ID_NEXT_NORMAL,
				new TextureInfo(0, 0, 93, 94)
						.filePath("imgs/arrow_next_normal.png")
						.setFormat(format));
		
		/**
		 * set retry textures
		 */
		textureInfoList.put(ID_RETRY_ACTIVE,
				new TextureInfo(0, 0, 93, 94)
						.filePath("imgs/retry_active.png")
						.setFormat(format));
		
		textureInfoList.put(ID_RETRY_NORMAL,
				new TextureInfo(0, 0, 93, 94)
						.filePath("imgs/retry_normal.png")
						.setFormat(format));
		
		/**
		 * set review textures
		 */
		textureInfoList.put(ID_REVIEW_ACTIVE,
				new TextureInfo(0, 0, 93, 94)
						.filePath("imgs/popup/review_active.png")
						.setFormat(format));
		
		textureInfoList.put(ID_REVIEW_NORMAL,
				new TextureInfo(0, 0, 93, 94)
						.filePath("imgs/popup/review_normal.png")
						.setFormat(format));
		
		/**
		 * total moves texture
		 */
		textureInfoList.put(ID_TOTAL_MOVES,
				new TextureInfo(0, 0, 188, 29)
						.filePath("imgs/popup/moves.png")
						.setFormat(format));
		
		/**
		 * total time texture
		 */
		textureInfoList.put(ID_TOTAL_TIME,
				new TextureInfo(0, 0, 170, 28)
						.filePath("imgs/popup/time.png")
						.setFormat(format));
		
		
		textureInfoList.put(ID_STAR,
				new TextureInfo(0, 0, 47, 41)
						.filePath("imgs/levelscreen/star.PNG")
						.setFormat(format));
	}
	
	/**
	 * Creates textures, so it needs a live libGDX GL context. It must run after the constructor
	 * has filled the info table.
	 */
	public void initTextureRegion() {
		initSingleImageTexture();
	}



	private void initSingleImageTexture() {
		Set<Integer> key_list = textureInfoList.keySet();
		Iterator<Integer> key_ite = key_list.iterator();

		Integer id;
		TextureInfo textureInfo;
		Texture texture;
		TextureRegion tr;
		
		while(key_ite.hasNext()) {
			id = key_ite.next();
			
			textureInfo = textureInfoList.get(id);
			// Reached only if a key maps to null. That ID is logged and gets no region.
			if (textureInfo == null)
				Gdx.app.error("Texture Info null", "nullllllllll " + id);
			else if (textureInfo.filePath != null) {
				// Passing true makes libGDX build mipmaps for the shared minification filter.
				// Magnification stays Linear.
				texture = new Texture(
						Gdx.files.internal(textureInfo.filePath), 
						textureInfo.format, true);
				
				texture.setFilter(TextureHandler.MIN_FILTER, Texture.TextureFilter.Linear);
				
				// Fields are cast to int, which drops any fraction.
				tr = new TextureRegion(texture, (int)textureInfo.x, (int)textureInfo.y,
						(int)textureInfo.width, (int)textureInfo.height);

				// put replaces any region left from an earlier load under the same ID.
				textureRegionList.put(id, tr);
		
			}
		}
	}

	/**
	 * Returns null for an unknown ID. The int is boxed to Integer for the lookup.
	 */
	public TextureInfo getTI(int id) {
		return textureInfoList.get(id);
	}
	
	public TextureRegion getTR(int id) {
		return textureRegionList.get(id);
	}
	
	/**
	 * Frees the old textures first so a second load does not keep two copies alive, then rebuilds
	 * every region.
	 */
	public void load() {
		dispose();
		initTextureRegion();
	}
	
	/**
	 * The map is not cleared. Its regions stay until the next load() replaces them, so they must
	 * not be drawn in between.
	 */
	public void dispose() {
		Set<Map.Entry<Integer, TextureRegion>> tr_list = textureRegionList.entrySet();
		Iterator<Map.Entry<Integer, TextureRegion>> tr_ite = tr_list.iterator();
		while (tr_ite.hasNext()) {
			Map.Entry<Integer, TextureRegion> tre = tr_ite.next();
			TextureRegion tr = tre.getValue();
			Texture texture = tr.getTexture();
			if (texture != null)
				texture.dispose();
		}
	}

}
