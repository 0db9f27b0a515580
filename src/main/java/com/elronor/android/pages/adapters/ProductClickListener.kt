/*
 * Callback that hands a tapped Product to its handler.
 */
package com.elronor.android.pages.adapters

import com.lanvolix.ruelala.data.model.product.Product

interface ProductClickListener{
    fun productClicked(product: Product)
}
