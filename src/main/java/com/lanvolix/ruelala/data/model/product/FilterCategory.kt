package com.lanvolix.ruelala.data.model.product

/**
 * A filter of a product list (e.g. Size) as the catalog answer lists it.
 */
open class FilterCategory(
    var displayName: String = "",
    var filterName: String? = null
) {
    val filterType: FilterType
        get() = FilterType.fromName(filterName ?: displayName)

    /** All options of this filter, whether listed flat or in groups. */
    open val filterOptions: List<FilterOption>
        get() = emptyList()
}

/**
 * A filter whose options are listed flat.
 */
class FilterCategoryOptions(var options: List<FilterOption> = emptyList()) : FilterCategory() {
    override val filterOptions: List<FilterOption>
        get() = options
}

/**
 * A filter whose options come in named groups (e.g. sizes by size system).
 */
class FilterCategoryGroupOptions(var options: List<FilterGroup> = emptyList()) : FilterCategory() {
    override val filterOptions: List<FilterOption>
        get() = options.flatMap { it.options }
}

class FilterGroup(
    var groupName: String = "",
    var options: List<FilterOption> = emptyList()
)
