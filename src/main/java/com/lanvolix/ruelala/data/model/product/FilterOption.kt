package com.lanvolix.ruelala.data.model.product

/**
 * One choice of a filter; [value] is what the catalog query sends for it and [count] the number of
 * products that have it.
 */
class FilterOption(
    var displayValue: String = "",
    var count: Int = 0
) {
    var value: String? = null

    @Transient
    var category: FilterCategory = FilterCategory()

    @Transient
    var filterGroupDisplayValue: String = ""

    /** Key of the option's selection state in the filter cache. */
    val optionKey: String
        get() = value ?: displayValue

    val filterType: FilterType
        get() = category.filterType
}
