// Stand-in for the Braintree Android SDK v3 (billing service): PayPal. Every billing agreement is declined.
package com.braintreepayments.api;

import com.braintreepayments.api.models.PayPalRequest;

public class PayPal {
    private PayPal() {
    }

    public static void requestBillingAgreement(BraintreeFragment fragment, PayPalRequest request) {
        if (fragment != null) {
            fragment.postCallback(new Exception("PayPal billing agreement declined"));
        }
    }
}
