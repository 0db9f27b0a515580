// Stand-in for the Datadog Android SDK v1 (not served; an analytics/APM service that can't run here): rum.GlobalRum. Holds the registered monitor.
package com.datadog.android.rum

object GlobalRum {
    private var monitor: RumMonitor? = null

    @JvmStatic
    fun registerIfAbsent(monitor: RumMonitor): Boolean {
        if (this.monitor != null) return false
        this.monitor = monitor
        return true
    }
}
