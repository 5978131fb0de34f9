/*
 * Loads three sound effects at construction, keyed by their asset paths, plays them on request
 * while the playSound flag is set, and disposes all of them in destroy.
 */
package com.seltetix.unblock.core.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class GdxSoundManager {
	
	/**
	 * Defaults to false, so play stays silent until a caller sets it.
	 */
	public boolean playSound;
	
	public static final String SOUND_CAR_START = "sound/car_start.mp3",
			SOUND_CAR_OUT = "sound/car_out.mp3",
			SOUND_CLICK = "sound/click.mp3";
	
	private HashMap<String, Sound> list = new HashMap<String, Sound>();
	
	public GdxSoundManager() {
		initSounds();
	}
	
	private void initSounds() {
		list.put(SOUND_CAR_OUT, Gdx.audio.newSound(Gdx.files.internal(SOUND_CAR_OUT)));
		list.put(SOUND_CLICK, Gdx.audio.newSound(Gdx.files.internal(SOUND_CLICK)));
		list.put(SOUND_CAR_START, Gdx.audio.newSound(Gdx.files.internal(SOUND_CAR_START)));
	}
	
	/**
	 * The id must be one of the three path constants; any other key gets null from the map.
	 */
	public void play(String id) {
		if (playSound) {
			list.get(id).play();
		}
	}
	
	public void destroy() {
		Set<String> set = list.keySet();
		Iterator<String> it = set.iterator();
		while (it.hasNext()) {
			String id = it.next();
			list.get(id).dispose();
		}
		list.clear();
	}

}
