package com.lanvolix.ruelala.data.model.esw

/**
 * Pricing information of one ship-to country (eShopWorld).
 */
data class InternationalInformation(
    val countryName: String = "",
    val currencyCode: String = "",
    val countryIsoCode: String = "",
    val fxRate: String? = null,
    val roundingModel: RoundingModel? = null,
    val adjustments: Adjustment? = null,
    val currencyDisplay: CurrencyDisplay? = null
)
