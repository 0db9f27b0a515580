/*
 * Defines the view contract for the payment-methods screen. It exposes the Braintree delegate and
 * receives list updates, messages and errors, plus requests to push the add-PayPal or edit-payment
 * page.
 */
package com.dortavan.common.pages.views

import com.braintreepayments.api.models.PostalAddress
import com.lanvolix.ruelala.data.model.member.PaymentMethod
import com.lanvolix.ruelala.data.model.payments.BraintreePaymentMethod
import com.dortavan.common.delegate.BraintreeDelegate

interface ViewPaymentMethodsView : View {

    val braintreeDelegate: BraintreeDelegate

    fun displaySnackbar(message: String)

    fun handleError(errorMessage: String)

    fun update(showEmptyView: Boolean, paymentMethods: List<PaymentMethod>)

    fun pushAddPaypalPaymentPageFragment(nonce: String, address: PostalAddress, email: String)

    fun pushEditPaymentPageFragment(paymentMethod: BraintreePaymentMethod)
}
