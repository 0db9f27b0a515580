/*
 * The sealed hierarchy lets a when over these messages be exhaustive. Messages with no data are
 * singleton objects, while the card, Google Pay, PayPal and device data messages carry their
 * payloads as fields.
 */
package com.dortavan.common.braintree

import com.braintreepayments.api.Card
import com.braintreepayments.api.GooglePayRequest
import com.dortavan.common.model.BraintreeCreditCardInfo

/**
 * What BraintreePaymentViewModel asks BraintreePaymentManager to do, and the device data it got back.
 */
sealed class BraintreePaymentEvent {
    class AddOrEditCreditCard(val card: Card, val params: BraintreeCreditCardInfo) : BraintreePaymentEvent()
    class GooglePayPaymentInitiated(val request: GooglePayRequest) : BraintreePaymentEvent()
    class PaypalBillingAgreementRequest(val displayName: String) : BraintreePaymentEvent()
    object CollectDeviceData : BraintreePaymentEvent()
    object CheckIfGooglePayReady : BraintreePaymentEvent()
    class DeviceDataCollected(val data: String) : BraintreePaymentEvent()
}
