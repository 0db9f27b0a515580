/*
 * Places an order for shipping abroad with one of two providers. When the ESW switch is on, it
 * posts the country and currency from the international cache and sends the member to the returned
 * redirect URL. When the switch is off, it updates the Borderfree session, posts the bag's SKUs
 * with that session and sends the member to the returned checkout URL, along with an order record
 * for analytics. The loading spinner, analytics, navigation and error LiveData all come from the
 * base checkout ViewModel.
 */
package com.dortavan.common.viewmodel

import androidx.lifecycle.viewModelScope
import com.braintreepayments.api.CardClient
import com.lornelio.ruelala.core.util.PerformanceTracker
import com.lanvolix.ruelala.data.analytics.InternationalSubmittedOrder
import com.lanvolix.ruelala.data.local.session.BorderfreeSessionManager
import com.lanvolix.ruelala.data.model.cart.Cart
import com.lanvolix.ruelala.data.model.member.Member
import com.lanvolix.ruelala.data.model.payments.PaymentSupportState
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.lanvolix.ruelala.data.remote.post.BorderfreeCheckoutPost
import com.lanvolix.ruelala.data.remote.post.InternationalCheckoutPost
import com.lanvolix.ruelala.data.remote.response.ApiResponse
import com.lanvolix.ruelala.data.store.Store
import com.dortavan.common.analytics.DiscoverySession
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.lib.ab.experiments.ESW
import kotlinx.coroutines.launch

/**
 * Checkout for an order shipped abroad: the same offer and actions, shown as international. The
 * order is placed with the international checkout provider: eShopWorld while its switch is on,
 * Borderfree otherwise; its page then takes the member through payment.
 */
class InternationalCheckoutPageViewModel(
    dataLayerFactory: DataLayerFactory,
    performanceTracker: PerformanceTracker,
    paymentSupportState: PaymentSupportState,
    store: Store,
    discoverySession: DiscoverySession?,
    member: Member?
) : CheckoutPageViewModel(dataLayerFactory, performanceTracker, paymentSupportState, store, discoverySession, member) {

    /**
     * Fixed at true, so the inherited checkout screen always takes its international form.
     */
    override val isInternational: Boolean
        get() = true

    override fun placeOrder(cardClient: CardClient) {
        // The tap is reported before any request is made, so it is recorded even when the order
        // cannot be placed.
        analyticsEvents.value = CheckoutAnalyticsEvent.InternationalCheckoutTapped
        showLoading.value = true
        viewModelScope.launch {
            // The bag is fetched on both paths, but only the Borderfree path uses it. A failed
            // fetch blocks only Borderfree. On a success without data, Borderfree gets an empty
            // Cart.
            val cartResponse = dataLayer.getCartV2()
            val cart = (cartResponse as? ApiResponse.Success)?.value?.data ?: Cart()
            if (ESW().isSwitchEnabled()) openEswCheckout()
            else if (cartResponse is ApiResponse.Failure) checkoutError.value = CheckoutError(cartResponse.exception, cartResponse.errorResponse)
            else openBorderfreeCheckout(cart)
            // Both branches suspend until their post has finished, so the spinner comes down only
            // after navigation or the error has been posted. It also comes down when a success
            // carries no URL, in which case nothing else happens.
            showLoading.value = false
        }
    }

    private suspend fun openEswCheckout() {
        // The country and currency come from the cached international information, not from this
        // ViewModel's shipping fields.
        val information = BaseApplication.instance.internationalCache.internationalInformation
        val post = InternationalCheckoutPost().apply {
            countryIsoCode = information.countryIsoCode
            currencyCode = information.currencyCode
        }
        // A success without a redirect URL neither navigates nor reports an error.
        when (val response = dataLayer.postInternationalOrder(post)) {
            is ApiResponse.Success -> response.value.data?.redirectUrl?.let { navigation.value = NavigateTo.EswInternationalCheckoutProviderPage(it) }
            is ApiResponse.Failure -> checkoutError.value = CheckoutError(response.exception, response.errorResponse)
        }
    }

    /** The Borderfree session carries the ship-to country, the currency and the bag's SKUs ("sku:quantity", comma separated). */
    private suspend fun openBorderfreeCheckout(cart: Cart) {
        // The session is refreshed with the current country and currency before its data is read
        // on the next line.
        BorderfreeSessionManager.updateSession(shippingCountry, billingCurrency)
        // For example, items (skuContextId A, quantity 2) and (B, 1) give "A:2,B:1". An empty bag
        // gives an empty string.
        val skuData = cart.items.joinToString(",") { "${it.skuContextId}:${it.quantity}" }
        val post = BorderfreeCheckoutPost(BorderfreeSessionManager.getCurrentSessionData(skuData))
        when (val response = dataLayer.postBorderfreeCheckout(post)) {
            is ApiResponse.Success -> response.value.data?.checkoutUrl?.let {
                // The subtotal is the current offer's subtotal when an offer is loaded, and the
                // bag's subtotal otherwise.
                val order = InternationalSubmittedOrder(cart, currentOffer?.subtotal ?: cart.subtotal, shippingCountry, billingCurrency)
                navigation.value = NavigateTo.InternationalCheckoutProviderPage(it, order)
            }
            is ApiResponse.Failure -> checkoutError.value = CheckoutError(response.exception, response.errorResponse)
        }
    }
}
