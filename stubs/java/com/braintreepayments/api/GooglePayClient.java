// Stand-in for the Braintree Android SDK v4 (billing service that can't run here): GooglePayClient. Google Pay is never
// ready here and every payment request is declined.
package com.braintreepayments.api;

import androidx.fragment.app.FragmentActivity;

import java.util.Collections;

public class GooglePayClient {
    private GooglePayListener listener;

    public GooglePayClient(FragmentActivity activity, BraintreeClient braintreeClient) {
    }

    public void setListener(GooglePayListener listener) {
        this.listener = listener;
    }

    public void getTokenizationParameters(GooglePayGetTokenizationParametersCallback callback) {
        callback.onResult(null, Collections.<Integer>emptyList());
    }

    public void isReadyToPay(FragmentActivity activity, GooglePayIsReadyToPayCallback callback) {
        callback.onResult(false, null);
    }

    public void requestPayment(FragmentActivity activity, GooglePayRequest request) {
        if (listener != null) {
            listener.onGooglePayFailure(new Exception("Google Pay is not available"));
        }
    }
}
