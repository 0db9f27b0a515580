/*
 * Carries a Braintree Google Pay card nonce and a transactional-flow flag.
 */
package com.dortavan.common.event

import com.braintreepayments.api.GooglePayCardNonce

data class GooglePayBraintreeNonceCreatedEvent(
    val nonce: GooglePayCardNonce,
    val isTransactionalFlow: Boolean)
