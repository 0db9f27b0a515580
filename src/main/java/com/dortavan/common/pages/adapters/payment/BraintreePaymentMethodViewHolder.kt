/*
 * Binds a saved Braintree card row. It shows the card description and card-type icon, checks the
 * radio button when the ids match, and reports this card to the listener when the row is tapped.
 */
package com.dortavan.common.pages.adapters.payment

import android.view.View
import android.view.ViewGroup
import com.lanvolix.ruelala.data.model.member.PaymentMethod
import com.lanvolix.ruelala.data.model.payments.BraintreePaymentMethod

/** A saved card; checked when it is the selected payment method (same id). */
class BraintreePaymentMethodViewHolder(itemView: View, private val listener: OnPaymentMethodSelectListener) :
    BasePaymentMethodViewHolder(itemView) {

    fun bind(selectedPaymentMethod: PaymentMethod?, paymentMethod: BraintreePaymentMethod) {
        showAsSelectableRow()
        nameTextView?.text = paymentMethod.getCardNumberDescription()
        paymentTypeImageImageView?.setImageResource(paymentMethod.getCardType().iconResouceId)
        // The row is checked only when the selected method is also a BraintreePaymentMethod with
        // the same id. A null selection, or a selection of another type, leaves it unchecked.
        selectRadioButton?.isChecked = (selectedPaymentMethod as? BraintreePaymentMethod)?.id == paymentMethod.id
        itemView.setOnClickListener { listener.onPaymentMethodSelected(paymentMethod) }
    }

    companion object {
        fun create(parent: ViewGroup, listener: OnPaymentMethodSelectListener) =
            BraintreePaymentMethodViewHolder(inflateView(parent), listener)
    }
}
