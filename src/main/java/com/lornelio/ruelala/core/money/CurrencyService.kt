package com.lornelio.ruelala.core.money

import com.lornelio.ruelala.core.event.EventManager
import java.math.BigDecimal
import java.util.Currency

/**
 * Holds the currency that prices are shown in. A change is posted as a [CurrencyChangedEvent].
 */
object CurrencyService {

    @JvmStatic
    val usdCurrency: Currency = Currency.getInstance("USD")

    @JvmStatic
    val usdContext = CurrencyConversionContext(usdCurrency, BigDecimal.ONE, 2)

    @JvmStatic
    var conversionContext: CurrencyConversionContext = usdContext
        set(value) {
            val changed = field != value
            field = value
            if (changed) EventManager.post(CurrencyChangedEvent())
        }

    /** Shows prices in US dollars again. */
    @JvmStatic
    fun revertToDefault() {
        conversionContext = usdContext
    }
}
