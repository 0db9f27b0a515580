package com.elronor.android.net;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory bitmap cache holding at most the given number of kilobytes; the least recently used
 * bitmaps are dropped first.
 */
public class LruImageCache extends LruCache<String, Bitmap> implements Cache<String, Bitmap> {

    public LruImageCache(int maxSizeKb) {
        super(maxSizeKb);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount() / 1024;
    }
}
