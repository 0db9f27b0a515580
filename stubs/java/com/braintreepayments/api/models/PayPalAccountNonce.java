// Stand-in for the Braintree Android SDK v3 (billing service): models.PayPalAccountNonce.
package com.braintreepayments.api.models;

/**
 * Unlike Braintree's, keeps only nonce, billing address and email.
 */
public class PayPalAccountNonce extends PaymentMethodNonce {
    private final PostalAddress billingAddress;
    private final String email;

    public PayPalAccountNonce(String nonce, PostalAddress billingAddress, String email) {
        super(nonce);
        this.billingAddress = billingAddress;
        this.email = email;
    }

    public PostalAddress getBillingAddress() {
        return billingAddress;
    }

    public String getEmail() {
        return email;
    }
}
