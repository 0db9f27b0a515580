package com.elronor.android.concurrent;

import java.lang.ref.WeakReference;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Implementation of {@link java.util.concurrent.ScheduledFuture} that purges its executor when
 * {@link com.elronor.android.concurrent.PurgeOnCancelScheduledFuture#cancel(boolean)} succeeds.
 * <p/>
 * This implementation simply decorates an underlying {@link java.util.concurrent.ScheduledFuture}. 
 * @param <V> The result type.
 */
class PurgeOnCancelScheduledFuture<V> implements ScheduledFuture<V> {

    /**
     * The reference is weak so that a held future does not keep the executor alive. Once the
     * executor is collected, cancel skips the purge.
     */
    private WeakReference<ThreadPoolExecutor> weakExecutor;
    private ScheduledFuture<V> scheduledFuture;

    /**
     * 
     * @param scheduledFuture The underlying {@link java.util.concurrent.ScheduledFuture} instance.
     * @param executor The {@link java.util.concurrent.ThreadPoolExecutor} where the task for {@link com.elronor.android.concurrent.PurgeOnCancelScheduledFuture#scheduledFuture}
     *                 is running.
     */
    PurgeOnCancelScheduledFuture(ScheduledFuture<V> scheduledFuture, ThreadPoolExecutor executor) {
        this.weakExecutor = new WeakReference<>(executor);
        this.scheduledFuture = scheduledFuture;
    }

    @Override
    public long getDelay(TimeUnit timeUnit) {
        return scheduledFuture.getDelay(timeUnit);
    }

    @Override
    public int compareTo(Delayed delayed) {
        // Ordering follows the wrapped future, so this wrapper sorts exactly like the task it
        // decorates.
        return scheduledFuture.compareTo(delayed);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Purge only after a successful cancel. purge() removes cancelled tasks still waiting in
        // the executor's queue, so they stop holding queue space and references until their delay
        // would have run out.
        boolean cancelled = scheduledFuture.cancel(mayInterruptIfRunning);
        if (cancelled) {
            ThreadPoolExecutor executor = weakExecutor.get();
            if (executor != null) {
                executor.purge();
            }
        }
        return cancelled;
    }

    @Override
    public boolean isCancelled() {
        return scheduledFuture.isCancelled();
    }

    @Override
    public boolean isDone() {
        return scheduledFuture.isDone();
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        return scheduledFuture.get();
    }

    @Override
    public V get(final long timeout, final TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return scheduledFuture.get(timeout, unit);
    }
}
