package com.dortavan.common.pages.adapters

import com.lanvolix.ruelala.data.model.search.ProductsCategory

/**
 * Taps on the product list's category filter chips: a category to narrow to, or a selected one
 * to step back from.
 */
interface ProductCategoryAction {
    fun onProductCategoryClicked(category: ProductsCategory)

    fun onSelectedProductCategoryClicked(category: ProductsCategory)
}
