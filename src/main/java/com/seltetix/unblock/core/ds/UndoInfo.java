package com.seltetix.unblock.core.ds;

/**
 * Holds a car's position before a move: i is the row and j the column, as in Car.
 */
public class UndoInfo {
	public byte carNo;
	//previous x coordinate for car
	public byte i;
	//previous y coordinate for car
	public byte j;

}
