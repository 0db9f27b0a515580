/*
 * Holds one product list's filter and sort state in memory: the catalog's filter categories as
 * last set, the keys of the chosen options, hide-sold-out, the reported product count, and the
 * sort options with the one chosen. Selection is tracked by option key alone, so setFilterOptions
 * does not clear choices, and a kept key counts again once an option with that key reappears. The
 * getters rebuild selected and display options by matching each category option's key against that
 * set.
 */
package com.lanvolix.ruelala.data.cache

import com.lanvolix.ruelala.data.model.product.DisplayFilterOption
import com.lanvolix.ruelala.data.model.product.FilterCategory
import com.lanvolix.ruelala.data.model.product.FilterOption
import com.lanvolix.ruelala.data.model.product.FilterType
import com.lanvolix.ruelala.data.model.product.SortOption

class ProductListFilterCacheImpl : ProductListFilterCache {

    private var filterCategories: List<FilterCategory> = emptyList()

    override val filterOptions: List<FilterCategory>
        get() = filterCategories
    /**
     * Insertion-ordered set of chosen option keys; choosing the same key twice keeps one copy.
     */
    private val selectedOptionKeys = LinkedHashSet<String>()
    private var hideSoldOut = false
    private var totalReportedProducts = 0
    private var sortOptions: List<SortOption> = emptyList()
    /**
     * An empty SortOption until setSortOptions or setSelectedSortOption picks one from the list.
     */
    private var selectedSortOption: SortOption = SortOption()

    override fun setFilterOptions(filterCategories: List<FilterCategory>) {
        this.filterCategories = filterCategories
    }

    override fun getFilterCategoryForFilterType(type: FilterType): FilterCategory? =
        filterCategories.firstOrNull { it.filterType == type }

    override fun getDisplayFilterOptionsForFilterType(type: FilterType): List<DisplayFilterOption> =
        getFilterCategoryForFilterType(type)?.filterOptions
            ?.map { DisplayFilterOption(it, getOptionSelectionState(it.optionKey)) }
            ?: emptyList()

    override fun getOptionSelectionState(optionKey: String?): Boolean =
        optionKey != null && selectedOptionKeys.contains(optionKey)

    override fun setOptionSelectionState(optionKey: String?, selected: Boolean) {
        // A null key cannot be stored, so it is ignored here and always reads as unselected.
        if (optionKey == null) return
        if (selected) selectedOptionKeys.add(optionKey) else selectedOptionKeys.remove(optionKey)
    }

    /**
     * The result follows category order and then option order within each category, not the order
     * in which options were chosen.
     */
    override fun getSelectedFilterOptions(): List<FilterOption> =
        filterCategories.flatMap { it.filterOptions }.filter { getOptionSelectionState(it.optionKey) }

    override fun clearSelectedFiltersOfType(filterCategory: FilterCategory) {
        filterCategory.filterOptions.forEach { selectedOptionKeys.remove(it.optionKey) }
    }

    override fun clearFilterOptionSelectionStates() {
        selectedOptionKeys.clear()
    }

    override fun clearAllOptionSelectionStates() {
        selectedOptionKeys.clear()
        hideSoldOut = false
    }

    override fun setHideSoldOut(hideSoldOut: Boolean) {
        this.hideSoldOut = hideSoldOut
    }

    override fun isHideSoldOut(): Boolean = hideSoldOut

    override fun setTotalReportedProductsInList(total: Int) {
        totalReportedProducts = total
    }

    override fun getTotalReportedProductsInList(): Int = totalReportedProducts

    override fun setSortOptions(sortOptions: List<SortOption>) {
        this.sortOptions = sortOptions
        // The current choice is kept when the new list still has its value, and otherwise falls to
        // the first option; an empty list leaves the old choice in place.
        if (sortOptions.isNotEmpty() && sortOptions.none { it.value == selectedSortOption.value }) {
            selectedSortOption = sortOptions[0]
        }
    }

    override fun setSelectedSortOption(value: String?) {
        // Matching ignores case. With no match, or a null value, the first option is chosen, and
        // with no options an empty SortOption.
        selectedSortOption = sortOptions.firstOrNull { it.value.equals(value, ignoreCase = true) }
            ?: sortOptions.firstOrNull()
            ?: SortOption()
    }

    override fun getSelectedSortOption(): SortOption = selectedSortOption

    override fun getAnalyticsFilterInfo(division: String?, department: String?, className: String?, includeSort: Boolean): List<Any> {
        val info = ArrayList<Any>()
        // Null levels are skipped, e.g. division "Women", a null department and class "Shoes" put
        // "Women" then "Shoes" ahead of the filter entries.
        listOfNotNull(division, department, className).forEach { info.add(it) }
        getSelectedFilterOptions().forEach { info.add("${it.filterType.localName}:${it.value}") }
        // The sort goes in last, and only when asked for and when the chosen option has a
        // non-empty value, e.g. "sort:newest".
        if (includeSort && selectedSortOption.value.isNotEmpty()) info.add("sort:${selectedSortOption.value}")
        return info
    }
}
