package com.dortavan.common.pages.filter

/** The filter page's view: the "see N products" count and whether it offers a search box. */
interface FilterPageView {
    fun updateFilterCount(count: Int)

    fun isSearchAvailable(): Boolean
}
