/*
 * One untyped hook: an int action id and params go in, and an Object comes out.
 */
package com.seltetix.framework.platform.support;

public interface PlatformListener {

	public Object doAction(int actionId, Object params);
}
