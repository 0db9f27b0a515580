package com.dortavan.common.model

import com.lanvolix.ruelala.data.event.InternationalOptionCategory

/**
 * One row of the country and currency options page: its title, the option chosen (country or
 * currency code), which kind of option it is, and the flag drawable shown with it (null for none).
 */
data class CountryCurrencyOption(
    val id: Int,
    val title: String,
    var selectedOption: String,
    val category: InternationalOptionCategory,
    var icon: Int?
)
