/*
 * Builds the place-order button's display state from the current offer, payment status, shipping
 * address status and selected payment method in one build call; a null offer gives a disabled
 * button with null amounts.
 */
package com.dortavan.common.viewmodel

import com.lornelio.ruelala.core.money.CurrencyAmount
import com.lanvolix.ruelala.data.model.member.AfterpayPaymentMethod
import com.lanvolix.ruelala.data.model.member.PaymentMethod
import com.lanvolix.ruelala.data.model.offer.Offer

data class PlaceOrderButtonUIData(
    val enabled: Boolean,
    val offerExist: Boolean,
    val showSavingAmount: Boolean,
    val totalAmount: CurrencyAmount?,
    val totalSaving: CurrencyAmount?,
    val selectedPaymentMethod: PaymentMethod?
) {
    companion object {
        fun build(
            currentOffer: Offer?,
            paymentMethodStatus: PaymentStatus,
            isInternational: Boolean,
            selectedPaymentMethod: PaymentMethod?,
            shippingAddressStatus: AddressStatus
        ): PlaceOrderButtonUIData =
            PlaceOrderButtonUIData(
                enabled = if (selectedPaymentMethod is AfterpayPaymentMethod) {
                    // Afterpay skips the payment status and international checks: it needs the
                    // offer's afterpay flag true and an address selected, so a null offer or null
                    // afterpay disables the button.
                    currentOffer?.afterpay?.available == true && shippingAddressStatus == AddressStatus.AddressSelected
                } else {
                    // Other methods need an existing offer plus either a selected payment method
                    // or international shipping, so international with NoPaymentMethods still
                    // enables the button.
                    currentOffer != null && currentOffer.offerExists && (paymentMethodStatus == PaymentStatus.PaymentMethodSelected || isInternational)
                },
                offerExist = currentOffer != null && currentOffer.offerExists,
                showSavingAmount = currentOffer != null && currentOffer.showSavingAmount,
                totalAmount = currentOffer?.total,
                totalSaving = currentOffer?.totalSaving,
                selectedPaymentMethod
            )
    }
}
