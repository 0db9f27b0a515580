/*
 * Binds the PayPal row in one of two states, decided by whether the method has an id. A set-up
 * account shows its email and a radio button. The placeholder shows the PayPal name and a setup
 * prompt. In both states a tap reports the method and which state it is in.
 */
package com.dortavan.common.pages.adapters.payment

import android.view.View
import android.view.ViewGroup
import com.lanvolix.ruelala.data.model.member.CreditCard
import com.lanvolix.ruelala.data.model.member.PaymentMethod
import com.lanvolix.ruelala.data.model.payments.BraintreePaymentMethod
import com.dortavan.common.R

/**
 * The PayPal row. A PayPal entry without an id is the placeholder added when the member has no
 * PayPal account yet: it offers setup instead of selection.
 */
class PaypalPaymentMethodViewHolder(itemView: View, private val listener: OnPaymentMethodSelectListener) :
    BasePaymentMethodViewHolder(itemView) {

    fun bind(selectedPaymentMethod: PaymentMethod?, paymentMethod: BraintreePaymentMethod) {
        showAsSelectableRow()
        // A null id and an empty id both count as not set up.
        val isSetup = !paymentMethod.id.isNullOrEmpty()
        nameTextView?.text = if (isSetup) paymentMethod.accountEmail ?: "" else itemView.context.getString(R.string.paypal)
        paymentTypeImageImageView?.setImageResource(CreditCard.CreditCardType.PAYPAL.iconResouceId)
        setupTextView?.visibility = if (isSetup) View.GONE else View.VISIBLE
        selectRadioButton?.visibility = if (isSetup) View.VISIBLE else View.GONE
        // The row is checked by card type, not by id. It is never checked in the setup state, even
        // when PayPal is the selected method.
        selectRadioButton?.isChecked = isSetup && selectedPaymentMethod?.getCardType() == CreditCard.CreditCardType.PAYPAL
        itemView.setOnClickListener { listener.onPaypalSelected(paymentMethod, isSetup) }
    }

    companion object {
        fun create(parent: ViewGroup, listener: OnPaymentMethodSelectListener) =
            PaypalPaymentMethodViewHolder(inflateView(parent), listener)
    }
}
