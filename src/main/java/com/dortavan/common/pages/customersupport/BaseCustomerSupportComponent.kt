package com.dortavan.common.pages.customersupport

import android.view.View

/** The customer support page's view: the concierge contacts and the list of help items. */
interface BaseCustomerSupportComponent {
    val view: View
    val adapterLayout: Int

    fun setupBinding()

    fun setupOnClickListeners()

    fun setupListView()

    fun setTextForMemberVIP()

    fun setTextForMemberRue365()

    fun setTextForShippingInternational()
}
