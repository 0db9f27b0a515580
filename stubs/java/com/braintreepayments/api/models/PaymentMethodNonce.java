// Stand-in for the Braintree Android SDK v3 (billing service): models.PaymentMethodNonce.
package com.braintreepayments.api.models;

public abstract class PaymentMethodNonce {
    private final String nonce;

    protected PaymentMethodNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }
}
