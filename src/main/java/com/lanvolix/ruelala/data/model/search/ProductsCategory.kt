package com.lanvolix.ruelala.data.model.search

/**
 * A category chip on a product list; [filters] are the catalog query parameters that select it and
 * [categories] its sub-categories.
 */
class ProductsCategory(
    val displayName: String = "",
    val productsCount: Int = 0,
    val filters: ProductsCategoryFilters = ProductsCategoryFilters(),
    val categories: MutableList<ProductsCategory>? = null
)
