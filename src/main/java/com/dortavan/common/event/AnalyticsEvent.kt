package com.dortavan.common.event

import com.lanvolix.ruelala.data.model.offer.Offer
import com.dortavan.common.model.analytics.AnalyticsEventInfo
import com.dortavan.common.model.analytics.AnalyticsScreenInfo

/**
 * Posted on the EventManager for the trackers. type is the tracking type code: 0 and 1 events,
 * 2 screens, 3 e-commerce transactions.
 */
class AnalyticsEvent private constructor(
        val type: Int,
        val eventInfo: AnalyticsEventInfo?,
        val screenInfo: AnalyticsScreenInfo?,
        val orderId: Long?,
        val offer: Offer?
) {
    constructor(type: Int, eventInfo: AnalyticsEventInfo) : this(type, eventInfo, null, null, null)
    constructor(type: Int, screenInfo: AnalyticsScreenInfo) : this(type, null, screenInfo, null, null)
    constructor(type: Int, orderId: Long, offer: Offer) : this(type, null, null, orderId, offer)
}
