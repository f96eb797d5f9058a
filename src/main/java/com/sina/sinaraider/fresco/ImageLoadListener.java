package com.sina.sinaraider.fresco;

import android.graphics.Bitmap;

/**
 * Told on the UI thread how an image fetched by FrescoManager.asyncFetchBitmapByUrl ended.
 */
public interface ImageLoadListener {

    /**
     * url is passed back as given, so one listener can serve several fetches.
     */
    void onImageLoaded(String url, Bitmap bitmap);

    void onImageFailed(String url);
}
