/*
 * Each of the four schedule calls lets ScheduledThreadPoolExecutor queue the task. It then wraps
 * the returned future, together with this executor, in a PurgeOnCancelScheduledFuture. Callers
 * only ever get the wrapper, so any cancel goes through it.
 */
package com.elronor.android.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * ScheduledThreadPoolExecutor whose scheduled futures purge the executor's queue when they are
 * cancelled, so cancelled tasks do not wait in the queue until their delay runs out.
 */
public class PurgeOnCancelScheduledExecutor extends ScheduledThreadPoolExecutor {

    /**
     * Runs corePoolSize threads made by threadFactory; a ScheduledThreadPoolExecutor stays at that
     * core size.
     */
    public PurgeOnCancelScheduledExecutor(int corePoolSize, ThreadFactory threadFactory) {
        super(corePoolSize, threadFactory);
    }

    @Override
    public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
        return wrap(super.schedule(command, delay, unit));
    }

    @Override
    public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
        return wrap(super.schedule(callable, delay, unit));
    }

    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
        return wrap(super.scheduleAtFixedRate(command, initialDelay, period, unit));
    }

    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
        return wrap(super.scheduleWithFixedDelay(command, initialDelay, delay, unit));
    }

    /**
     * The wrapper keeps both the inner future, which is the task still waiting in the queue, and
     * this executor, whose queue it purges.
     */
    private <V> ScheduledFuture<V> wrap(ScheduledFuture<V> future) {
        return new PurgeOnCancelScheduledFuture<>(future, this);
    }
}
