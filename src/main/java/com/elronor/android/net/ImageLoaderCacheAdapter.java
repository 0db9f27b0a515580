/*
 * Passes Volley's bitmap lookups and stores straight to the wrapped Cache, keyed by image URL, so
 * what the wrapped cache holds is exactly what Volley sees.
 */
package com.elronor.android.net;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

/**
 * Lets any key-value cache of bitmaps serve as Volley's ImageLoader cache.
 */
public class ImageLoaderCacheAdapter implements ImageLoader.ImageCache {

    private final Cache<String, Bitmap> cache;

    public ImageLoaderCacheAdapter(Cache<String, Bitmap> cache) {
        this.cache = cache;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
