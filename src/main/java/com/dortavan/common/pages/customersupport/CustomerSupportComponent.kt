/*
 * Builds the customer support page from its generated view binding and connects its controls to a
 * CustomerSupportListener. setupBinding has to run first, because every other member reads the
 * lateinit binding; the fragment calls it in onCreateView, then wires the clicks, changes texts
 * for the member or shipping case, and fills the list. The text setters only overwrite what the
 * layout already shows. If setTextForShippingInternational runs after a member setter, its
 * telephone and email texts replace that setter's.
 */
package com.dortavan.common.pages.customersupport

import android.view.LayoutInflater
import android.view.View
import com.dortavan.common.R
import com.dortavan.common.databinding.CustomerSupportPageBinding

class CustomerSupportComponent(
    val inflater: LayoutInflater,
    val listener: CustomerSupportListener
) : BaseCustomerSupportComponent {

    /**
     * Set only by setupBinding; reading view or calling any other method before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: CustomerSupportPageBinding

    override val view: View
        get() = binding.root

    override val adapterLayout: Int
        get() = R.layout.view_selectable_list_item

    override fun setupBinding() {
        binding = CustomerSupportPageBinding.inflate(inflater)
    }

    override fun setupOnClickListeners() {
        binding.atYourServiceCallLayout.setOnClickListener { listener.launchPhoneConcierge() }
        binding.atYourServiceEmailLayout.setOnClickListener {
            // Passing null means no subject; the fragment turns it into an empty string.
            listener.launchEmailConcierge(null)
        }
    }

    override fun setupListView() {
        binding.servicePageListView.adapter = listener.getAdapter()
        // The position indexes straight into the listener's items, so the adapter has to show that
        // same list in the same order.
        binding.servicePageListView.setOnItemClickListener { _, _, position, _ ->
            listener.onCustomerSupportItemTapped(position)
        }
    }

    override fun setTextForMemberVIP() {
        binding.customerServiceTelephoneText.setText(R.string.app_noir_customer_service_phone)
        binding.customerServiceEmailText.setText(R.string.app_noir_customer_service_email)
    }

    override fun setTextForMemberRue365() {
        binding.customerServiceEmailText.setText(R.string.customer_service_email_rue_365)
        binding.customerServiceCallText.setText(R.string.customer_service_call_text_rue_365)
        binding.customerServiceTelephoneText.setText(R.string.customer_service_telephone_rue_365_display)
    }

    override fun setTextForShippingInternational() {
        binding.customerServiceCa.visibility = View.VISIBLE
        binding.customerServiceUs.visibility = View.VISIBLE
        binding.customerServiceTelephoneText.setText(R.string.customer_service_telephone_display)
        binding.customerServiceEmailText.setText(R.string.customer_service_email_international)
    }

}
