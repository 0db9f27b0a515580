/*
 * Logs the app's package name under the AnalyticsService tag, then passes the fixed test event
 * name to tagFirebaseEvent.
 */
package com.dortavan.common.analytics

import android.content.Context
import com.lornelio.ruelala.core.util.LogSafe

class AnalyticsServiceImpl(private val context: Context) : AnalyticsService {
    override fun triggerAnalytics() {
        LogSafe.d("AnalyticsService", "Analytics triggered from ${context.packageName}")
        tagFirebaseEvent("rgg_analytics_service_test")
    }
}
