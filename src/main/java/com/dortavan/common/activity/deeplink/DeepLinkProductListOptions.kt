/*
 * Turns a link's query map into product list options, one property per concern. Each property is
 * computed once, when the object is created. A property is null when the query says nothing about
 * it, so callers can keep their own defaults.
 */
package com.dortavan.common.activity.deeplink

import com.lanvolix.ruelala.data.model.product.FilterCategory
import com.lanvolix.ruelala.data.model.product.FilterCategoryOptions
import com.lanvolix.ruelala.data.model.product.FilterOption
import com.lanvolix.ruelala.data.model.product.SortOption
import com.lanvolix.ruelala.data.model.search.ProductsCategory
import com.lanvolix.ruelala.data.model.search.ProductsCategoryFilters

/**
 * The product list options a deep link's query asks for: orderBy (one of the standard sort
 * values), division/department/class (a category), hideSoldOut (true/false), and any other
 * parameter as a filter whose comma-separated values are selected.
 */
class DeepLinkProductListOptions(queryParams: Map<String, String>, standardSortOptions: List<SortOption>) {

    /**
     * The first standard sort whose value equals orderBy is used, so an unknown value gives null,
     * not an error.
     */
    val orderBy: SortOption? = queryParams["orderBy"]?.let { value -> standardSortOptions.firstOrNull { it.value == value } }

    /**
     * Any one of division, department or class is enough to build a category; the missing levels
     * stay null in the filters.
     */
    val categories: ProductsCategory? =
            if (queryParams.keys.any { it in CATEGORY_KEYS }) {
                val filters = ProductsCategoryFilters(queryParams["division"], queryParams["department"], queryParams["class"])
                // The most specific level names the category. For example,
                // division=women&department=shoes gives "shoes", and class alone gives the class
                // name.
                ProductsCategory(displayName = queryParams["class"] ?: queryParams["department"] ?: queryParams["division"].orEmpty(), filters = filters)
            } else null

    /**
     * Strict parsing accepts only "true" and "false". "TRUE", "1" or "yes" give null, so the
     * sold-out setting is left unchanged.
     */
    val hideSoldOut: Boolean? = queryParams["hideSoldOut"]?.toBooleanStrictOrNull()

    /**
     * Each remaining key becomes a filter named after itself. For example, color=red,,blue gives
     * the options red and blue, because blank pieces are dropped. A value made only of commas
     * gives a filter with no options.
     */
    val filters: List<FilterCategory>? = queryParams.filterKeys { it !in RESERVED_KEYS }
            .map { (name, values) ->
                FilterCategoryOptions(values.split(",").filter { it.isNotBlank() }.map { value ->
                    FilterOption(value).apply { this.value = value }
                }).apply {
                    filterName = name
                    displayName = name
                    // Each option points back to the category that holds it.
                    options.forEach { it.category = this }
                }
            }
            .takeIf { it.isNotEmpty() }

    companion object {
        private val CATEGORY_KEYS = setOf("division", "department", "class")
        private val RESERVED_KEYS = CATEGORY_KEYS + setOf("orderBy", "hideSoldOut", "q")
    }
}
