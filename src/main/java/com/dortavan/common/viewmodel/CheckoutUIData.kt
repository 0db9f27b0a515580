package com.dortavan.common.viewmodel

import com.lanvolix.ruelala.data.model.address.Address
import com.lanvolix.ruelala.data.model.member.PaymentMethod
import com.lanvolix.ruelala.data.model.offer.Offer
import com.dortavan.common.lib.evergage.campaigns.CartCheckoutCampaign

/**
 * What the checkout page shows: the offer, the shipping address and payment method with their
 * states, the banner campaign, the asterisk note and the place-order button.
 */
data class CheckoutUIData(
    val offer: Offer?,
    val shippingAddress: Address?,
    val shippingAddressStatus: AddressStatus,
    val selectedPaymentMethod: PaymentMethod?,
    val paymentMethodStatus: PaymentStatus,
    val isInternational: Boolean,
    val campaign: CartCheckoutCampaign?,
    val asteriskUIData: AsteriskUIData,
    val placeOrderButtonUIData: PlaceOrderButtonUIData
)
