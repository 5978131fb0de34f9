/*
 * Checks IconMemoryCache's size limit and least-recently-used eviction, using bitmaps of known
 * size.
 */
package com.seltetix.promo.icon.downloader;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IconMemoryCacheTest {
	private static Bitmap twoMegabytes() {
		// 1000 × 500 pixels at 4 bytes each is 2,000,000 bytes.
		return Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888);
	}

	@Test
	public void pastItsLimitTheLeastRecentlyUsedGoFirstAndAnIdPutAgainCountsOnce() {
		IconMemoryCache cache = new IconMemoryCache();
		Bitmap a = twoMegabytes();
		cache.put("a", a);
		cache.put("b", twoMegabytes());
		cache.get("a");
		cache.put("a", a);
		// Putting a again replaces its entry, so the total stays at two bitmaps.
		cache.put("a", a);
		assertNotNull("4 MB of 5: nothing dropped", cache.get("b"));
		cache.get("a");
		// Reading a just before makes b the least recently used when c pushes the total to three
		// bitmaps.
		cache.put("c", twoMegabytes());
		assertNull("6 MB: the least recently used goes", cache.get("b"));
		assertSame(a, cache.get("a"));
		assertNotNull(cache.get("c"));
	}
}
