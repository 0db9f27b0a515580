package com.dortavan.common.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.lornelio.ruelala.core.constant.Constants
import com.dortavan.common.base.BaseApplication

/**
 * Hears the member's consent for targeted cookies (OneTrust group C0004) and records it in the
 * store: a rejection turns targeted cookies off, anything else on.
 */
class OneTrustTargetedCookiesReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val status = intent?.getIntExtra("OTT_EVENT_STATUS", Constants.ONE_TRUST_COOKIES_ACCEPTED)
        BaseApplication.instance.store.targetedCookiesAllowed = status != Constants.ONE_TRUST_COOKIES_REJECTED
    }
}
