package com.dortavan.common.pages.filter.v2

/** A filter option tapped in one of the filter option lists; the position is the adapter row. */
interface FilterOptionClickListener {
    fun onOptionSelected(optionKey: String, optionPosition: Int)
}
