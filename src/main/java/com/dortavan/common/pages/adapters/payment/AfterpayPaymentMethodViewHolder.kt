/*
 * Renders the Afterpay option in a payment method list and reports taps on it. bind must run
 * before a click does anything, because it stores the method that onClick hands to the listener
 * and sets the radio button's enabled state that onClick checks. The offer's afterpay data decides
 * the secondary text, its color and whether the option can be chosen.
 */
package com.dortavan.common.pages.adapters.payment

import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.lanvolix.ruelala.data.model.member.AfterpayPaymentMethod
import com.lanvolix.ruelala.data.model.member.CreditCard
import com.lanvolix.ruelala.data.model.member.PaymentMethod
import com.lanvolix.ruelala.data.model.offer.Offer
import com.dortavan.common.R

class AfterpayPaymentMethodViewHolder(
    itemView: View,
    private val listener: OnPaymentMethodSelectListener
) :
    BasePaymentMethodViewHolder(itemView), View.OnClickListener {
    /**
     * Null until bind runs, and onClick does nothing while it is null.
     */
    var paymentMethod: AfterpayPaymentMethod? = null

    init {
        itemView.setOnClickListener(this)
    }

    fun bind(
        selectedPaymentMethod: PaymentMethod?,
        paymentMethod: AfterpayPaymentMethod,
        offer: Offer?
    ) {
        this.paymentMethod = paymentMethod

        // Selection is matched by card type alone, so any selected method whose type is AFTERPAY
        // checks this row.
        val isSelectedPaymentMethod = (selectedPaymentMethod != null
                && (selectedPaymentMethod.cardType == CreditCard.CreditCardType.AFTERPAY))

        // The shared row layout carries controls for other method types, and they are hidden here
        // because this row type never uses them.
        paymentLogoImageView?.visibility = View.GONE
        editImageView?.visibility = View.GONE
        deleteImageView?.visibility = View.GONE
        setupTextView?.visibility = View.GONE
        selectRadioButton?.visibility = View.VISIBLE
        nameTextView?.setText(R.string.afterpay)

        // The let block ends with setTextColor, which returns Unit, so the null comparison is true
        // only when offer or its afterpay is null, and only then is the secondary line hidden.
        if (offer?.afterpay?.let { afterpay ->
                secondaryNameTextView?.visibility = View.VISIBLE
                secondaryNameTextView?.text = afterpay.message
                // An unavailable Afterpay leaves the button disabled, which also makes onClick
                // ignore taps. Its message is then drawn in the secondary color.
                selectRadioButton?.isEnabled = afterpay.available
                secondaryNameTextView?.setTextColor(
                    ContextCompat.getColor(itemView.context,
                        if (afterpay.available)
                            R.color.textPrimary
                        else
                            R.color.textSecondary))
            } == null) {
            secondaryNameTextView?.visibility = View.GONE
        }

        paymentTypeImageImageView?.setImageResource(paymentMethod.cardType.iconResouceId)
        paymentTypeImageImageView?.visibility = View.VISIBLE
        selectRadioButton?.isChecked = isSelectedPaymentMethod
    }

    /**
     * Taps on the whole row land here. The listener is called only once a method is bound and the
     * radio button is enabled.
     */
    override fun onClick(v: View?) {
        paymentMethod?.let { paymentMethod ->
            if (selectRadioButton?.isEnabled == true) {
                listener.onAfterpaySelected(paymentMethod)
            }
        }
    }

    companion object {
        /**
         * Inflates the shared payment row through the base class and wraps it with the given
         * listener.
         */
        fun create(
            parent: ViewGroup,
            listener: OnPaymentMethodSelectListener
        ): AfterpayPaymentMethodViewHolder {
            return AfterpayPaymentMethodViewHolder(BasePaymentMethodViewHolder.inflateView(parent),
                listener)
        }
    }
}
