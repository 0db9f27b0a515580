package com.dortavan.common.util

import android.os.Handler
import android.os.Looper

/**
 * Runs an action on the main thread after a delay and then at a fixed period, until stopped.
 * value is handed to each run (the property that "changed").
 */
class PropertyTimer {
    private val handler = Handler(Looper.getMainLooper())
    private var tick: Runnable? = null

    fun start(delayMs: Long, periodMs: Long, value: Any?, onChange: (Any?) -> Unit) {
        stop()
        val runnable = object : Runnable {
            override fun run() {
                onChange(value)
                handler.postDelayed(this, periodMs)
            }
        }
        tick = runnable
        handler.postDelayed(runnable, delayMs)
    }

    fun stop() {
        tick?.let { handler.removeCallbacks(it) }
        tick = null
    }
}
