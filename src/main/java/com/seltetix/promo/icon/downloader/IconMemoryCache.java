/*
 * Keeps downloaded bitmaps in memory under string ids, capped by a byte budget. put adds or
 * replaces an entry and updates the running byte total, then checkSize evicts least recently used
 * entries, recycling their bitmaps, until the total is back under the limit. get reads without
 * changing the total, and clear recycles and drops everything.
 */
package com.seltetix.promo.icon.downloader;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class IconMemoryCache {
    private static final String TAG = "MemoryCache";

    /**
     * Access order (third constructor argument true): get and put move a key to the end, so
     * iteration starts at the least recently used bitmap.
     */
    private Map<String, Bitmap> cache = Collections
            .synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));

    private long size = 0;// current allocated size

    /**
     * 5242880 bytes is 5 × 1024 × 1024, i.e. 5 MB.
     */
    private long limit = 5242880;// max memory in bytes

    public IconMemoryCache() {
        Log.e(TAG,
                "Max Heap Size can be " + Runtime.getRuntime().maxMemory()
                        / (1024.0 * 1024.0) + "MB");
    }

    private void setLimit(long new_limit) {
        limit = new_limit;
        Log.e(TAG,
                "MemoryCache will use up to " + limit / (1024.0 * 1024.0)
                        + "MB");
    }

    /**
     * Returns null for an unknown id or if the lookup throws; a hit also marks the entry as most
     * recently used.
     */
    public Bitmap get(String id) {
        Bitmap bitmap = null;
        try {
            if (!cache.containsKey(id))
                bitmap = null;
            else
                bitmap = cache.get(id);
        } catch (Exception ex) {
        }
        return bitmap;
    }

    public void put(String id, Bitmap bitmap) {
        try {
            // Subtracting the replaced bitmap's bytes keeps size from counting an id twice; the
            // replaced bitmap is not recycled.
            if (cache.containsKey(id))
                size -= getSizeInBytes(cache.get(id));
            cache.put(id, bitmap);
            size += getSizeInBytes(bitmap);
            // The new entry is evicted last, but if it alone exceeds the limit the loop removes
            // every entry, itself included.
            checkSize();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    private void checkSize() {
        Log.i(TAG, "Cache size = " + size + " length of cache = "
                + cache.size());
        if (size > limit) {
            // remove the least accessed entry first
            Iterator<Map.Entry<String, Bitmap>> iter = cache.entrySet().iterator();
            while (iter.hasNext()) {
                Log.v(TAG, "Recycling Bitmaps in while");
                Map.Entry<String, Bitmap> entry = iter.next();
                // freeing the memory from bitmaps
                size -= getSizeInBytes(entry.getValue());
                if (entry.getValue() != null)
                    entry.getValue().recycle();
                iter.remove();
                if (size <= limit)
                    break;
            }
            Log.e(TAG, "After Cleaning cache. New size " + cache.size());
        }

    }

    public void clear() {
        try {
            Iterator<Map.Entry<String, Bitmap>> iter = cache.entrySet().iterator();
            while (iter.hasNext()) {
                Log.v(TAG, "Recycling Bitmaps in while");
                Map.Entry<String, Bitmap> entry = iter.next();
                // freeing the memory from bitmaps
                size -= getSizeInBytes(entry.getValue());
                if (entry.getValue() != null)
                    entry.getValue().recycle();
                iter.remove();
            }
            cache.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    long getSizeInBytes(Bitmap bitmap) {
        if (bitmap == null)
            return 0;
        // A bitmap with 400 row bytes and 100 rows counts as 40000 bytes.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
