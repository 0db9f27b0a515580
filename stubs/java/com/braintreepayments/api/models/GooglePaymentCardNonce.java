// Stand-in for the Braintree Android SDK v3 (billing service): models.GooglePaymentCardNonce.
package com.braintreepayments.api.models;

public class GooglePaymentCardNonce extends PaymentMethodNonce {
    public GooglePaymentCardNonce(String nonce) {
        super(nonce);
    }
}
