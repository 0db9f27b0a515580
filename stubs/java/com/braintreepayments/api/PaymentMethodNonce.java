// Stand-in for the Braintree Android SDK v4 (billing service): PaymentMethodNonce.
package com.braintreepayments.api;

public abstract class PaymentMethodNonce {
    private final String string;

    protected PaymentMethodNonce(String nonce) {
        this.string = nonce;
    }

    public String getString() {
        return string;
    }
}
