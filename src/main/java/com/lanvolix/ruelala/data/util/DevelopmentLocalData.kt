/*
 * Supplies a fixed international information response held in code: a raw JSON literal listing a
 * handful of countries is parsed by Gson into GetInternationalInformationResponse when asked.
 * Nothing is cached, so each call to getInternationalData parses the whole string again and
 * returns a new, independent object. The class keeps no other state, so separate instances behave
 * the same and calls need no particular order.
 */
package com.lanvolix.ruelala.data.util

import com.google.gson.Gson
import com.lanvolix.ruelala.data.remote.response.esw.GetInternationalInformationResponse

/**
 * Has no constructor arguments and no mutable state; the only data it carries is the JSON text
 * below.
 */
class DevelopmentLocalData {

    /**
     * A top-level data array of seven country entries, each with countryName, currencyCode,
     * countryIsoCode, a quoted fxRate or null, and nested roundingModel, adjustments and
     * currencyDisplay objects. Afghanistan has every nested object and fxRate set to null, so
     * readers of the result must handle those nulls. Angola, Anguilla and Antigua have a null
     * fxRate but USD in their roundingModel and currencyDisplay. The configurationString entries
     * differ in token order, some placing the symbol or ISO code before the number and some after,
     * and the separators differ too, with Albania using a dot for thousands and a comma for
     * decimals. A raw string keeps the backslash-u sequences as plain text for Gson to decode, but
     * it still expands templates, so ${'$'} is how a literal dollar sign gets into the JSON.
     * trimIndent only strips the common leading indentation and does not alter the JSON content.
     */
    private val internationalStuff = """
        {
          "data": [
            {
              "countryName": "Afghanistan",
              "currencyCode": "AFN",
              "countryIsoCode": "AF",
              "fxRate": null,
              "roundingModel": null,
              "adjustments": null,
              "currencyDisplay": null
            },
            {
              "countryName": "Albania",
              "currencyCode": "ALL",
              "countryIsoCode": "AL",
              "fxRate": "92.8506200224029",
              "roundingModel": {
                "currencyIso": "ALL",
                "currencyExponent": 2,
                "direction": "None",
                "model": "none.none"
              },
              "adjustments": {
                "deliveryCountryIso": "AL",
                "dutyPercentage": 0.0,
                "taxPercentage": 20.0,
                "priceUpliftPercentage": 0.0
              },
              "currencyDisplay": {
                "currencyIso": "ALL",
                "currencyExponent": 2,
                "currencySymbol": "Lek",
                "showTrailingZeros": true,
                "thousandSeparator": ".",
                "decimalSeparator": ",",
                "configurationString": "[Number][DecimalSeparator][Exponent][CurrencySymbol]"
              }
            },
            {
              "countryName": "Algeria",
              "currencyCode": "DZD",
              "countryIsoCode": "DZ",
              "fxRate": "138.3355688699334",
              "roundingModel": {
                "currencyIso": "DZD",
                "currencyExponent": 2,
                "direction": "None",
                "model": "none.none"
              },
              "adjustments": {
                "deliveryCountryIso": "DZ",
                "dutyPercentage": 0.0,
                "taxPercentage": 0.0,
                "priceUpliftPercentage": 0.0
              },
              "currencyDisplay": {
                "currencyIso": "DZD",
                "currencyExponent": 2,
                "currencySymbol": "\u062f\u062c",
                "showTrailingZeros": true,
                "thousandSeparator": ".",
                "decimalSeparator": ",",
                "configurationString": "[CurrencySymbol][Number][DecimalSeparator][Exponent]"
              }
            },
            {
              "countryName": "Andorra",
              "currencyCode": "EUR",
              "countryIsoCode": "AD",
              "fxRate": "0.9145445302434",
              "roundingModel": {
                "currencyIso": "EUR",
                "currencyExponent": 2,
                "direction": "None",
                "model": "none.none"
              },
              "adjustments": {
                "deliveryCountryIso": "AD",
                "dutyPercentage": 0.0,
                "taxPercentage": 4.5,
                "priceUpliftPercentage": 0.0
              },
              "currencyDisplay": {
                "currencyIso": "EUR",
                "currencyExponent": 2,
                "currencySymbol": "\u20ac",
                "showTrailingZeros": true,
                "thousandSeparator": ".",
                "decimalSeparator": ",",
                "configurationString": "[Number][DecimalSeparator][Exponent][CurrencySymbol]"
              }
            },
            {
              "countryName": "Angola",
              "currencyCode": "AOA",
              "countryIsoCode": "AO",
              "fxRate": null,
              "roundingModel": {
                "currencyIso": "USD",
                "currencyExponent": 2,
                "direction": "Up",
                "model": "multiple5.fixed00"
              },
              "adjustments": {
                "deliveryCountryIso": "AO",
                "dutyPercentage": 10.0,
                "taxPercentage": 14.0,
                "priceUpliftPercentage": 0.0
              },
              "currencyDisplay": {
                "currencyIso": "USD",
                "currencyExponent": 2,
                "currencySymbol": "${'$'}",
                "showTrailingZeros": true,
                "thousandSeparator": ",",
                "decimalSeparator": ".",
                "configurationString": "[CurrencySymbol][Number][DecimalSeparator][Exponent]"
              }
            },
            {
              "countryName": "Anguilla",
              "currencyCode": "XCD",
              "countryIsoCode": "AI",
              "fxRate": null,
              "roundingModel": {
                "currencyIso": "USD",
                "currencyExponent": 2,
                "direction": "Up",
                "model": "multiple5.fixed00"
              },
              "adjustments": {
                "deliveryCountryIso": "AI",
                "dutyPercentage": 20.0,
                "taxPercentage": 13.0,
                "priceUpliftPercentage": 0.0
              },
              "currencyDisplay": {
                "currencyIso": "USD",
                "currencyExponent": 2,
                "currencySymbol": "${'$'}",
                "showTrailingZeros": true,
                "thousandSeparator": ",",
                "decimalSeparator": ".",
                "configurationString": "[CurrencyISO][Number][DecimalSeparator][Exponent]"
              }
            },
            {
              "countryName": "Antigua",
              "currencyCode": "USD",
              "countryIsoCode": "AG",
              "fxRate": null,
              "roundingModel": {
                "currencyIso": "USD",
                "currencyExponent": 2,
                "direction": "Up",
                "model": "multiple5.fixed00"
              },
              "adjustments": {
                "deliveryCountryIso": "AG",
                "dutyPercentage": 20.0,
                "taxPercentage": 15.0,
                "priceUpliftPercentage": 0.0
              },
              "currencyDisplay": {
                "currencyIso": "USD",
                "currencyExponent": 2,
                "currencySymbol": "${'$'}",
                "showTrailingZeros": true,
                "thousandSeparator": ",",
                "decimalSeparator": ".",
                "configurationString": "[CurrencySymbol][Number][DecimalSeparator][Exponent]"
              }
            }
          ]
        }

    """.trimIndent()

    /**
     * Builds the response straight from the literal on every call; a malformed edit to the JSON
     * text makes fromJson throw a JsonSyntaxException here rather than at compile time.
     */
    fun getInternationalData() : GetInternationalInformationResponse {
        // A default Gson instance is created each time, with no custom type adapters or naming
        // policy.
        val gson = Gson()
        // Gson matches JSON keys to the response class's field or serialized names, so a key
        // renamed in the literal but not in that class is silently ignored and the matching field
        // keeps its default value.
        return gson.fromJson(internationalStuff, GetInternationalInformationResponse::class.java)
    }

}
