package com.lanvolix.ruelala.data.model.borderfree

/**
 * The Borderfree checkout session the checkout web view opens.
 */
data class BorderfreeCheckout(
    val checkoutUrl: String? = null,
    val envelope: String? = null
)
