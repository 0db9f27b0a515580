/*
 * Binds the add-new-payment-method row. It hides the radio button and type image that
 * showAsSelectableRow turned on and shows the add text. A tap calls addNewPaymentMethod.
 */
package com.dortavan.common.pages.adapters.payment

import android.view.View
import android.view.ViewGroup
import com.dortavan.common.R

/** The last row of the list: add a new payment method. */
class EmptyPaymentMethodViewHolder(itemView: View, private val listener: OnPaymentMethodSelectListener) :
    BasePaymentMethodViewHolder(itemView) {

    fun bind() {
        showAsSelectableRow()
        // These hides must come after showAsSelectableRow, which makes both views visible.
        selectRadioButton?.visibility = View.GONE
        paymentTypeImageImageView?.visibility = View.GONE
        nameTextView?.text = itemView.context.getString(R.string.add_new_payment_method)
        itemView.setOnClickListener { listener.addNewPaymentMethod() }
    }

    companion object {
        fun create(parent: ViewGroup, listener: OnPaymentMethodSelectListener) =
            EmptyPaymentMethodViewHolder(inflateView(parent), listener)
    }
}
