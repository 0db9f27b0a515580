/*
 * Supplies Braintree's client token and reuses the one held in the shared PaymentSupportState when
 * there is one. Otherwise it fetches a token through the data layer, stores it in that state and
 * passes it to the callback. A failed response, a missing token or a stream error goes to
 * onFailure instead.
 */
package com.dortavan.common.braintree

import com.braintreepayments.api.ClientTokenCallback
import com.braintreepayments.api.ClientTokenProvider
import com.lanvolix.ruelala.data.DataLayer
import com.lanvolix.ruelala.data.model.payments.PaymentSupportState

/**
 * Gives Braintree the client token: the one already held in PaymentSupportState, or a new one
 * fetched from the server (and kept there).
 */
class BraintreeClientTokenProvider(
        private val paymentSupportState: PaymentSupportState,
        private val dataLayer: DataLayer
) : ClientTokenProvider {

    override fun getClientToken(callback: ClientTokenCallback) {
        if (paymentSupportState.hasBraintreeClientToken()) {
            callback.onSuccess(paymentSupportState.braintreeClientToken)
            return
        }
        dataLayer.getClientToken().subscribe(
                { response ->
                    val token = response.data?.clientToken
                    if (response.isSuccessResponse() && token != null) {
                        // Storing the token here lets the next call answer at once, with no
                        // request.
                        paymentSupportState.braintreeClientToken = token
                        callback.onSuccess(token)
                    } else {
                        // The failure carries the server's error text, or "No client token" when
                        // the server sent none.
                        callback.onFailure(IllegalStateException(response.errorResponse?.toString() ?: "No client token"))
                    }
                },
                { error -> callback.onFailure(if (error is Exception) error else RuntimeException(error)) }
        )
    }
}
