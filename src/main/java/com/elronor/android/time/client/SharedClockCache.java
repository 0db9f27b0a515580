/*
 * Process-wide holder for one in-flight or finished server clock request. It caches the request's
 * future, so reading the cache starts a request but never waits for it. getClock returns a clock
 * only once that request has finished with one. A finished request that yields no clock is dropped
 * from the cache, so the next call starts a new one. A kept clock is refetched when its entry
 * expires.
 */
package com.elronor.android.time.client;

import com.android.volley.toolbox.RequestFuture;
import com.elronor.android.net.StandardResponseErrorListener;
import com.elronor.android.util.Logger;
import com.google.common.base.Optional;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

public class SharedClockCache {
    //Class constants

    private static final String TAG = SharedClockCache.class.getSimpleName();
    /**
     * Single fixed key; the cache only ever holds this one entry.
     */
    private static final Object CACHE_KEY = new Object();

    /**
     * Holds futures rather than clocks, so a load returns at once with the request still running.
     */
    private LoadingCache<Object, RequestFuture<Clock>> clockRequestCache;

    public static SharedClockCache getInstance() {
        return LazySharedClockCache.INSTANCE;
    }

    /**
     * One entry that expires an hour after it was loaded, so a working clock is fetched again
     * hourly.
     */
    private SharedClockCache() {
        // Build the cache
        clockRequestCache = CacheBuilder.newBuilder()
                .expireAfterWrite(1, TimeUnit.HOURS)
                .maximumSize(1)
                .concurrencyLevel(1)
                .build(makeCacheLoader());
    }

    public Optional<Clock> getClock() {
        boolean invalidateSuccess = true;

        Clock clock = null;
        // On the first call, or after invalidation or expiry, this runs the loader and sends a new
        // network request.
        RequestFuture<Clock> lastRequest = clockRequestCache.getUnchecked(CACHE_KEY);
        try {
            // A pending request is left in the cache, and the result stays absent.
            if (lastRequest != null && lastRequest.isDone()) {
                // A finished request is kept only if it produced a clock
                invalidateSuccess = false;
                try {
                    // The future is already done, so get returns at once instead of blocking.
                    clock = lastRequest.get();
                    if (clock != null) {
                        invalidateSuccess = true;
                    }

                } catch (AssertionError ae) {
                    Logger.warn(TAG, "THIS SHOULD NEVER HAPPEN", ae);
                } catch (InterruptedException ie) {
                    Logger.warn(TAG, "Request for server time was interrupted", ie);
                } catch (ExecutionException ee) {
                    // The request failed; the error is reported and the finally block drops the
                    // entry.
                    handleExecutionException(ee);
                }
            }
        } finally {
            // Only a finished request without a clock is removed; pending and successful ones
            // stay.
            if(!invalidateSuccess) {
                clockRequestCache.invalidate(CACHE_KEY);
            }
        }

        return Optional.fromNullable(clock);
    }

    //----------------------------------
    // Private members
    //----------------------------------

    private void handleExecutionException(ExecutionException ee) {
        new StandardResponseErrorListener("Clock Request", DateTime.class).onErrorResponse(ee);
    }

    private CacheLoader<Object, RequestFuture<Clock>> makeCacheLoader() {
        return new CacheLoader<Object, RequestFuture<Clock>>() {
            @Override
            public RequestFuture<Clock> load(Object entirePlainCacheKey) throws Exception {
                return new ClockClient().getClock();
            }
        };
    }

    //Static classes

    private static class LazySharedClockCache {
        /**
         * Built on the first getInstance call; class initialization makes creation lazy and done
         * once.
         */
        static final SharedClockCache INSTANCE = new SharedClockCache();
    }

}
