package com.lanvolix.ruelala.data.model.borderfree

/**
 * A currency prices can be shown in; [exponent] is the number of decimals.
 */
data class CurrencyModel(
    val code: String = "",
    val name: String = "",
    val exponent: Int = 2
)
