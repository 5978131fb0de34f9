/*
 * A car on the board: its number, its length in cells, 'H' or 'V', and the row i and column j of
 * its top-left cell, as found by the parser's row-major scan.
 */
package com.seltetix.unblock.core.ds;

public class Car {
	public byte carNo;
	public byte carLength;
	public char carOrientation;
	// x coordinate for car
	public byte i;
	// y coordinate for car
	public byte j;
	public static char ORIENTATION_HORIZONTAL = 'H';
	public static char ORIENTATION_VERTICAL = 'V';

	public Car(byte carNo, byte carLength, char carOrientation, byte i, byte j) {
		super();
		this.carNo = carNo;
		this.carLength = carLength;
		this.carOrientation = carOrientation;
		this.i = i;
		this.j = j;
	}

	/**
	 * Leaves all fields zero; sortCarList uses it as a placeholder.
	 */
	public Car()
	{
		
	}
}
