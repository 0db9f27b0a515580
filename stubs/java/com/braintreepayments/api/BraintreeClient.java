// Stand-in for the Braintree Android SDK v4 (billing service that can't run here): BraintreeClient.
// No configuration is ever fetched: getConfiguration answers with an error.
package com.braintreepayments.api;

import android.content.Context;

public class BraintreeClient {
    public BraintreeClient(Context context, ClientTokenProvider clientTokenProvider) {
        this(context, clientTokenProvider, null);
    }

    public BraintreeClient(Context context, ClientTokenProvider clientTokenProvider, String returnUrlScheme) {
    }

    public void getConfiguration(ConfigurationCallback callback) {
        callback.onResult(null, new Exception("Braintree is not available"));
    }
}
