package com.dortavan.common.pages.customersupport

import com.dortavan.common.event.AnalyticsEvents

/** One row of the customer support list: its label, the help page it opens and the screen it tags. */
interface BaseCustomerSupportItem {
    val itemName: String
    val url: String
    val screen: AnalyticsEvents.AnalyticsScreen
}
