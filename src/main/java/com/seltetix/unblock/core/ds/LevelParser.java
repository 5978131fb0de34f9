/*
 * Reads level.txt as whitespace-separated tokens, one per level. Each token is a comma-separated
 * list whose first 36 values are a 6x6 map in row-major order, 0 for empty and otherwise a car
 * number, and whose last value is the move count. The helper methods share per-level state in
 * fields that getLevels resets for each token, so they must run in order: map fill, car scan,
 * orientation, then car creation. Cars come out ordered by number.
 */
package com.seltetix.unblock.core.ds;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Scanner;

public class LevelParser {
	
	private ArrayList<Byte> carLength = null;
	private ArrayList<Byte> carNo = null;
	private ArrayList<String> carOrientation = null;
	private ArrayList<Byte> car_X_Coordinate = null;
	private ArrayList<Byte> car_Y_Coordinate = null;
	ArrayList<String> indexValue = null;
	private byte[][] gameMap = null;

	public ArrayList<Level> getLevels() {
		ArrayList<Level> levelList = new ArrayList<Level>();
		FileHandle file = Gdx.files.internal("level.txt");
		BufferedReader reader = new BufferedReader(file.reader());
		Scanner in = new Scanner(reader);
		indexValue = new ArrayList<String>();
		while (in.hasNext()) {
			car_X_Coordinate = new ArrayList<Byte>();
			car_Y_Coordinate = new ArrayList<Byte>();
			indexValue = new ArrayList<String>();
			carLength = new ArrayList<Byte>();
			carNo = new ArrayList<Byte>();
			gameMap = new byte[6][6];
			// Scanner.next splits on whitespace, so a level must contain no spaces.
			String tString[] = in.next().split(",");
			for (int i=0; i < tString.length; i++) {
				indexValue.add(tString[i]);
			}
			convertTo_2D_Array(indexValue);
			find_XY_Coordinates(gameMap);
			findOrientation(indexValue);
			ArrayList<Car> carList = new ArrayList<Car>();
			carList = createCar(indexValue, carList);
			Level level = new Level(gameMap, carList);
			level.moves = Integer.parseInt(tString[tString.length - 1]);
			levelList.add(level);
		}
		in.close();
		return levelList;
	}

	/**
	 * A car is horizontal when the field right after its first cell holds the same number. For
	 * example, car 3 first at flat index 14 with index 15 also 3 gives H; otherwise the car
	 * continues in the row below and gets V.
	 */
	private void findOrientation(ArrayList<String> con) {
		carOrientation = new ArrayList<String>(carNo.size());
		for (int i = 0; i < carNo.size(); i++) {
			byte carN = carNo.get(i);
			byte indexOfI = (byte) con.indexOf("" + carN);
			byte value = Byte.parseByte(con.get(indexOfI + 1));
			if (value == carN) {
				carOrientation.add("H");
			} else {
				carOrientation.add("V");
			}
		}
	}

	private void convertTo_2D_Array(ArrayList<String> con) {
		byte index = 0;
		for (byte i = 0; i < 6; i++) {
			for (byte j = 0; j < 6; j++) {
				gameMap[i][j] = Byte.parseByte(con.get(index++));
			}
		}
	}

	private ArrayList<Car> createCar(ArrayList<String> con, ArrayList<Car> carList) {
		for (byte i = 0; i < carNo.size(); i++) {
			carList.add(new Car(carNo.get(i), carLength.get(i), carOrientation.get(i).charAt(0), car_X_Coordinate.get(i), car_Y_Coordinate.get(i)));
		}
		return sortCarList(carList);
	}

	/**
	 * Puts each car at index carNo - 1, so numbers must run from 1 to n without gaps; cars found
	 * as 2 then 1 come out as car 1, car 2.
	 */
	private ArrayList<Car> sortCarList(ArrayList<Car> carList) {
		ArrayList<Car> newCarList = new ArrayList<Car>(carList.size());
		int i = 0;
		for (i=0; i < carList.size(); i++) {
			newCarList.add(new Car());
		}
		for (i = 0; i < carList.size(); i++) {
			Car car = carList.get(i);
			byte carNo = car.carNo;
			newCarList.set(carNo - 1, car);
		}
		return newCarList;
	}

	/**
	 * The first cell met in the row-major scan gives a car's top-left row i and column j and
	 * length 1, and each later cell adds 1. So a car on (2,0) and (2,1) gets i=2, j=0, length 2.
	 */
	private void find_XY_Coordinates(byte[][] gameMap) {
		for (byte i = 0; i < 6; i++) {
			for (byte j = 0; j < 6; j++) {
				if (gameMap[i][j] != 0) {
					if (carNo.contains(gameMap[i][j]) == false) {
						carNo.add(gameMap[i][j]);
						carLength.add((byte) 1);
						car_X_Coordinate.add(i);
						car_Y_Coordinate.add(j);
					}
					else {
						byte carIndex = (byte) carNo.indexOf(gameMap[i][j]);
						carLength.set(carIndex, (byte) (carLength.get(carIndex) + 1));
					}
				}
			}

		}

	}

}
