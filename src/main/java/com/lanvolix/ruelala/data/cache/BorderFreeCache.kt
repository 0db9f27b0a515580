/*
 * Persists the chosen country and currency as Gson JSON in SharedPreferences. When nothing is
 * stored or the stored JSON can't be parsed, it falls back to the companion defaults. Each
 * property reads and parses the stored value on every access, so there is no in-memory copy. A
 * setter writes only when the new value is not equal to what the getter currently returns, and
 * then posts an InternationalOptionsChangedEvent for that category.
 */
package com.lanvolix.ruelala.data.cache

import android.content.SharedPreferences

import com.google.gson.Gson
import com.lornelio.ruelala.core.event.EventManager
import com.lornelio.ruelala.core.money.CurrencyService
import com.lanvolix.ruelala.data.event.InternationalOptionCategory
import com.lanvolix.ruelala.data.event.InternationalOptionsChangedEvent
import com.lanvolix.ruelala.data.model.borderfree.Country
import com.lanvolix.ruelala.data.model.borderfree.CurrencyModel

class BorderFreeCache(private val sharedPreferences: SharedPreferences) {

    private val COUNTRY_KEY = "country_key"
    private val CURRENCY_KEY = "currency_key"

    var currency: CurrencyModel
        get() = parseCurrencyJson(sharedPreferences.getString(CURRENCY_KEY, ""))
        set(value) {
            // The comparison goes through the getter, which returns the default while nothing is
            // stored. So on a fresh install, assigning a value equal to the default neither writes
            // nor posts an event.
            if (value != currency) {
                sharedPreferences.edit().putString(CURRENCY_KEY, convertCurrencyToJson(value)).apply()
                EventManager.post(InternationalOptionsChangedEvent(InternationalOptionCategory.Currency, currency = value))
            }
        }

    var country: Country
        get() = parseCountryJson(sharedPreferences.getString(COUNTRY_KEY, ""))
        set(value) {
            if (value != country) {
                sharedPreferences.edit().putString(COUNTRY_KEY, convertCountryToJson(value)).apply()
                EventManager.post(InternationalOptionsChangedEvent(InternationalOptionCategory.Country, country = value))
            }
        }

    /**
     * Both assignments go through the setters, so an event fires only for a field that actually
     * changes. CurrencyService is reverted in every case.
     */
    fun resetToDefault() {
        currency = defaultCurrency
        country = defaultCountry
        CurrencyService.revertToDefault()
    }


    private fun parseCurrencyJson(json: String?): CurrencyModel {
        if (json.isNullOrBlank()) {
            return defaultCurrency
        }

        // Corrupt JSON is swallowed and mapped to the default instead of being thrown.
        try {
            return Gson().fromJson(json, CurrencyModel::class.java)
        } catch (e: Exception) {
            return defaultCurrency
        }
    }

    private fun convertCurrencyToJson(currency: CurrencyModel?): String {
        return if (currency != null) {
            (Gson().toJson(currency))
        } else {
            return ""
        }
    }

    private fun parseCountryJson(json: String?): Country {
        if (json.isNullOrBlank()) {
            return defaultCountry
        }

        try {
            return Gson().fromJson(json, Country::class.java)
        } catch (e: Exception) {
            return defaultCountry
        }
    }

    private fun convertCountryToJson(country: Country?): String {
        return if (country != null) {
            (Gson().toJson(country))
        } else {
            ""
        }
    }

    companion object {
        val defaultCurrency = CurrencyModel( "USD", "American Dollar", 2)
        val defaultCountry = Country("United States", "US", "USD", true)
    }
}
