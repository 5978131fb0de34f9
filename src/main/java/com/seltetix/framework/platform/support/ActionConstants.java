/*
 * Integer action codes whose values are distinct but have gaps, so a new code must differ from
 * every listed one or a switch on the id cannot tell them apart.
 */
package com.seltetix.framework.platform.support;

public class ActionConstants {

	public static final int SHOW_HIGH_SCORE_SCREEN_DIALOG=1;
	public static final int INIT_POPUP_HEIGHT=2;
	public static final int DISPLAY_FULLSCREEN_AD=3;
	public static final int MORE_APPS=5;
	public static final int REVIEW=6;
	public static final int ICON_AD_VISIBILITY=7;
	public static final int PLUS_ONE_VISIBILITY = 9;
	public static final int LARGE_AD_VISIBILITY = 19;
	public final static int INIT_PROMOTION=20;
	public final static int SOLVE_PUZZLE = 21;
	public final static int TOAST = 22;
	public final static int SAVE_DATA = 23;
}
