package com.lanvolix.ruelala.data.model.borderfree

/**
 * Exchange rate from US dollars to [currencyCode]; [quoteId] names the quote for checkout.
 */
data class FxRate(
    val currencyCode: String = "",
    val rate: Double = 1.0,
    val quoteId: String? = null
)
