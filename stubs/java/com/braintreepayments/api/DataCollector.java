// Stand-in for the Braintree Android SDK (fraud device data, a service that can't run here): DataCollector, as v3
// (static, never answers) and v4 (instance, answers no data with an error) both name it.
package com.braintreepayments.api;

import android.content.Context;

import com.braintreepayments.api.interfaces.BraintreeResponseListener;

public class DataCollector {
    public DataCollector(BraintreeClient braintreeClient) {
    }

    public static void collectDeviceData(BraintreeFragment fragment, BraintreeResponseListener<String> listener) {
    }

    public void collectDeviceData(Context context, DataCollectorCallback callback) {
        callback.onResult(null, new Exception("Device data collection is not available"));
    }
}
