/*
 * Fills one banner view in one of two modes. updateCreditShippingBanner shows the
 * credit-and-shipping layout, with text and colours chosen from the signed-in member's shipping
 * tier and credit. updateCreditShipBannerInternational shows a single promo text taken from a
 * campaign. Both call switchCreditShipPromoBannerVisibility first, which shows one layout, hides
 * the other and resets both click listeners, so either mode can be applied to the same view in any
 * order.
 */
package com.elronor.android.lib.utils

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import com.elronor.android.R
import com.elronor.android.activity.extensions.launchWebView
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.lib.evergage.campaigns.BannerCampaign
import com.dortavan.common.util.formatHtmlString
import com.dortavan.common.util.getResourceColor
import com.dortavan.common.util.getResourceString

object CreditShipBanner {

    fun updateCreditShippingBanner(banner: View) {
        // With no member the banner is left exactly as it was, including which layout is visible.
        val member = BaseApplication.getMember() ?: return
        switchCreditShipPromoBannerVisibility(true, banner)
        val creditValueTextView: TextView? = banner.findViewById( R.id.credit_value)
        val creditTextView: TextView? = banner.findViewById( R.id.credit_text)
        creditValueTextView?.visible()
        creditTextView?.visible()
        val shipPrivilegesTextTwo: TextView = banner.findViewById( R.id.boutiques_main_shipping_text_part2)

        shipPrivilegesTextTwo.visible()

        val shipPrivilegesTextOne: TextView = banner.findViewById( R.id.boutiques_main_shipping_text_part1)
        val shipPrivilegesTextPartTwo: TextView = banner.findViewById( R.id.boutiques_main_shipping_text_part2)
        // There are three tiers: isRue365 gets a fixed free-shipping label, isRue30 gets a
        // countdown of free-shipping days, and anyone else gets the promotional text.
        if (member.isRue365) {
            shipPrivilegesTextOne.text = getResourceString(R.string.gilt_unlimited_annual)
            TextViewCompat.setTextAppearance(shipPrivilegesTextOne, R.style.body_medium)
            shipPrivilegesTextOne.setTextColor(getResourceColor(R.color.gold_1))
            shipPrivilegesTextTwo.text = getResourceString(R.string.free_shipping)
            TextViewCompat.setTextAppearance(shipPrivilegesTextTwo, R.style.body_medium)
            shipPrivilegesTextTwo.setTextColor(getResourceColor(R.color.grey_600))

        }  else if (member.isRue30) {
            // When the debug override is on, its day count replaces the member's value before
            // clamping.
            val freeShippingOverrideDebugEnable = BaseApplication.getInstance().isOverrideFreeShippingDaysLeftEnabled()
            // Clamp the days left to the free shipping days left or 31, whichever is lower.
            val maxDebugDaysLeft = 31
            // For example, a debug value of 45 becomes 31 and a member value of 5 stays 5, while
            // anything not above 31, negatives included, passes through unchanged.
            val freeShippingDaysLeftClamped = if (freeShippingOverrideDebugEnable)
                (if (BaseApplication.getInstance().getFreeShippingDaysLeftDebug() > maxDebugDaysLeft)
                    maxDebugDaysLeft
                else
                    BaseApplication.getInstance().getFreeShippingDaysLeftDebug())
            else
                (if (member.freeShippingDaysLeft > maxDebugDaysLeft)
                    maxDebugDaysLeft
                else
                    member.freeShippingDaysLeft)

            // Zero days marks the final day, so a last-day label is shown instead of a count.
            if (freeShippingDaysLeftClamped == 0) {
                shipPrivilegesTextOne.setText(R.string.last_day)
                TextViewCompat.setTextAppearance(shipPrivilegesTextOne, R.style.body_medium)
                shipPrivilegesTextOne.setTextColor(getResourceColor(R.color.gold_1))
                shipPrivilegesTextTwo.setText(R.string.of_free_shipping)
                TextViewCompat.setTextAppearance(shipPrivilegesTextTwo, R.style.body_medium)
                shipPrivilegesTextTwo.setTextColor(getResourceColor(R.color.grey_600))
            } else {
                // Only counts above 1 take the plural, so 3 gives "3 days" while 1, or any value
                // below it other than 0, takes the singular.
                val name = getResourceString(if (freeShippingDaysLeftClamped > 1) R.string.days else R.string.day)
                val labelDays = String.format("%d %s", freeShippingDaysLeftClamped, name)
                shipPrivilegesTextOne.text = labelDays
                TextViewCompat.setTextAppearance(shipPrivilegesTextOne, R.style.body_medium)
                shipPrivilegesTextOne.setTextColor(getResourceColor(R.color.gold_1))
                shipPrivilegesTextTwo.setText(R.string.day_of_free_shipping)
                TextViewCompat.setTextAppearance(shipPrivilegesTextTwo, R.style.body_medium)
                shipPrivilegesTextTwo.setTextColor(getResourceColor(R.color.grey_600))
            }
        } else {
            // set a/b tested shipping data
            shipPrivilegesTextOne.text = getResourceString(R.string.place_order_banner_test_text)
            TextViewCompat.setTextAppearance(shipPrivilegesTextOne, R.style.body_medium)
            shipPrivilegesTextOne.setTextColor(getResourceColor(R.color.grey_600))
            shipPrivilegesTextTwo.text = getResourceString(R.string.ship_free_banner_text)
            TextViewCompat.setTextAppearance(shipPrivilegesTextTwo, R.style.body_medium)
            shipPrivilegesTextTwo.setTextColor(getResourceColor(R.color.gold_1))

        }

        val creditValue: TextView = banner.findViewById(R.id.credit_value)

        // Credit that exists but is not positive is drawn in grey_900, while null or positive
        // credit uses gold_1.
        if (member.credit != null && !member.credit!!.isPositiveAmount) {
            TextViewCompat.setTextAppearance(creditValue, R.style.body_medium)
            creditValue.setTextColor(getResourceColor(R.color.grey_900))
        } else {
            TextViewCompat.setTextAppearance(creditValue, R.style.body_medium)
            creditValue.setTextColor(getResourceColor(R.color.gold_1))
        }
        // A null credit sets null text, which the TextView shows as empty.
        creditValue.text = member.credit?.localizedString()
    }

    /**
     * In promo mode the credit-and-shipping layout is hidden and the campaign message is shown as
     * spannable text, clickable only when the campaign has a non-empty click URL.
     */
    fun updateCreditShipBannerInternational(banner:View, activity: Activity, campaign: BannerCampaign?) {

        switchCreditShipPromoBannerVisibility(false, banner)
        val  promoTextBanner:TextView = banner.findViewById( R.id.promo_text_banner)
        // A null campaign or message still replaces the old text, by formatting an empty string.
        promoTextBanner.setText((campaign?.message()?: "").formatHtmlString(), TextView.BufferType.SPANNABLE)
        campaign?.let {
            if(!TextUtils.isEmpty(it.clickUrl())){
                (banner.findViewById( R.id.promo_text_banner) as TextView)
                    .setOnClickListener {
                        // clickUrl() is read again at tap time, from the same campaign object.
                        activity.launchWebView("",  campaign.clickUrl(), "", false)
                    }
            }
        }
    }

    /**
     * true shows the credit-and-shipping layout and hides the promo text, and false does the
     * reverse; a view missing from the layout is skipped.
     */
    private fun switchCreditShipPromoBannerVisibility(makeCreditShipBannerVisible: Boolean, banner:View) {

        val  creditShipBannerLayout:View? = banner.findViewById(R.id.credit_ship_banner_layout)
        val promoTextBanner: View? = banner.findViewById(R.id.promo_text_banner)

        creditShipBannerLayout?.apply {
            this.setVisibleElseGone(makeCreditShipBannerVisible)
            // An empty listener replaces any earlier one, so a promo click handler set for a
            // previous campaign does not carry into the next call.
            this.setOnClickListener{}
        }

        promoTextBanner?.apply {
            this.setVisibleElseGone(!makeCreditShipBannerVisible)
            this.setOnClickListener{}
        }

    }
}
