/*
 * Holds one process-wide shopping session for cross-border checkout, made of a random session
 * UUID, the user id, a country and a currency, and builds a BorderfreeSessionData payload from
 * them. Either startSession overload sets sessionStarted and a fresh UUID. The update methods
 * change country or currency only while a session is started. endSession clears the id, country
 * and currency but keeps userId. getCurrentSessionData reads this state along with the quote id
 * from CurrencyService and the user agent from RequestStore.
 */
package com.lanvolix.ruelala.data.local.session

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.lornelio.ruelala.core.money.CurrencyService
import com.lanvolix.ruelala.data.model.borderfree.Country
import com.lanvolix.ruelala.data.model.borderfree.CurrencyModel
import com.lanvolix.ruelala.data.remote.RequestStore
import com.lanvolix.ruelala.data.remote.post.BorderfreeSessionData
import java.util.UUID

object BorderfreeSessionManager {
    private val mGsonParser: Gson = GsonBuilder().disableHtmlEscaping().create()

    private var userId: Long? = null
    private var sessionId: UUID? = null

    var currencyModel: CurrencyModel? = null
        private set
    var country: Country? = null
        private set
    /**
     * This flag gates the update methods, and unlike country and currencyModel it can be set by
     * any caller.
     */
    var sessionStarted = false

    /**
     * Only the UUID and userId are replaced here; any country and currency from an earlier session
     * stay in place.
     */
    fun startSession(userId: Long?) {
        sessionStarted = true
        this.userId = userId
        sessionId = UUID.randomUUID()
    }

    fun startSession(userId: Long?, country:Country, currencyModel: CurrencyModel) {
        sessionStarted = true
        sessionId = UUID.randomUUID()

        this.userId = userId
        this.country = country
        this.currencyModel = currencyModel
    }

    /**
     * userId is not cleared, so a later getCurrentSessionData call still reports it.
     */
    fun endSession() {
        sessionStarted = false
        sessionId = null

        country = null
        currencyModel = null
    }

    fun updateCountry(country: Country) {
        if (sessionStarted) {
            this.country = country
        }
    }

    fun updateCurrency(currencyModel: CurrencyModel) {
        if (sessionStarted) {
            this.currencyModel = currencyModel
        }
    }

    fun updateSession(country: Country, currencyModel: CurrencyModel) {
        if (sessionStarted) {
            this.country = country
            this.currencyModel = currencyModel
        }
    }

    /**
     * Builds the data of the current session, with the custom data serialized to JSON.
     * @return a model class with the current session info
     */
    fun getCurrentSessionData(skuData : String) : BorderfreeSessionData {
        val borderfreeSessionData = BorderfreeSessionData()
        borderfreeSessionData.currencyQuoteId = CurrencyService.conversionContext.currencyQuoteId
        // After endSession or before any start, sessionId is null and Kotlin's toString gives the
        // text "null".
        borderfreeSessionData.sessionId = sessionId.toString()
        borderfreeSessionData.billingCurrencyCode = currencyModel?.code
        borderfreeSessionData.shippingCountry = country?.countryCode
        // aid is always the fixed string 7001, and an unset userId becomes "null".
        val customData = CustomData(userId.toString(), "7001", RequestStore.getInstance().userAgent, skuData)
        // customData travels as a JSON string nested inside the payload, e.g.
        // {"userId":"42","aid":"7001",...}.
        borderfreeSessionData.customData = mGsonParser.toJson(customData)
        return borderfreeSessionData
    }

    /**
     * Its property names become the JSON keys written by mGsonParser.
     */
    class CustomData(
        val userId: String,
        val aid: String,
        val userAgent: String,
        val skuData: String
    )
}
