/*
 * Mutable static platform flags, with only ANDROID true by default.
 */
package com.seltetix.framework.platform.support;

public class ApplicationManager {

	public static boolean IOS = false;
	public static boolean ANDROID = true;
	public static boolean WEB = false;
}
