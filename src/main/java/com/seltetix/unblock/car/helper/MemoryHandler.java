package com.seltetix.unblock.car.helper;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The device's memory class in MB (ActivityManager), which picks the game's texture format.
 */
public class MemoryHandler {
	private static MemoryHandler instance;
	public int memoryClass;

	private MemoryHandler(Context context) {
		memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
	}

	public static MemoryHandler getInstane(Context context) {
		if (instance == null)
			instance = new MemoryHandler(context);
		return instance;
	}
}
