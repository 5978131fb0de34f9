/*
 * Shared constants for the solver client: the POST endpoint, the client-side failure codes passed
 * to onSolverFailed, and the JSON keys that handleJson reads.
 */
package com.seltetix.unblock.car.solver;

public class SolverConstant {
	// The solver server; the system property solver.url points it elsewhere (e.g. the stand-in).
	public static final String url = System.getProperty("solver.url", "http://203.0.113.10:8080/UnblockSolverServer/SolverServlet");
	/**
	 * Codes 1 to 4 are below every HTTP status, so in printResponse they never collide with a real
	 * status such as 200 or 500.
	 */
	public static final int RESPONSE_COULDNOT_CONNECT_TO_SERVER = 1;
	public static final int RESPONSE_INTERNET_NOT_FOUND = 2;
	public static final int RESPONSE_SERVER_BUSY = 3;
	public static final int RESPONSE_UNKNOWN_HOST_EXCEPTION = 4;

	//JsonKeys
	public static final String JSON_ARR = "jarr";
	public static final String BOARD_ARR = "b_arr";
	public static final String BOARD_CAR_NO = "b_car";
	public static final String BOARD_SOLVED = "isSolved";
	public static final String BOARD_NO_OF_MOVES = "b_moves";
}
