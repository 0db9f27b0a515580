/*
 * Describes how amounts in a currency are rounded, by direction and model.
 */
package com.lanvolix.ruelala.data.model.esw

data class RoundingModel(
    val currencyIso: String = "",
    val currencyExponent: Int = 2,
    val direction: String = "",
    val model: String = ""
)
