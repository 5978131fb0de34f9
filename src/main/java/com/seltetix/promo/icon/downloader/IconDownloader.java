/*
 * Looks each URL up in IconMemoryCache and, on a miss, downloads and decodes it. It reports the
 * bitmap, or null on failure, to the listener together with the view it was asked for.
 */
package com.seltetix.promo.icon.downloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads icons on background threads, through a memory cache, and hands each to the listener
 * with its view (a null bitmap when the download failed).
 */
public class IconDownloader {
	private IconMemoryCache memoryCache = new IconMemoryCache();
	/**
	 * Two worker threads, so at most two icons download at once; the rest wait in the queue.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(2);
	private IconDownloaderListener listener;

	public IconDownloader(Context context) {
	}

	public void setListener(IconDownloaderListener listener) {
		this.listener = listener;
	}

	public void downloadImage(final String url, final ImageView imageView) {
		executor.submit(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = memoryCache.get(url);
				if (bitmap == null) {
					try {
						InputStream in = new URL(url).openStream();
						bitmap = BitmapFactory.decodeStream(in);
						in.close();
					} catch (Exception e) {
						bitmap = null;
					}
					// Only decoded bitmaps are cached, so a failed URL is tried again on the next
					// request.
					if (bitmap != null)
						memoryCache.put(url, bitmap);
				}
				// The listener runs on a pool thread, not on the main thread.
				if (listener != null)
					listener.onIconDownloaded(imageView, bitmap);
			}
		});
	}

	public void destroy() {
		executor.shutdownNow();
		memoryCache.clear();
	}
}
