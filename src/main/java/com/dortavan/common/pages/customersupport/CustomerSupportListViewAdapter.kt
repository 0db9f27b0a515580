/*
 * Lists customer support items in a ListView, with each row showing only the item's name; the rows
 * come from AdapterViewCustomerSupportListBinding, built inside getView.
 */
package com.dortavan.common.pages.customersupport

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.dortavan.common.databinding.AdapterViewCustomerSupportListBinding

class CustomerSupportListViewAdapter(
    context: Context, layoutId: Int, objects: List<BaseCustomerSupportItem>
) : ArrayAdapter<BaseCustomerSupportItem?>(context, layoutId, objects) {

    /**
     * Holds only the binding of the row that getView handled last; it is replaced on every call.
     */
    private lateinit var adapterBinding: AdapterViewCustomerSupportListBinding

    override fun getView(position: Int, inView: View?, parent: ViewGroup): View {
        val item = getItem(position)

        var view: View
        if (inView == null) { // If no view is passed inflate a one
            adapterBinding = AdapterViewCustomerSupportListBinding.inflate(LayoutInflater.from(context))
            view = adapterBinding.root
        } else { // otherwise use the passed one for recycling
            // Binding a recycled view works because every row was inflated from this same binding.
            adapterBinding = AdapterViewCustomerSupportListBinding.bind(inView)
            view = inView
        }
        // Always set, so a recycled row never keeps the previous item's name; a null item shows
        // empty text.
        adapterBinding.customerSupportNameTextview.text = item?.itemName ?: ""

        return view
    }
}
