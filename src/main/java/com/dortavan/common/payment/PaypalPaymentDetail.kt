package com.dortavan.common.payment

import com.lanvolix.ruelala.data.model.address.Address

/**
 * A PayPal account about to be saved: the Braintree nonce, its billing address and email.
 */
data class PaypalPaymentDetail(val nonce: String, val address: Address?, val email: String?)
