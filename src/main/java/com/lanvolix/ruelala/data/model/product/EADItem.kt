package com.lanvolix.ruelala.data.model.product

/**
 * Estimated arrival of a sku at a zip code; [dateInfo] is the text shown ("Arrives by ...").
 */
data class EADItem(
    val skuContextId: String? = null,
    val zipCode: String? = null,
    val dateInfo: String? = null
)
