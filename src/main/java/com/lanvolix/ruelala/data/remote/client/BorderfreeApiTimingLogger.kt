/*
 * OkHttp event listener that stores the start time at callStart and at callEnd logs the request
 * URL with the elapsed time in whole milliseconds. For example, a difference of 1,234,567,890 ns
 * is logged as 1234 ms.
 */
package com.lanvolix.ruelala.data.remote.client

import com.lornelio.ruelala.core.util.LogSafe
import okhttp3.Call
import okhttp3.EventListener

/**
 * Logs how long each Borderfree call took.
 */
class BorderfreeApiTimingLogger : EventListener() {

    private var callStart = 0L

    override fun callStart(call: Call) {
        callStart = System.nanoTime()
    }

    override fun callEnd(call: Call) {
        LogSafe.d(TAG, "${call.request().url}: ${(System.nanoTime() - callStart) / 1_000_000} ms")
    }

    companion object {
        private const val TAG = "BorderfreeApiTiming"
    }
}
