package com.seltetix.unblock.car.helper;

/**
 * The store this build is for; the first true flag wins.
 */
public class AppStoreType {
	public static boolean GOOGLE = true;
	public static boolean SAMSUNG = false;
	public static boolean AMAZON = false;

	/**
	 * The page of the app with this package in the store with this id (1 Google, 2 Samsung, 3
	 * Amazon, else Google).
	 */
	public static String appPage(int storeId, String pkg) {
		switch (storeId) {
		case 2:
			return "samsungapps://ProductDetail/" + pkg;
		case 3:
			return "amzn://apps/android?p=" + pkg;
		default:
			return "market://details?id=" + pkg;
		}
	}
}
