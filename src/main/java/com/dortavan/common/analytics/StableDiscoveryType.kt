package com.dortavan.common.analytics

import com.dortavan.common.model.analytics.DiscoveryType

/**
 * Discovery types whose session outlives a refresh of the list that started it, until cleared.
 */
enum class StableDiscoveryType(val discoveryType: DiscoveryType) {
    Carousel(DiscoveryType.Carousel)
}
