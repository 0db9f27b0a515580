// Stand-in for the Braintree Android SDK v4 (billing service that can't run here): PayPalClient. Every PayPal account is
// declined.
package com.braintreepayments.api;

import androidx.fragment.app.FragmentActivity;

public class PayPalClient {
    private PayPalListener listener;

    public PayPalClient(FragmentActivity activity, BraintreeClient braintreeClient) {
    }

    public void setListener(PayPalListener listener) {
        this.listener = listener;
    }

    public void tokenizePayPalAccount(FragmentActivity activity, PayPalVaultRequest request) {
        if (listener != null) {
            listener.onPayPalFailure(new Exception("PayPal account declined"));
        }
    }
}
