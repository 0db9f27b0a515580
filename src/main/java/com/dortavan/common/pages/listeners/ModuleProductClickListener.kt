package com.dortavan.common.pages.listeners

import com.lanvolix.ruelala.data.model.product.Product
import com.lanvolix.ruelala.data.model.product.RGGProduct

/**
 * A product tapped in a product grid module. The current page handles the RGGProduct form, the
 * older detail page the Product form; each implements the one it is handed.
 */
interface ModuleProductClickListener {
    fun onProductClicked(product: RGGProduct, position: Int) {}

    fun onProductClicked(product: Product, position: Int) {}
}
