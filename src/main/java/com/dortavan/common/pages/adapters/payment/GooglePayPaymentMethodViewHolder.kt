/*
 * Binds the Google Pay row with its label and the card-type icon of the given method. A tap calls
 * onGooglePaySelected without passing the method.
 */
package com.dortavan.common.pages.adapters.payment

import android.view.View
import android.view.ViewGroup
import com.lanvolix.ruelala.data.model.member.CreditCard
import com.lanvolix.ruelala.data.model.member.PaymentMethod
import com.dortavan.common.R

/** The Google Pay row; checked while Google Pay is the selected payment method. */
class GooglePayPaymentMethodViewHolder(itemView: View, private val listener: OnPaymentMethodSelectListener) :
    BasePaymentMethodViewHolder(itemView) {

    fun bind(selectedPaymentMethod: PaymentMethod?, paymentMethod: PaymentMethod) {
        showAsSelectableRow()
        nameTextView?.text = itemView.context.getString(R.string.google_pay)
        paymentTypeImageImageView?.setImageResource(paymentMethod.getCardType().iconResouceId)
        // The match is by card type, not by id. Any selected method whose type is GOOGLE_PAY
        // checks this row, and a null selection leaves it unchecked.
        selectRadioButton?.isChecked = selectedPaymentMethod?.getCardType() == CreditCard.CreditCardType.GOOGLE_PAY
        itemView.setOnClickListener { listener.onGooglePaySelected() }
    }

    companion object {
        fun create(parent: ViewGroup, listener: OnPaymentMethodSelectListener) =
            GooglePayPaymentMethodViewHolder(inflateView(parent), listener)
    }
}
