/*
 * Opens the product detail screen: each overload stores the product as the store's selected
 * product, builds a ProductDetailFragment from it and a bundle, and pushes that fragment onto the
 * activity's navigation manager. The end-date overload first writes the date onto the product.
 */
package com.elronor.android.lib.utils

import android.os.Bundle
import com.elronor.android.activity.extensions.BaseGiltActivity
import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.pages.pdp.ProductDetailFragment

object ProductLauncher {

    fun launchProductDetail(activity: BaseGiltActivity, product: RGGProduct) {

        BaseApplication.getInstance().store.selectedProduct = product
        // Go launch!!!
        val cartFragmentBundle = Bundle()
        // The fragment gets a new, empty bundle instead of cart data from a caller.
        val prodDetailFragment = ProductDetailFragment.newInstance(product, cartFragmentBundle)
        activity.navigationManager.pushFragment(prodDetailFragment)
    }

    fun launchProductDetail(activity: BaseGiltActivity, product: RGGProduct, cartBundle: Bundle) {
        // Save the selected product to the store.
        BaseApplication.getInstance().store.selectedProduct = product

        // Go launch!!!
        val prodDetailFragment = ProductDetailFragment.newInstance(product, cartBundle)
        activity.navigationManager.pushFragment(prodDetailFragment)
    }

    fun launchProductDetail(activity: BaseGiltActivity, product: RGGProduct, endDate: Long?) {
        // The product object itself is changed, so a null end date also clears any date it already
        // had.
        product.endDate = endDate
        launchProductDetail(activity, product)
    }

}
