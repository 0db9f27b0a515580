// Stand-in for the Braintree Android SDK v4 (billing service): GooglePayCardNonce.
package com.braintreepayments.api;

public class GooglePayCardNonce extends PaymentMethodNonce {
    public GooglePayCardNonce(String nonce) {
        super(nonce);
    }
}
