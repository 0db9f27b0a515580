/*
 * Keeps the selected international information as one Gson JSON string in SharedPreferences and
 * parses it again on every read. The companion's US entry is used when the key is empty or can't
 * be parsed. Assigning a value that differs from the stored one saves it and posts an
 * InternationalInformationChangedEvent under ESWInfo. resetToDefault goes through that same setter
 * and then reverts CurrencyService.
 */
package com.lanvolix.ruelala.data.cache

import android.content.SharedPreferences

import com.google.gson.Gson
import com.lornelio.ruelala.core.event.EventManager
import com.lornelio.ruelala.core.money.CurrencyService
import com.lanvolix.ruelala.data.event.InternationalInformationChangedEvent
import com.lanvolix.ruelala.data.event.InternationalOptionCategory
import com.lanvolix.ruelala.data.model.esw.Adjustment
import com.lanvolix.ruelala.data.model.esw.CurrencyDisplay
import com.lanvolix.ruelala.data.model.esw.InternationalInformation
import com.lanvolix.ruelala.data.model.esw.RoundingModel

class InternationalCache(private val sharedPreferences: SharedPreferences) {

    private val internationalJsonKey = "international_information"

    var internationalInformation: InternationalInformation
        get() = parseInternationalJson(sharedPreferences.getString(internationalJsonKey, ""))
        set(value) {
            // Because the getter returns the default when nothing is stored, setting the default
            // on a fresh install neither writes nor posts.
            if (value != internationalInformation) {
                sharedPreferences.edit().putString(internationalJsonKey, convertInternationalObjectToJson(value)).apply()
                EventManager.post(InternationalInformationChangedEvent(InternationalOptionCategory.ESWInfo, value))
            }
        }


    private fun parseInternationalJson(json: String?): InternationalInformation {
        if (json.isNullOrBlank()) {
            return defaultCountry
        }
        // A parse failure falls back to the default instead of throwing.
        try {
            return (Gson().fromJson(json, InternationalInformation::class.java))
        } catch (e: Exception) {
            return defaultCountry
        }
    }

    private fun convertInternationalObjectToJson(information: InternationalInformation?): String {
        return if (information != null) Gson().toJson(information) else ""
    }

    fun resetToDefault() {
        internationalInformation = defaultCountry
        CurrencyService.revertToDefault()
    }

    /**
     * Only the country name is compared. Any stored entry named "United States" counts as USA,
     * even if its other fields differ from the default.
     */
    fun selectedCountryIsNotUSA() : Boolean {
        return internationalInformation.countryName != defaultCountry.countryName
    }

    companion object {
        val defaultCountry = InternationalInformation(
                "United States",
                "USD",
                "US",
                "1",
                RoundingModel("US", 2, "Up", "none.none"),
                Adjustment("US", 0f, 0f, 0f),
                CurrencyDisplay("USD", 2, "$", true, ",", ".", ""))
    }
}
