package com.lanvolix.ruelala.data.model.product

/**
 * A product list sort: [value] goes to the catalog query, [displayValue] is shown.
 */
class SortOption {
    var displayValue: String = ""
    var value: String = ""

    /** Key of this sort in the filter cache. */
    val optionKey: String
        get() = value

    override fun toString(): String = displayValue
}
