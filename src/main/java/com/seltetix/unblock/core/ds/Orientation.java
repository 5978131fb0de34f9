/*
 * Integer orientation codes; Car uses its own char constants instead.
 */
package com.seltetix.unblock.core.ds;

public class Orientation {
	public static final int HORIZONTAL = 1;
	public static final int VERTICAL = 2;

}
