package com.dortavan.common.viewmodel

import com.lanvolix.ruelala.data.model.payments.BraintreePaymentMethod

/**
 * What the payment methods list asks its screen to do.
 */
sealed class PaymentMethodsEvent {
    object CheckIfGooglePlayReady : PaymentMethodsEvent()
    object RequestBillingAddress : PaymentMethodsEvent()
    class PushEditPaymentPageFragment(val paymentMethod: BraintreePaymentMethod) : PaymentMethodsEvent()
    object PaymentMethodDeleted : PaymentMethodsEvent()
}
