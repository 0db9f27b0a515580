/*
 * Callback that reports which SmallProduct was tapped in a similar-products list.
 */
package com.dortavan.common.pages.listeners

import com.lanvolix.ruelala.data.model.product.SmallProduct

interface SimilarProductClickListener {
    fun similarProductClicked(similarProduct: SmallProduct)
}
