/*
 * A process-wide image memory cache: an LruImageCache sized to one eighth of the VM's maximum heap
 * and wrapped in ImageLoaderCacheAdapter for use with Volley's ImageLoader.
 */
package com.elronor.android.net;

import android.graphics.Bitmap;

public class SharedImageCache extends ImageLoaderCacheAdapter {

    private SharedImageCache(Cache<String, Bitmap> cache) {
        super(cache);
    }

    public static SharedImageCache getInstance() {
        return LazySharedImageCache.INSTANCE;
    }

    /**
     * The holder class is initialized on the first getInstance call, and class initialization
     * makes the creation thread-safe.
     */
    private static class LazySharedImageCache {
        static final SharedImageCache INSTANCE = new SharedImageCache(makeCache());

        private static LruImageCache makeCache() {
            // Shifting right by 10 converts bytes to KB. A 64 MB maximum heap gives 65536 KB, so
            // the cache limit becomes 8192 KB.
            int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() >> 10);
            int maxSizeKb = maxMemoryKb / 8;

            return new LruImageCache(maxSizeKb);
        }
    }
}
