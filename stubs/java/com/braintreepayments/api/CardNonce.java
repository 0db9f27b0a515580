// Stand-in for the Braintree Android SDK v4 (billing service): CardNonce.
package com.braintreepayments.api;

public class CardNonce extends PaymentMethodNonce {
    public CardNonce(String nonce) {
        super(nonce);
    }
}
