package com.dortavan.common.event

import com.dortavan.common.model.BraintreeCreditCardInfo

/**
 * Posted when a card was tokenised: the nonce and the card it stands for, or an error message.
 */
class BraintreeNonceCreatedEvent(
        val braintreeNonce: String?,
        val creditCardInfo: BraintreeCreditCardInfo?,
        val errorMsg: String?
)
