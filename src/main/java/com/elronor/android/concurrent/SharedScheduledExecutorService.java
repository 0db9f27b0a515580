package com.elronor.android.concurrent;

import com.elronor.android.util.Logger;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * The purpose of this class is to provide a means of sharing a 
 * single {@link java.util.concurrent.ScheduledExecutorService}
 * instance across an application.
 */
public class SharedScheduledExecutorService {

    private static final String TAG = SharedScheduledExecutorService.class.getSimpleName();

    /**
     * The singleton instance of the {@link java.util.concurrent.ScheduledExecutorService}
     *
     * @return The {@link java.util.concurrent.ScheduledExecutorService} instance.
     */
    public static ScheduledExecutorService getInstance() {
        // Every caller gets this same instance, so shutting it down stops scheduled work for the
        // whole app.
        return LazySharedScheduledExecutorService.INSTANCE;
    }

    private static ScheduledExecutorService makeScheduledExecutorService() {
        // This handler replaces the factory's default one. Threads are named "[Shop] Shared
        // Scheduled Executor".
        ThreadFactory threadFactory = new ConfigurableThreadFactory()
                .setName("Shared Scheduled Executor")
                .setExceptionHandler(makeUncaughtExceptionHandler());
        return new PurgeOnCancelScheduledExecutor(1, threadFactory);
    }

    private static Thread.UncaughtExceptionHandler makeUncaughtExceptionHandler() {
        return new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                // Unlike the factory default, this message leaves out the thread name.
                Logger.report(TAG, "A scheduled task has failed", throwable);
            }
        };
    }

    /**
     * Initialization on demand holder for the shared {@link java.util.concurrent.ScheduledExecutorService}
     * instance.
     */
    private static class LazySharedScheduledExecutorService {
        /**
         * The holder class is initialized on the first getInstance call, and the JVM runs that
         * initialization exactly once across threads.
         */
        private static final ScheduledExecutorService INSTANCE = makeScheduledExecutorService();
    }
}
