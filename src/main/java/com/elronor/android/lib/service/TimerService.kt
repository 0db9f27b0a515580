/*
 * Posts a MillisecondTickTimerEvent to EventManager every 55 ms from a Handler loop that starts on
 * the first start command and stops rescheduling once onDestroy sets terminate, the only state the
 * loop and onDestroy share.
 */
package com.elronor.android.lib.service

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import com.lornelio.ruelala.core.event.EventManager
import com.dortavan.common.event.MillisecondTickTimerEvent
import java.util.concurrent.TimeUnit

class TimerService : Service() {
    var terminate = false
    var timerThreads = ArrayList<Thread>()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startTimers()
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        terminate = true
        timerThreads.clear()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private fun startTimers() {
        // A later start command adds no second loop while the list still holds an entry.
        if (timerThreads.isNotEmpty()) return
        timerThreads.add(Thread {
            // 1000 ms / 18 uses integer division, giving a 55 ms period.
            postRepeatingTimerEvent(TimeUnit.SECONDS.toMillis(1 ) / 18) { MillisecondTickTimerEvent() }
        })

        // run() executes the block on the calling thread, so Handler() in postRepeatingTimerEvent
        // binds to that thread's Looper.
        timerThreads.forEach { runnable -> runnable.run() }
    }

    private fun postRepeatingTimerEvent(delayMs: Long, eventGetter: () -> Any) {
        val handler = Handler()
        handler.postDelayed(object: Runnable {
            override fun run() {
                EventManager.post(eventGetter())
                if (!terminate) {
                    handler.postDelayed(this, delayMs)
                }
            }
        }, delayMs)
    }
}
