/*
 * Screen contract for the post-order page: fills texts and sections, supplies a shipping message,
 * and may prompt a rating.
 */
package com.dortavan.common.pages.views

interface ThankYouView : View {
    fun initializeKeepShopping()

    fun initializeTextViews(orderId: String, confirmText: String?, whyStopNowText: String?)

    fun initializeRecentlyViewed()

    fun showRateAppPopup()

    fun getRue365ShippingMessageText(): String
}
