/*
 * Fills the order confirmation screen in onStart from intent extras that are read once, at
 * construction. The rate-app prompt is shown the first time onStart runs with a view attached.
 * Until attachView runs, onStart does nothing.
 */
package com.dortavan.common.pages.presenter

import android.content.Intent
import com.dortavan.common.R
import com.dortavan.common.pages.views.ThankYouView
import com.dortavan.common.pages.views.View
import com.dortavan.common.util.getResourceString

/**
 * Order confirmation: the order id and the Rue 365 flag come from the launching intent
 * ("order_id", "ShowRue30").
 */
class ThankYouPresenter(intent: Intent?) : Presenter {

    private var view: ThankYouView? = null
    /**
     * This is 0 when the extra is missing and null only when no intent was given. A null id is
     * shown as an empty string.
     */
    val orderdId: Long? = intent?.getLongExtra("order_id", 0L)
    private val showRue365: Boolean = intent?.getBooleanExtra("ShowRue30", false) ?: false
    private var ratePromptShown = false

    override fun onStart() {
        val v = view ?: return
        v.initializeKeepShopping()
        val orderId = orderdId?.toString() ?: ""
        v.initializeTextViews(orderId, String.format(getResourceString(R.string.thank_you_order_placed), orderId),
                if (showRue365) v.getRue365ShippingMessageText() else null)
        v.initializeRecentlyViewed()
        // Asked once per confirmation, not on every resume.
        if (!ratePromptShown) {
            // Set before the popup is shown, so a second onStart never shows it again.
            ratePromptShown = true
            v.showRateAppPopup()
        }
    }

    override fun onDestroy() {
        detachView()
    }

    override fun attachView(v: View?) {
        view = v as ThankYouView
    }

    override fun detachView() {
        view = null
    }

    override fun attachIncomingIntent(intent: Intent?) {}
}
