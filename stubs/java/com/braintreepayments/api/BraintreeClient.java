// Stand-in for the Braintree Android SDK v4 (billing service that can't run here): BraintreeClient.
// getConfiguration asks the app's ClientTokenProvider for a client token, as Braintree does before it
// fetches its configuration; with a token it answers an empty configuration, else the provider's error.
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
                callback.onResult(new Configuration(), null);
            }

            @Override
            public void onFailure(Exception error) {
                callback.onResult(null, error);
            }
        });
    }
}
