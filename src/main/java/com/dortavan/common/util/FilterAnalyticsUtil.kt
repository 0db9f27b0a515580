package com.dortavan.common.util

import com.lanvolix.ruelala.data.cache.ProductListFilterCache
import com.dortavan.common.analytics.tagFirebaseEvent

/**
 * Analytics of a product list's filters.
 */
object FilterAnalyticsUtil {
    /** One event with the number of selected options per filter, the sort and hide-sold-out. */
    fun trackFiltersApplied(filterCache: ProductListFilterCache) {
        val properties = HashMap<String, Any>()
        filterCache.getSelectedFilterOptions().groupBy { it.filterType }.forEach { (type, options) ->
            properties["rgg_filter_${type.name.lowercase()}"] = options.size
        }
        properties["rgg_sort"] = filterCache.getSelectedSortOption().value
        properties["rgg_hide_sold_out"] = filterCache.isHideSoldOut().toString()
        tagFirebaseEvent("rgg_filters_applied", properties)
    }
}
