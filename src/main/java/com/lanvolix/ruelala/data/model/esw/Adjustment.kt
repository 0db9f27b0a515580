/*
 * Holds a country's duty, tax and price uplift percentages, zero by default.
 */
package com.lanvolix.ruelala.data.model.esw

data class Adjustment(
    val deliveryCountryIso: String = "",
    val dutyPercentage: Float = 0f,
    val taxPercentage: Float = 0f,
    val priceUpliftPercentage: Float = 0f
)
