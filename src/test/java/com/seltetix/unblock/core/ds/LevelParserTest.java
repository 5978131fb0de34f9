/*
 * Loads the levels through LevelParser and checks all 1000: each board is unique, move counts
 * never fall, cars are numbered from 1 with length 2 or 3, and car 1 lies horizontally on row 2
 * with something in its way. Moves must rise strictly at indices 250 and 750.
 */
package com.seltetix.unblock.core.ds;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class LevelParserTest {
	@Test
	public void levelTxtHoldsThousandLevelsByTheRules() {
		// Gdx.files must be set before parsing, since libGDX file access goes through it and no
		// application is started here.
		Gdx.files = new Lwjgl3Files();
		ArrayList<Level> levels = new LevelParser().getLevels();
		assertEquals(1000, levels.size());
		HashSet<String> boards = new HashSet<>();
		for (int n = 0; n < 1000; n++) {
			Level level = levels.get(n);
			// HashSet.add returns false on a repeated board string, failing the test.
			assertTrue(boards.add(Arrays.deepToString(level.gameMap)));
			assertTrue(level.moves >= 1);
			// within a mode the moves rise; each mode starts at least as hard as the last one ended
			if (n > 0)
				assertTrue("level " + (n + 1), level.moves >= levels.get(n - 1).moves);
			assertTrue(level.carList.size() <= 15);
			for (int c = 0; c < level.carList.size(); c++) {
				Car car = level.carList.get(c);
				assertEquals(c + 1, car.carNo);
				assertTrue(car.carLength == 2 || car.carLength == 3);
			}
			Car main = level.carList.get(0);
			assertEquals('H', main.carOrientation);
			assertEquals(2, main.carLength);
			assertEquals(2, main.i);
			// car 1 has no free path to the exit yet
			boolean blocked = false;
			// Car 1 is 2 long, so its right neighbour is column j+2; any nonzero cell from there
			// to column 5 blocks it.
			for (int j = main.j + 2; j < 6; j++)
				blocked |= level.gameMap[2][j] != 0;
			assertTrue("level " + (n + 1), blocked);
		}
		assertTrue(levels.get(250).moves > levels.get(249).moves);
		assertTrue(levels.get(750).moves > levels.get(749).moves);
	}
}
