package com.dortavan.common.pages.filter

import com.lanvolix.ruelala.data.model.product.FilterCategory

/** Taps in the filter page's rows. */
interface FilterClickListener {
    fun onFocusChanged()

    fun onFilterOptionClicked(optionKey: String, category: FilterCategory)

    fun onHideSoldOutClicked(isHideSoldOut: Boolean)
}
