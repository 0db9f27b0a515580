// Stand-in for the Datadog Android SDK v1 (not served; an analytics/APM service that can't run here): rum.RumMonitor, a monitor that records nothing.
package com.datadog.android.rum

interface RumMonitor {
    class Builder {
        fun build(): RumMonitor = object : RumMonitor {}
    }
}
