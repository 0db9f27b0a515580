package com.lanvolix.ruelala.data.model.esw

/**
 * The eShopWorld checkout the international checkout page opens.
 */
data class InternationalCheckout(
    val redirectUrl: String? = null,
    val orderId: String? = null
)
