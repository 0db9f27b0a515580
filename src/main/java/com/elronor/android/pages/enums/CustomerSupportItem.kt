/*
 * Lists the customer support entries, each giving a display name, a help-center URL and the
 * analytics screen it maps to, as the BaseCustomerSupportItem contract requires.
 */
package com.elronor.android.pages.enums

import com.dortavan.common.event.AnalyticsEvents
import com.dortavan.common.pages.customersupport.BaseCustomerSupportItem

enum class CustomerSupportItem(
    override val itemName: String,
    override val url: String,
    override val screen: AnalyticsEvents.AnalyticsScreen
) : BaseCustomerSupportItem {
    FAQ("FAQ", "https://help-center.example/hc/en-us", AnalyticsEvents.AnalyticsScreen.FAQ),
    TERMS_OF_USE(
        "Terms of Use",
        "https://help-center.example/hc/en-us/articles/360005897473",
        AnalyticsEvents.AnalyticsScreen.TermsofUse
    ),
    TERMS_OF_MEMBERSHIP(
        "Terms of Membership",
        "https://help-center.example/hc/en-us/articles/360005821394",
        AnalyticsEvents.AnalyticsScreen.TermsOfMemberShip
    );

    /**
     * Returning itemName makes string conversion give the display label, for example "Terms of
     * Use" rather than TERMS_OF_USE.
     */
    override fun toString(): String {
        return itemName
    }
}
