package com.lanvolix.ruelala.data.model.offer

/**
 * Afterpay terms for a price: whether it is offered and the instalment text.
 */
data class AfterpayData(
    val available: Boolean = false,
    val installmentAmount: String? = null,
    val message: String? = null,
    val helpURL: String = ""
)
