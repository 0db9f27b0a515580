package com.elronor.android.net;

import android.content.Context;

import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.google.common.base.Preconditions;

import java.io.File;

/**
 * Singleton instance of a RequestQueue backed by a DiskBasedCache configured to write to the "volley" directory
 * inside the app's cache directory. A call to {@link #setContext} is expected prior to calling {@link #getInstance}.
 * The queue is automatically started on initialization.
 */
public class SharedRequestQueue extends RequestQueue {

    private static Context context; // needed for cache

    private SharedRequestQueue(com.android.volley.Cache cache, Network network) {
        super(cache, network);
        // Started in the constructor, so the queue is already running when getInstance first
        // returns.
        this.start();
    }

    public static void setContext(Context context) {
        // Has no effect on the cache directory once the queue exists.
        Preconditions.checkNotNull(context);
        SharedRequestQueue.context = context;
    }

    public static SharedRequestQueue getInstance() {
        return LazySharedRequestQueue.INSTANCE;
    }

    private static class LazySharedRequestQueue {
        /**
         * Built on the first getInstance. If setContext was not called first, the failed class
         * initialization leaves the holder unusable, and later calls fail as well.
         */
        static final SharedRequestQueue INSTANCE = new SharedRequestQueue(makeCache(), makeNetwork());
    }

    private static com.android.volley.Cache makeCache() {
        // Fails fast if setContext was not called.
        Preconditions.checkNotNull(context);

        // app cache is /data/data/{pkg}/cache
        File cacheRootDir = new File(context.getCacheDir(), "volley");
        return new DiskBasedCache(cacheRootDir);
    }

    private static Network makeNetwork() {
        // HttpURLConnection-based stack
        return new BasicNetwork(new HurlStack());
    }
}
