/*
 * Binds the Masterpass row with the checkout-with-Masterpass label and the method's card-type
 * icon. There is no radio button, so the row never shows as checked. A tap calls
 * onMasterpassSelected without passing the method.
 */
package com.dortavan.common.pages.adapters.payment

import android.view.View
import android.view.ViewGroup
import com.lanvolix.ruelala.data.model.member.MasterpassPaymentMethod
import com.dortavan.common.R

/** The Masterpass row; a tap opens Masterpass checkout. */
class MasterPassPaymentMethodViewHolder(itemView: View, private val listener: OnPaymentMethodSelectListener) :
    BasePaymentMethodViewHolder(itemView) {

    fun bind(paymentMethod: MasterpassPaymentMethod) {
        showAsSelectableRow()
        // The radio button is hidden after showAsSelectableRow has turned it on, because this row
        // is an action rather than a choice.
        selectRadioButton?.visibility = View.GONE
        nameTextView?.text = itemView.context.getString(R.string.checkout_with_masterpass)
        paymentTypeImageImageView?.setImageResource(paymentMethod.getCardType().iconResouceId)
        itemView.setOnClickListener { listener.onMasterpassSelected() }
    }

    companion object {
        fun create(parent: ViewGroup, listener: OnPaymentMethodSelectListener) =
            MasterPassPaymentMethodViewHolder(inflateView(parent), listener)
    }
}
