// Stand-in for the Datadog Android SDK v1 (not served; an analytics/APM service that can't run here): DatadogEventListener, an OkHttp event listener that records nothing.
package com.datadog.android

import okhttp3.Call
import okhttp3.EventListener

class DatadogEventListener : EventListener() {
    class Factory : EventListener.Factory {
        override fun create(call: Call): EventListener = DatadogEventListener()
    }
}
