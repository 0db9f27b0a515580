// Stand-in for the Braintree Android SDK v3 (billing service): models.PayPalRequest (settings not kept).
package com.braintreepayments.api.models;

public class PayPalRequest {
    public PayPalRequest displayName(String displayName) { return this; }
    public PayPalRequest intent(String intent) { return this; }
}
