package com.lornelio.ruelala.core.money

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Currency

/**
 * How US-dollar amounts are shown: converted at [rate] into [outputCurrency], with [decimals] fraction digits.
 * [currencyQuoteId] names the FX quote the rate came from, when it came from one.
 */
data class CurrencyConversionContext @JvmOverloads constructor(
    val outputCurrency: Currency,
    val rate: BigDecimal,
    val decimals: Int,
    var currencyQuoteId: String? = null
) {
    fun convert(dollars: BigDecimal): BigDecimal = dollars.multiply(rate).setScale(decimals, RoundingMode.HALF_UP)
}
