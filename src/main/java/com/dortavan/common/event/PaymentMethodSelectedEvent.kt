package com.dortavan.common.event

import com.lanvolix.ruelala.data.model.member.PaymentMethod

/** Posted when a payment method has been chosen. */
class PaymentMethodSelectedEvent(val paymentMethod: PaymentMethod)
