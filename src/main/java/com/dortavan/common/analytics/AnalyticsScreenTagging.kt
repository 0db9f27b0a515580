package com.dortavan.common.analytics

import com.dortavan.common.model.analytics.AnalyticsScreenInfo

/** Tags this screen view, as tagAnalyticsScreen(screen) does. */
fun AnalyticsScreenInfo.tagAnalyticsScreen() = tagAnalyticsScreen(this)
