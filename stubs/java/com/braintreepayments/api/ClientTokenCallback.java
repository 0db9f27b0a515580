// Stand-in for the Braintree Android SDK v4 (billing service): ClientTokenCallback.
package com.braintreepayments.api;

public interface ClientTokenCallback {
    void onSuccess(String clientToken);

    void onFailure(Exception error);
}
