/*
 * Callbacks from the payment-method row holders to the screen that hosts the list. Braintree card
 * taps and PayPal taps pass their method, and the PayPal callback also says whether the account is
 * set up.
 */
package com.dortavan.common.pages.adapters.payment

import com.lanvolix.ruelala.data.model.member.AfterpayPaymentMethod
import com.lanvolix.ruelala.data.model.payments.BraintreePaymentMethod

/** Picks made in the select-payment-method list. */
interface OnPaymentMethodSelectListener {
    fun onPaymentMethodSelected(paymentMethod: BraintreePaymentMethod)

    fun onPaypalSelected(paymentMethod: BraintreePaymentMethod, isPaypalSetup: Boolean)

    fun onMasterpassSelected()

    fun onAfterpaySelected(paymentMethod: AfterpayPaymentMethod)

    fun onGooglePaySelected()

    fun loadGooglePayPaymentData()

    fun addNewPaymentMethod()
}
