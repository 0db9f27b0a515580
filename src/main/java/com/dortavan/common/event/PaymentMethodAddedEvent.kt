package com.dortavan.common.event

import com.lanvolix.ruelala.data.model.payments.BraintreePaymentMethod

/** Posted when a new payment method has been saved. */
class PaymentMethodAddedEvent(val paymentMethod: BraintreePaymentMethod?)
