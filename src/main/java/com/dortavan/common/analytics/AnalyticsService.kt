package com.dortavan.common.analytics

/**
 * Analytics reachable through dependency injection.
 */
interface AnalyticsService {
    /** Sends a test event, to check that the injected service reaches analytics. */
    fun triggerAnalytics()
}
