package com.lanvolix.ruelala.data.model.search

/**
 * A category chip on a product list; [filters] are the catalog query parameters that select it.
 */
data class ProductsCategory(
    val name: String = "",
    val count: Int = 0,
    val filters: ProductsCategoryFilters = ProductsCategoryFilters()
)
