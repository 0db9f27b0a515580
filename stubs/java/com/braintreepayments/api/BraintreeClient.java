// Stand-in for the Braintree Android SDK v4 (billing service that can't run here): BraintreeClient.
// As the SDK does, getConfiguration first asks the app's ClientTokenProvider for the client token (the shop's API
// gives it); no configuration is ever fetched: getConfiguration then answers with an error.
package com.braintreepayments.api;

import android.content.Context;

public class BraintreeClient {
    private final ClientTokenProvider clientTokenProvider;

    public BraintreeClient(Context context, ClientTokenProvider clientTokenProvider) {
        this(context, clientTokenProvider, null);
    }

    public BraintreeClient(Context context, ClientTokenProvider clientTokenProvider, String returnUrlScheme) {
        this.clientTokenProvider = clientTokenProvider;
    }

    public void getConfiguration(ConfigurationCallback callback) {
        clientTokenProvider.getClientToken(new ClientTokenCallback() {
            @Override
            public void onSuccess(String clientToken) {
                callback.onResult(null, new Exception("Braintree is not available"));
            }

            @Override
            public void onFailure(Exception error) {
                callback.onResult(null, error);
            }
        });
    }
}
