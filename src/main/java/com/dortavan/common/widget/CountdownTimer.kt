package com.dortavan.common.widget

import android.os.Handler
import android.os.Looper
import java.util.concurrent.TimeUnit

/**
 * Counts down to endDate (epoch milliseconds) on the main thread, telling onTick the time left
 * once a second; it stops after telling a zero time.
 */
class CountdownTimer(private val endDate: Long, private val onTick: (RemainingTime) -> Unit) {

    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            val remaining = remainingTime()
            onTick(remaining)
            if (remaining.remainingTime > 0) handler.postDelayed(this, TimeUnit.SECONDS.toMillis(1))
        }
    }

    fun start() {
        handler.removeCallbacks(tick)
        handler.post(tick)
    }

    fun cancel() {
        handler.removeCallbacks(tick)
    }

    private fun remainingTime(): RemainingTime {
        val left = endDate - System.currentTimeMillis()
        if (left <= 0) return RemainingTime(0, 0, 0, 0, 0, 0)
        val days = TimeUnit.MILLISECONDS.toDays(left)
        val hours = TimeUnit.MILLISECONDS.toHours(left) % 24
        val minutes = TimeUnit.MILLISECONDS.toMinutes(left) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(left) % 60
        return RemainingTime(left, days, hours, minutes, seconds, left % 1000)
    }
}
