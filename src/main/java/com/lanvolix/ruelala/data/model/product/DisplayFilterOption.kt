package com.lanvolix.ruelala.data.model.product

/**
 * A filter option as shown on the filter page, with whether the member has chosen it.
 */
class DisplayFilterOption(val filterOption: FilterOption, var isSelected: Boolean) {

    var showColorBar: Boolean = true

    val displayValue: String
        get() = filterOption.displayValue

    val filterType: FilterType
        get() = filterOption.filterType
}
