/*
 * Implemented by the page and handed to each module, component and web client it builds.
 * PDPBaseComponent reads product and forwards button taps, PDPBrandsModule calls
 * navigateToBrandsPage, and PDPWebViewClient sends tapped links to navigateToDetailWebView.
 */
package com.dortavan.common.pages.pdp

import androidx.core.widget.NestedScrollView
import com.google.android.gms.maps.model.LatLng
import com.lanvolix.ruelala.data.model.product.EADItem
import com.lanvolix.ruelala.data.model.product.RGGProduct

/** What the product detail page's modules and sheets ask of the page (ProductDetailFragment). */
interface ProductDetailListener {
    /**
     * PDPBaseComponent.getButtonInfo reads this on every call, so it must hold the latest loaded
     * details.
     */
    var product: RGGProduct

    /**
     * Defaults apply only to Kotlin callers; Java callers pass every argument.
     */
    fun onSizeSelected(productName: String?, addToCart: Boolean = false, isFromGPlay: Boolean = false)

    fun onColorSelected(color: String, addToCart: Boolean = false)

    fun showSizeChart(images: List<String>)

    fun getSelectedColor(): String

    fun getSelectedSize(): String

    fun getEADItem(): EADItem?

    fun getScrollView(): NestedScrollView?

    fun showSizeSelectorModule(addToCart: Boolean, showGPlay: Boolean)

    fun onShippingInfoTapped()

    fun onAddToCartTapped()

    fun onSwiTapped()

    fun onGpayTapped()

    fun onZipCodeChanged()

    fun navigateToWebView(url: String, title: String)

    fun navigateToDetailWebView(url: String)

    fun navigateToGoogleMaps(coordinates: LatLng)

    fun navigateToBrandsPage()

    fun navigateToSimilarProduct(similarProduct: RGGProduct, position: Int)

    fun navigateToCheckout()

    fun updateToolbar(isTitleVisible: Boolean)

    fun navigateToProductDetail(product: RGGProduct)
}
