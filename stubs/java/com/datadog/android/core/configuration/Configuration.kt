// Stand-in for the Datadog Android SDK v1 (not served; an analytics/APM service that can't run here): core.configuration.Configuration. The settings are not kept: nothing is tracked.
package com.datadog.android.core.configuration

import com.datadog.android.rum.tracking.ViewTrackingStrategy

class Configuration private constructor() {
    class Builder(
        logsEnabled: Boolean,
        tracesEnabled: Boolean,
        crashReportsEnabled: Boolean,
        rumEnabled: Boolean
    ) {
        fun trackInteractions(): Builder = this

        fun trackLongTasks(longTaskThresholdMs: Long): Builder = this

        fun sampleRumSessions(rumSampleRate: Float): Builder = this

        fun useViewTrackingStrategy(strategy: ViewTrackingStrategy): Builder = this

        fun build(): Configuration = Configuration()
    }
}
