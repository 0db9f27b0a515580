package com.lornelio.ruelala.core.util

import android.os.Handler
import android.os.Looper

/**
 * Runs work on the main (UI) thread.
 */
object ThreadingUtilities {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** Runs [block] now when called on the UI thread, else posts it there. */
    @JvmStatic
    fun runOnUIThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }
}
