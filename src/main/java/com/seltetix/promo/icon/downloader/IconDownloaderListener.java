/*
 * Callback interface receiving a downloaded bitmap together with its target ImageView.
 */
package com.seltetix.promo.icon.downloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface IconDownloaderListener {
    void onIconDownloaded(ImageView imageView, Bitmap icon);
}
