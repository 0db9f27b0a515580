package com.dortavan.common.pages.customersupport

import android.widget.ListAdapter

/** What the customer support page's view asks of its fragment. */
interface CustomerSupportListener {
    val customerSupportItems: List<BaseCustomerSupportItem>

    fun getAdapter(): ListAdapter

    fun launchPhoneConcierge()

    fun launchEmailConcierge(subject: String?)

    fun onCustomerSupportItemTapped(index: Int)
}
