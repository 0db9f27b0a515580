package com.lanvolix.ruelala.data.event

import com.lanvolix.ruelala.data.model.borderfree.Country
import com.lanvolix.ruelala.data.model.borderfree.CurrencyModel

/**
 * Posted when the ship-to country or the display currency changed.
 */
class InternationalOptionsChangedEvent(
    val category: InternationalOptionCategory,
    val country: Country? = null,
    val currency: CurrencyModel? = null
)
