/*
 * One parsed 6x6 board of car numbers plus its cars ordered by number; moves is set after
 * construction.
 */
package com.seltetix.unblock.core.ds;

import com.seltetix.unblock.core.db.LevelInfo;

import java.util.ArrayList;

public class Level {
	public byte[][] gameMap;
	public ArrayList<Car> carList;
	public int moves;
	public LevelInfo levelInfo;

	public Level(byte[][] gameMap, ArrayList<Car> carList) {
		super();
		this.gameMap = gameMap;
		this.carList = carList;
	}

}
