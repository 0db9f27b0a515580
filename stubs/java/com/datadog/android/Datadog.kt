// Stand-in for the Datadog Android SDK v1 (not served; an analytics/APM service that can't run here): Datadog. Starts nothing and sends nothing.
package com.datadog.android

import android.content.Context
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.core.configuration.Credentials
import com.datadog.android.privacy.TrackingConsent

object Datadog {
    @JvmStatic
    fun initialize(
        context: Context,
        credentials: Credentials,
        configuration: Configuration,
        trackingConsent: TrackingConsent
    ) {
    }

    @JvmStatic
    fun setVerbosity(level: Int) {
    }
}
