// Stand-in for the Braintree Android SDK v4 (billing service): GooglePayIsReadyToPayCallback.
package com.braintreepayments.api;

public interface GooglePayIsReadyToPayCallback {
    void onResult(boolean isReadyToPay, Exception error);
}
