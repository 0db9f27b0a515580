/*
 * Callback that hands implementers the Product a user clicked.
 */
package com.dortavan.common.pages.listeners

import com.lanvolix.ruelala.data.model.product.Product

interface ProductClickListener {
    fun productClicked(product: Product)
}
