// Stand-in for the Braintree Android SDK v4 (billing service): ClientTokenProvider.
package com.braintreepayments.api;

public interface ClientTokenProvider {
    void getClientToken(ClientTokenCallback callback);
}
