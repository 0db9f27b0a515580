package com.elronor.android.concurrent;

import com.elronor.android.util.Logger;
import com.google.common.base.Preconditions;

import java.util.concurrent.ThreadFactory;

/**
 * A configurable {@link java.util.concurrent.ThreadFactory}. Every thread it creates gets the
 * configured name, daemon flag, priority and exception handler.
 */
public class ConfigurableThreadFactory implements ThreadFactory {

    private static final String TAG = ConfigurableThreadFactory.class.getSimpleName();

    private String name;
    private boolean daemon;
    private int priority;
    private Thread.UncaughtExceptionHandler exceptionHandler;

    public ConfigurableThreadFactory() {
        // setName adds the prefix, so the default name is "[Shop] ???". daemon stays false until
        // setDaemon is called.
        setName("???");
        priority = Thread.NORM_PRIORITY;
        exceptionHandler = makeDefaultUncaughtExceptionHandler();
    }

    /**
     * Set the name for the new threads. The name is prefixed with a fixed tag.
     * 
     * @param name The name of the new threads. Must be non-null.
     * @return The current {@link com.elronor.android.concurrent.ConfigurableThreadFactory}.
     */
    public ConfigurableThreadFactory setName(String name) {
        Preconditions.checkNotNull(name);
        // For example, "Shared Scheduled Executor" becomes "[Shop] Shared Scheduled Executor".
        this.name = String.format("[Shop] %s", name);
        
        return this;
    }

    /**
     * Set the configuration for whether or not the new thread will be marked a daemon.
     * 
     * @param daemon True to mark the thread as a daemon. False, otherwise.
     * @return The current {@link com.elronor.android.concurrent.ConfigurableThreadFactory}.
     */
    public ConfigurableThreadFactory setDaemon(boolean daemon) {
        this.daemon = daemon;
        
        return this;
    }

    /**
     * Set the priority for the new thread. See {@link java.lang.Thread#setPriority(int)} for more.
     * 
     * @param priority The priority of the new thread.
     * @return The current {@link com.elronor.android.concurrent.ConfigurableThreadFactory}.
     */
    public ConfigurableThreadFactory setPriority(int priority) {
        // The value is not checked here. Thread.setPriority rejects values outside
        // MIN_PRIORITY..MAX_PRIORITY only when newThread runs.
        this.priority = priority;
        
        return this;
    }

    /**
     * Set the exception handler to use in case of failure while running a task in the new thread. 
     * See {@link java.lang.Thread#setUncaughtExceptionHandler(Thread.UncaughtExceptionHandler)} for more.
     * 
     * @param exceptionHandler The exception handler for the new thread.
     * @return The current {@link com.elronor.android.concurrent.ConfigurableThreadFactory}.
     */
    public ConfigurableThreadFactory setExceptionHandler(Thread.UncaughtExceptionHandler exceptionHandler) {
        // With a null handler, each new thread falls back to its thread group's handling.
        this.exceptionHandler = exceptionHandler;
        
        return this;
    }

    /**
     * This handler only logs, with the thread's name in the message. The failed thread still
     * terminates.
     */
    private Thread.UncaughtExceptionHandler makeDefaultUncaughtExceptionHandler() {
        return new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                String message = String.format("%s perished at the hands of a dastardly exception", thread.getName());
                Logger.report(TAG, message, throwable);
            }
        };
    }

    /**
     * {@linkplain java.util.concurrent.ThreadFactory}
     */
    @Override
    @SuppressWarnings("NullableProblems")
    public Thread newThread(Runnable runnable) {
        // Every thread from this factory gets the same name, so names do not identify threads. A
        // null group means the thread joins the creating thread's group. Fields are read at call
        // time, so setter changes apply only to threads created afterwards.
        Thread thread = new Thread(null, runnable, name);
        thread.setDaemon(daemon);
        thread.setPriority(priority);
        thread.setUncaughtExceptionHandler(exceptionHandler);
        
        return thread;
    }
}
