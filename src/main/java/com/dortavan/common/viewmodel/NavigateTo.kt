/*
 * Lists, as a closed set of values, each page, dialog, snackbar, web view or external flow that
 * view-model code can ask to open, together with the data that destination needs. Because the
 * interface is sealed, a Kotlin when over it can be exhaustive without an else branch, so adding a
 * subtype makes every such when handle it.
 */
package com.dortavan.common.viewmodel

import com.lornelio.ruelala.core.money.CurrencyAmount
import com.lanvolix.ruelala.data.analytics.InternationalSubmittedOrder
import com.lanvolix.ruelala.data.model.address.Address
import com.lanvolix.ruelala.data.model.afterpay.AfterpayPaymentData
import com.lanvolix.ruelala.data.model.member.PaymentMethod
import com.lanvolix.ruelala.data.model.offer.Offer
import com.lanvolix.ruelala.data.model.offer.Shipment
import com.lanvolix.ruelala.data.model.offer.ShipmentItem
import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.dortavan.common.pages.views.AddAddressType

sealed interface NavigateTo {
    data class AddShippingAddressPage(val type: AddAddressType) : NavigateTo
    /**
     * The address defaults to null, so callers can open the page with no preselected address;
     * AddPaymentMethodPage follows the same rule.
     */
    data class ShippingAddressPage(val address: Address? = null) : NavigateTo
    data class AddPaymentMethodPage(val address: Address? = null) : NavigateTo
    /**
     * Unlike the address-only pages, all three values must be passed explicitly, even when null.
     */
    data class PaymentMethodPage(
        val paymentMethod: PaymentMethod?,
        val offer: Offer?,
        val address: Address?
    ) : NavigateTo
    data class LaunchCheckoutPage(val cartWasUpdated: Boolean) : NavigateTo
    data class ThankYouPage(val orderId: String, val showRue30Messages: Boolean) : NavigateTo
    data class AfterpayWebView(val afterpayData: AfterpayPaymentData) : NavigateTo
    data class InitGooglePlayOrderFlow(
        val amount: CurrencyAmount,
        val isTransactionalFlow: Boolean
    ) : NavigateTo
    data class QuantityPicker(val shipmentItem: ShipmentItem, val product: RGGProduct) : NavigateTo
    data class ProductDetailPage(val shipmentItem: ShipmentItem, val product: RGGProduct) : NavigateTo
    /**
     * These objects carry no data, so every use is the same singleton.
     */
    object NoShippingAddressDialog : NavigateTo
    object PaymentMethodSection : NavigateTo
    data class SelectShippingMethodPage(
        val shipment: Shipment,
        val hasAnnualShippingProgram: Boolean
    ) : NavigateTo
    data class AddressErrorSnackbar(val addressStatus: AddressStatus) : NavigateTo
    data class PaymentErrorSnackbar(val paymentStatus: PaymentStatus) : NavigateTo
    /**
     * Carries both the provider URL and the submitted order, while the Esw variant below carries
     * only a URL.
     */
    data class InternationalCheckoutProviderPage(
        val borderfreeCheckoutUrl: String,
        val submittedOrder: InternationalSubmittedOrder
    ) : NavigateTo
    data class EswInternationalCheckoutProviderPage(
        val checkoutUrl: String
    ) : NavigateTo
}
