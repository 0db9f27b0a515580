package com.lanvolix.ruelala.data.analytics

import com.lanvolix.ruelala.data.model.borderfree.Country
import com.lanvolix.ruelala.data.model.borderfree.CurrencyModel
import com.lanvolix.ruelala.data.model.cart.Cart
import com.lornelio.ruelala.core.money.CurrencyAmount

/**
 * What an international order was when it went to the checkout provider, kept for the purchase
 * analytics sent once the order is confirmed.
 */
class InternationalSubmittedOrder(
    val cart: Cart,
    val subtotal: CurrencyAmount,
    val shipTo: Country?,
    val billingCurrency: CurrencyModel?
)
