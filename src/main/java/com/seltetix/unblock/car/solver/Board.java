/*
 * Holds a 6x6 puzzle grid as a 36-character row-major string, one character per cell, plus the
 * number of the car to move. Car numbers above 9 are stored as the letters 'a' to 'f' (10 to 15),
 * and the static helpers convert between the two forms.
 */
package com.seltetix.unblock.car.solver;

public class Board {
		public StringBuilder arr;
		/**
		 * Stays -1 until a parsed board sets it.
		 */
		public byte carNoToMove = -1;
		public Board() {
			arr = new StringBuilder(36);
		}
		
		public void print() {
			int i = 0;
			for (i = 0; i < 36; i++) {
				char ch = arr.charAt(i);
				if (Character.isDigit(ch))
					System.out.print( String.valueOf(ch) +"  ");
				else
					System.out.print( getCarNoFromChar(ch) +"  ");
				
				// Ends a row after every sixth cell, at i = 5, 11, 17 and so on.
				if (i != 0 && (i + 1) % 6 == 0) {
					System.out.println();
				}
			}
		}
		
		public static byte getCarNoFromChar(char ch) {
			// Any character other than 'a' to 'f' falls through and returns -1.
			int i = -1;
			
			switch (ch) {
			case 'a':
				i = 10;
				break;
			case 'b':
				i = 11;
				break;
			case 'c':
				i = 12;
				break;
			case 'd':
				i = 13;
				break;
			case 'e':
				i = 14;
				break;
			case 'f':
				i = 15;
				break;
			}
			
			return (byte) i;
		}
		
		public static char getCharFromCarNo(byte carNo) {
			// Numbers outside 10 to 15 fall through and return '-'.
			int i = '-';
			
			switch (carNo) {
			case 10:
				i = 'a';
				break;
			case 11:
				i = 'b';
				break;
			case 12:
				i = 'c';
				break;
			case 13:
				i = 'd';
				break;
			case 14:
				i = 'e';
				break;
			case 15:
				i = 'f';
				break;
			}
			
			return (char) i;
		}
		
		/**
		 * Scans the cells in row-major order and returns the first index holding the character, so
		 * a car is found at its top-left cell; returns -1 if the car is absent.
		 */
		public static byte getCarPos(char carNo, StringBuilder arr) {
			byte i = 0;
			for (i = 0; i < 36; i++) {
				if (arr.charAt(i) == carNo)
					return i;
			}
			
			i = -1;
			return i;
		}
		
		public static StringBuilder getString(byte[] arr) {
			StringBuilder str = new StringBuilder();
			byte carNo = 0;
			for (int i = 0; i < arr.length; i++) {
				carNo = arr[i];
				// Numbers 0 to 9 are appended as decimal digits, and larger numbers as their
				// letter, so a car number array {1, 12} becomes "1c".
				if (carNo < 10)
					str.append(carNo);
				else 
					str.append(getCharFromCarNo(carNo));
			}

			return str;

		}
}
