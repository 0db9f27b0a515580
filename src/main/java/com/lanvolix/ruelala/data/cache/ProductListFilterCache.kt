package com.lanvolix.ruelala.data.cache

import com.lanvolix.ruelala.data.model.product.DisplayFilterOption
import com.lanvolix.ruelala.data.model.product.FilterCategory
import com.lanvolix.ruelala.data.model.product.FilterOption
import com.lanvolix.ruelala.data.model.product.FilterType
import com.lanvolix.ruelala.data.model.product.SortOption

/**
 * The filter and sort state of one product list: the filters the catalog offers, which options
 * the member chose, hide-sold-out and the sort.
 */
interface ProductListFilterCache {

    /** The filters the catalog offers for this list. */
    val filterOptions: List<FilterCategory>

    fun setFilterOptions(filterCategories: List<FilterCategory>)

    fun getFilterCategoryForFilterType(type: FilterType): FilterCategory?

    fun getDisplayFilterOptionsForFilterType(type: FilterType): List<DisplayFilterOption>

    fun getOptionSelectionState(optionKey: String?): Boolean

    fun setOptionSelectionState(optionKey: String?, selected: Boolean)

    fun getSelectedFilterOptions(): List<FilterOption>

    fun clearSelectedFiltersOfType(filterCategory: FilterCategory)

    /** Clears the chosen options, keeping hide-sold-out and the sort. */
    fun clearFilterOptionSelectionStates()

    /** Clears the chosen options and hide-sold-out. */
    fun clearAllOptionSelectionStates()

    fun setHideSoldOut(hideSoldOut: Boolean)

    fun isHideSoldOut(): Boolean

    fun setTotalReportedProductsInList(total: Int)

    fun getTotalReportedProductsInList(): Int

    fun setSortOptions(sortOptions: List<SortOption>)

    /** Chooses the sort with this value; an unknown or null value chooses the first sort. */
    fun setSelectedSortOption(value: String?)

    fun getSelectedSortOption(): SortOption

    /** The chosen filters for analytics: the category levels given, then "type:value" of each choice. */
    fun getAnalyticsFilterInfo(division: String?, department: String?, className: String?, includeSort: Boolean): List<Any>
}
