// Stand-in for the Braintree Android SDK v4 (billing service): DataCollectorCallback.
package com.braintreepayments.api;

public interface DataCollectorCallback {
    void onResult(String deviceData, Exception error);
}
