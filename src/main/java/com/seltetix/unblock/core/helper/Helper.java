/*
 * Static helpers with no state of their own: aspect-ratio and pixel-to-world conversions, a
 * texture format chosen from the device memory class, text fitting for a BitmapFont, actor id
 * lookup from input events, an in-place list shuffle, and copying or flattening of 6 x 6 byte
 * boards. getDimension changes the passed font's scale while measuring and sets it back to 1
 * before returning.
 */
package com.seltetix.unblock.core.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.seltetix.ui.editor.ds.MyActor;
import com.seltetix.ui.editor.ds.MyGroup;

import java.util.List;
import java.util.Random;

public class Helper {

	/**
	 * Keeps the screen aspect ratio: world width 480 on a 1080 x 1920 screen gives 480 * 1920 /
	 * 1080 = 853.33.
	 */
	public static float getWorldHeight(float worldWidth, float screenWidth, float screenHeight) {
		return worldWidth * screenHeight / screenWidth;
	}
	
	public static float getHeight(float width, float ratio) {
		return width/ratio;
	}
	
	public static float getWidth(float height, float ratio) {
		return height*ratio;
	}
	
	/**
	 * Scales a pixel length by world units per pixel, e.g. 100 px on a 1080 px screen with world
	 * width 480 gives 100 * 480 / 1080 = 44.44.
	 */
	public static float convertPxToWorld(float boundaryWidthInPx, int screenWidthInPx, float worldWidth) {
		return boundaryWidthInPx*worldWidth/screenWidthInPx;
	}

	public static Pixmap.Format getFormat(int memoryClassOfDevice) {

		Pixmap.Format formatToUse;
		
		// A memory class of 0 gets RGBA8888, as do 20 and above; any other value below 20 gets the
		// 16-bit RGBA4444. Both paths log through the error channel.
		if (memoryClassOfDevice!=0 && memoryClassOfDevice < 20 ) {
			formatToUse = Pixmap.Format.RGBA4444;
			Gdx.app.error("Texture Format ", "Format.RGBA4444");
		} else {
			formatToUse = Pixmap.Format.RGBA8888;
			Gdx.app.error("Texture Format ", "Format.RGBA8888");
		}
		return formatToUse;
	}
	
	public static float[] getDimension(String text, BitmapFont font, float boundaryWidth, float boundaryHeight) {

		float[] arr = null;
		GlyphLayout layout = new GlyphLayout();
		layout.setText(font, text);
		float requiredTextWidthInPixels = layout.width;
		float requiredTextHeightInPixels = layout.height;
		
		// First scale so the text fills boundaryWidth exactly; the font goes back to scale 1 right
		// after each measurement so the shared font is not left scaled.
		float scale = boundaryWidth/layout.width;
		font.getData().setScale(scale);
		layout.setText(font, text);
		font.getData().setScale(1);
		
		// If the width-fitted text is too tall, refit by height using the unscaled height, so the
		// returned width then falls below boundaryWidth; the result is {width, height, scale}.
		if (layout.height>boundaryHeight) {
			scale = boundaryHeight/requiredTextHeightInPixels;
			font.getData().setScale(scale);
			layout.setText(font, text);
			font.getData().setScale(1);
		}
		arr = new float[] {layout.width, layout.height, scale};
		return arr;
	}
	
	public static int getActorId(InputEvent event) {
		// Stays -1 when the listener actor is neither a MyActor nor a MyGroup.
		int id=-1;
		Actor actor = event.getListenerActor();
		if (actor instanceof MyActor) {
			MyActor myActor = (MyActor) actor;
			id = myActor.id;
		} else if (actor instanceof MyGroup) {
			MyGroup myGroup = (MyGroup) actor;
			id = myGroup.id;
		}
		return id;
	}
	
	public static <E> void shuffleList(List<E> list) {
        int size = list.size();
        Random random = new Random();
        random.nextInt();
        // Fisher-Yates: position i swaps with a random index in [i, size), so every permutation is
        // equally likely; when change equals i the item stays put.
        for (int i = 0; i < size; i++) {
            int change = i + random.nextInt(size - i);
            swap(list, i, change);
        }
    }


    private static <E> void swap(List<E> list, int i, int change) {
        E helper = list.get(i);
        list.set(i, list.get(change));
        list.set(change, helper);
    }

    public static void log(String tag, String msg) {
    }
    
    /**
     * Copies only the top-left 6 x 6 cells; both arrays need at least that size or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public static void copy(byte[][] src, byte[][] dst) {
		// the board is 6 x 6
		for (int i=0; i<6; i++) {
			for (int j=0; j<6; j++) {
				dst[i][j] = src[i][j];
			}
		}
    }
    
    /**
     * Flattens row by row: src[i][j] lands at index i * 6 + j, so src[2][3] goes to 15; the byte
     * counter reaches at most 36, inside byte range.
     */
    public static byte[] getLinearArray(byte[][] src) {
    	byte[] dst = new byte[36];
    	byte index = 0;
    	for (int i=0; i<6; i++) {
			for (int j=0; j<6; j++) {
				dst[index++] = src[i][j];
			}
		}
    	return dst;
    }
}
