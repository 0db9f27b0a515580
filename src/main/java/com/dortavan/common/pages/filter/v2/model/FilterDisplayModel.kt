package com.dortavan.common.pages.filter.v2.model

/**
 * One row of a filter option list. displayType 0 is a group header, 1 an option. An option that
 * matches no products is shown disabled.
 */
data class FilterDisplayModel(
    val displayName: String,
    val optionKey: String,
    val displayType: Int
) {
    var isSelected: Boolean = false
    var isEnabled: Boolean = true
    var colorResourceId: Int? = null

    fun updateEnabledState(count: Int) {
        isEnabled = count > 0
    }
}
