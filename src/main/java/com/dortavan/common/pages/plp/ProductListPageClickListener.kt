package com.dortavan.common.pages.plp

import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.lanvolix.ruelala.data.model.search.ProductsCategory
import com.lanvolix.ruelala.data.store.BaseEvent

/** Taps on the product list page: sort, filter, products, product groups and category chips. */
interface ProductListPageClickListener {
    fun onSortOptionClicked(option: String)

    fun onProductGroupSelected(event: BaseEvent, position: Int)

    fun onProductClicked(product: RGGProduct)

    fun onFilterClicked()

    fun onEmptyListButtonPressed()

    fun onProductCategoryClicked(category: ProductsCategory)

    fun onSelectedProductCategoryClicked(category: ProductsCategory)
}
