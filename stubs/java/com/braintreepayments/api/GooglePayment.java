// Stand-in for the Braintree Android SDK v3 (billing service): GooglePayment. Google Pay is never ready here and every
// payment request is declined.
package com.braintreepayments.api;

import com.braintreepayments.api.interfaces.BraintreeResponseListener;
import com.braintreepayments.api.interfaces.TokenizationParametersListener;
import com.braintreepayments.api.models.GooglePaymentRequest;

import java.util.Collections;

public class GooglePayment {
    private GooglePayment() {
    }

    public static void getTokenizationParameters(BraintreeFragment fragment,
                                                 TokenizationParametersListener listener) {
        listener.onResult(null, Collections.<Integer>emptyList());
    }

    public static void isReadyToPay(BraintreeFragment fragment, BraintreeResponseListener<Boolean> listener) {
        listener.onResponse(false);
    }

    public static void requestPayment(BraintreeFragment fragment, GooglePaymentRequest request) {
        if (fragment != null) {
            fragment.postCallback(new Exception("Google Pay is not available"));
        }
    }
}
