package com.lanvolix.ruelala.data.model.borderfree

/**
 * A ship-to country of the Borderfree proxy; [popular] countries are listed first.
 */
data class Country(
    private val countryName: String = "",
    val countryCode: String = "",
    val currencyCode: String = "",
    val popular: Boolean = false
) {
    fun getCountryName(): String = countryName

    fun isUSA(): Boolean = countryCode.equals(US_CODE, ignoreCase = true)

    val isNotUSA: Boolean
        get() = !isUSA()

    companion object {
        private const val US_CODE = "US"
    }
}
