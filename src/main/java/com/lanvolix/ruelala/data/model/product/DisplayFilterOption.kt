package com.lanvolix.ruelala.data.model.product

/**
 * A filter option as shown on the filter page, with whether the member has chosen it.
 */
data class DisplayFilterOption(val filterOption: FilterOption, val isSelected: Boolean)
