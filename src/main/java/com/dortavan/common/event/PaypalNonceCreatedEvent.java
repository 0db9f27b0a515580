package com.dortavan.common.event;

import com.braintreepayments.api.PostalAddress;

/**
 * Posted when a PayPal billing agreement was tokenised, with the account's billing address and email.
 */
public class PaypalNonceCreatedEvent {
    private final String braintreeNonce;
    private final PostalAddress address;
    private final String email;

    public PaypalNonceCreatedEvent(String braintreeNonce, PostalAddress address, String email) {
        this.braintreeNonce = braintreeNonce;
        this.address = address;
        this.email = email;
    }

    public String getBraintreeNonce() {
        return braintreeNonce;
    }

    public PostalAddress getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }
}
