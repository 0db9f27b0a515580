package com.lanvolix.ruelala.data.analytics

import android.content.Context

import com.lornelio.ruelala.core.developer.ConsoleLogEntrySourceType
import com.lornelio.ruelala.core.developer.DeveloperConsoleLog
import com.lanvolix.ruelala.data.model.payments.StillWantItPost
import com.lanvolix.ruelala.data.remote.post.GooglePayOrderPost
import com.lanvolix.ruelala.data.remote.post.OrderPost
import com.lanvolix.ruelala.data.remote.post.RiskifiedData
import com.lanvolix.ruelala.data.store.Store
import com.riskified.android_sdk.RiskifiedBeaconMain
import com.riskified.android_sdk.RiskifiedBeaconMainInterface

import java.util.UUID

/**
 * The RiskifiedSessionManager is responsible for initializing the Beacon, and initializing the session token for
 * each app session, primarily based on user login activity. The Beacon tracking, session token providing, and token
 * renewal functionality are exposed to the rest of the application through the static methods here.
 *
 * The business rules for when Riskified tracking is active are handled here as well, using feature toggles provided by
 * the store.
 */
object RiskifiedSessionManager {

    private const val RISKIFIED_SOURCE: String = "mobile_app_android"

    // Shop name identifiers sent to the Beacon, chosen per server.
    private const val DEFAULT_SHOP_NAME: String = "store.example"
    private const val BEAR_SHOP_NAME: String = "store_dev.example"
    private const val HAWK_SHOP_NAME: String = "store_qa.example"

    /**
     * Stays empty until initialize runs with the toggle on. addRiskifiedData leaves posts
     * unchanged while it is empty.
     */
    private var sessionToken: String = ""
        set(value) {
            field = value
            // Every new token is also written to the developer console log.
            DeveloperConsoleLog.addLogMessage(ConsoleLogEntrySourceType.Riskified, "[RISKIFIED]", value)
        }

    private var rxBeacon: RiskifiedBeaconMainInterface? = null
    private var store: Store? = null

    /**
     * Runs the initialization of the Riskified Beacon, and creates the tracking session token. *Beacon should be called ASAP on
     * application startup*.
     */
    fun initialize(context: Context, store: Store, apiUrl: String, isDevelopment: Boolean) {
        this.store = store
        // With the toggle off, no beacon and no token are created. Later calls recheck the toggle
        // through the stored store.
        if (store.isRiskifiedEnabled) {
            sessionToken = UUID.randomUUID().toString()
            // The beacon is created once. Calling initialize again restarts it with a fresh token.
            if (rxBeacon == null) {
                rxBeacon = RiskifiedBeaconMain()
            }
            rxBeacon?.startBeacon(shopName(apiUrl), sessionToken, isDevelopment, context)
        }
    }

    /**
     * @brief Notify the session manager that an order has been completed.
     */
    fun trackOrderCompleted() {
        if (store?.isRiskifiedEnabled == true) {
            renewToken()
        }
    }

    /**
     * @brief Use this method to log changes on any request, including checkout subsections,
     * to Riskified's end
     *
     * @param url The request endpoint.
     */
    fun logRequest(url: String) {
        if (store?.isRiskifiedEnabled == true) {
            rxBeacon?.logRequest(url)
        }
    }

    /**
     * Notify the session manager that a user has signed out.
     */
    fun trackUserSignOut() {
        if (store?.isRiskifiedEnabled == true) {
            renewToken()
        }
    }

    /**
     * From the provided Riskified data, add a new RiskifiedData instance to the OrderPost object. Return the updated order post.
     */
    fun addRiskifiedData(post: OrderPost): OrderPost {
        // The post is returned untouched when the toggle is off or no token exists yet.
        if (store?.isRiskifiedEnabled == true && sessionToken.isNotEmpty()) {
            post.riskifiedData = RiskifiedData(sessionToken, RISKIFIED_SOURCE)
        }
        return post
    }

    /**
     * From the provided Riskified data, add a new RiskifiedData instance to the GooglePayOrderPost object. Return the updated order post.
     */
    fun addRiskifiedData(post: GooglePayOrderPost): GooglePayOrderPost {
        if (store?.isRiskifiedEnabled == true && sessionToken.isNotEmpty()) {
            post.riskifiedData = RiskifiedData(sessionToken, RISKIFIED_SOURCE)
        }

        return post
    }

    /**
     * From the provided Riskified data, add a new RiskifiedData instance to the StillWantItPost object. Return the updated post.
     */
    fun addRiskifiedData(post: StillWantItPost): StillWantItPost {
        if (store?.isRiskifiedEnabled == true && sessionToken.isNotEmpty()) {
            post.riskifiedData = RiskifiedData(sessionToken, RISKIFIED_SOURCE)
        }

        return post
    }

    /**
     * Return the appropriate shop name for the current server.
     */
    private fun shopName(apiUrl: String): String {
        return when {
            // This is a prefix match. "hawk" is checked before "bear". Any other URL, including an
            // empty one, gets the default shop name.
            apiUrl.startsWith("hawk") -> HAWK_SHOP_NAME
            apiUrl.startsWith("bear") -> BEAR_SHOP_NAME
            else -> DEFAULT_SHOP_NAME
        }
    }

    /**
     * Renew the session token, and update the Riskified Beacon with the new token.
     */
    private fun renewToken() {
        if (store?.isRiskifiedEnabled == true) {
            // A fresh UUID separates the next order or signed-out session from the previous one.
            sessionToken = UUID.randomUUID().toString()
            rxBeacon?.updateSessionToken(sessionToken)
        }
    }
}
