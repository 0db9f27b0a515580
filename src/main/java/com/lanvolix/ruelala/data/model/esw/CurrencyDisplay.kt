/*
 * Describes how a currency's amounts are formatted, defaulting to two decimals, trailing zeros, a
 * comma for thousands and a point for decimals.
 */
package com.lanvolix.ruelala.data.model.esw

data class CurrencyDisplay(
    val currencyIso: String = "",
    val currencyExponent: Int = 2,
    val currencySymbol: String = "",
    val showTrailingZeros: Boolean = true,
    val thousandSeparator: String = ",",
    val decimalSeparator: String = ".",
    val configurationString: String = ""
)
