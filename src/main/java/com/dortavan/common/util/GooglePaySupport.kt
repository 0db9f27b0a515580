package com.dortavan.common.util

import android.content.Context
import com.lanvolix.ruelala.data.model.member.GooglePayPaymentMethod
import com.dortavan.common.base.BaseApplication

/**
 * Google Pay as a payment method of the member: whether it is their preferred one (kept on the
 * device), and the payment method object for a Google Pay card nonce.
 */
object GooglePaySupport {
    private const val PREFERENCES = "google_pay"
    private const val KEY_PREFERRED = "google_pay_preferred"

    private val preferences get() = BaseApplication.instance.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    @JvmStatic
    fun isGooglePayPreferredPaymentMethod(): Boolean = preferences.getBoolean(KEY_PREFERRED, false)

    @JvmStatic
    fun setGooglePayAsDefaultPaymentMethod(preferred: Boolean) {
        preferences.edit().putBoolean(KEY_PREFERRED, preferred).apply()
    }

    /** Preferred when Google Pay is the member's preferred method. */
    @JvmStatic
    fun newGooglePayPaymentMethod(nonce: Any?): GooglePayPaymentMethod =
            GooglePayPaymentMethod(nonce).apply { setPreferred(isGooglePayPreferredPaymentMethod()) }
}
