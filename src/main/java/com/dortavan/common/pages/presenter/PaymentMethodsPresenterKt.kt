/*
 * Appends a placeholder PayPal entry to a payment-method list when the store has PayPal enabled
 * and no method in the list already has cardType PAYPAL.
 */
@file:JvmName("PaymentMethodsPresenterKt")

package com.dortavan.common.pages.presenter

import com.lanvolix.ruelala.data.model.member.CreditCard
import com.lanvolix.ruelala.data.model.member.PaymentMethod
import com.lanvolix.ruelala.data.model.payments.BraintreePaymentMethod
import com.dortavan.common.base.BaseApplication

fun addPaypalIfNotPresent(methods: ArrayList<PaymentMethod>) {
    if (BaseApplication.getInstance().store.isPayPalEnabled) {
        val paypal = methods.find { method -> method.cardType == CreditCard.CreditCardType.PAYPAL }
        if (paypal == null) {
            val paypalPayment = BraintreePaymentMethod()
            // The placeholder is identified only by this type string; no other fields are set.
            paypalPayment.setCardType("paypal")
            methods.add(paypalPayment)
        }
    }
}
