/*
 * Wraps the Castle SDK in a singleton. initialize sets the publishable key and turns off automatic
 * screen tracking, so screens are reported only through trackScreen. getRequestToken returns a
 * token for the header named here, and identifyAccount passes the account id as a string.
 */
package com.lanvolix.ruelala.data.analytics

import android.app.Application

import io.castle.android.Castle
import io.castle.android.CastleConfiguration

object CastleAnalyticsProvider {

    const val requestTokenHeader = "X-Castle-Request-Token"

    fun initialize(application: Application, castleApiKey: String?) {
        Castle.configure(
            application,
            CastleConfiguration.Builder()
                .publishableKey(castleApiKey)
                .screenTrackingEnabled(false)
                .build()
        )
    }

    fun getRequestToken(): String {
        return Castle.createRequestToken()
    }

    fun identifyAccount(id: Long) {
        Castle.userJwt(id.toString())
    }

    /**
     * The enum constant's name is sent as-is, so renaming a Screen changes the name that gets
     * reported.
     */
    fun trackScreen(screen: Screen) {
        Castle.screen(screen.name)
    }

    enum class Screen {
        AccessGate,
        Account,
        BoutiquesMain,
        Checkout,
        ForgotPassword,
        Login,
        OrderConfirmation,
        ProductDetailPage,
        ProductListPage,
        Registration
    }
}
