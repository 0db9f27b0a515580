/*
 * Receives taps on a payment methods row: selecting, editing or deleting a BraintreePaymentMethod,
 * while marking a preferred method takes the member PaymentMethod type instead.
 */
package com.dortavan.common.base

import com.lanvolix.ruelala.data.model.member.PaymentMethod
import com.lanvolix.ruelala.data.model.payments.BraintreePaymentMethod

/**
 * Taps on a row of the payment methods list.
 */
interface PaymentMethodsListener {
    fun onPaymentClicked(paymentMethod: BraintreePaymentMethod)
    fun onEditPaymentClicked(paymentMethod: BraintreePaymentMethod)
    fun onDeletePaymentClicked(paymentMethod: BraintreePaymentMethod)
    fun onPreferredPaymentClicked(paymentMethod: PaymentMethod)
}
